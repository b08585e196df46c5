/*
 * Wraps one BeneficiaryEncounter read from the JSON key encounter, and exposes it through
 * accessors named getBeneficiaryEncounter and setBeneficiaryEncounter.
 */
package com.garnenix.membersapp.model;

import com.google.gson.annotations.SerializedName;
import com.garnenix.membersapp.common.BeneficiaryEncounter;

public class ResponseEncounter {

    @SerializedName("encounter")
    BeneficiaryEncounter encounter;

    public BeneficiaryEncounter getBeneficiaryEncounter() {
        return encounter;
    }

    public void setBeneficiaryEncounter(BeneficiaryEncounter encounter) {
        this.encounter = encounter;
    }
}
