/*
 * Request body carrying a beneficiary id and a code type, held in public int fields that also have
 * getters and setters.
 */
package com.garnenix.membersapp.model;

public class AuthorizationCodeRequestModel {
    public int BeneficiaryId;
    public int CodeType;

    public int getBeneficiaryId() {
        return BeneficiaryId;
    }

    public void setBeneficiaryId(int beneficiaryId) {
        BeneficiaryId = beneficiaryId;
    }

    public int getCodeType() {
        return CodeType;
    }

    public void setCodeType(int codeType) {
        CodeType = codeType;
    }
}
