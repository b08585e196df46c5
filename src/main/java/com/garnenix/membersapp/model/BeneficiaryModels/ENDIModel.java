/*
 * Two response shapes, one holding an access URL and one a cover URL, each with a transaction id
 * and validity flag.
 */
package com.garnenix.membersapp.model.BeneficiaryModels;

public class ENDIModel {

    public static class ENDIAccessURLResponseModel {

        /**
         * The wrapper types here can be null when no value was assigned.
         */
        public String accessUrl;
        public Integer trxID;
        public Boolean isValid;
    }

    public static class ENDICoverResponseModel {

        public String coverUrl;
        public Integer trxID;
        public Boolean isValid;
    }
}
