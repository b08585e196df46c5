/*
 * Holds an audit-log request as two nested classes with public mutable fields.
 * AuditLogRequestModel names the event group, type, role and user, and points at an eventData
 * object that carries the event's details.
 */
package com.garnenix.membersapp.model.BeneficiaryModels;

public class AuditLogModel {

    public static class AuditLogRequestModel {
        public String auditEventGroup;
        public String auditEventType;
        public eventData eventData;
        public String roleName;
        public String userName;

        /**
         * Only roleName and userName start as empty strings. auditEventGroup, auditEventType and
         * eventData stay null until assigned, so an eventData must be built and set separately.
         */
        public AuditLogRequestModel() {
            roleName = "";
            userName = "";
        }
    }

    public static class eventData{
        public String eventCategory;
        public String locale;
        public Integer age;
        public String gender;
        public Boolean isMember;
        public String city;
        public String pcp;
        public Integer beneficiaryId;
        public String pcpNpi;
        public String cardNumber;
        public String eligibilityStartDate;
        public String healthPlan;
        public int productId;
        public String eventAction;

        /**
         * Every field except eventCategory and locale starts as an empty string, zero or false, so
         * only those two begin null.
         */
        public eventData() {
            age = 0;
            gender = "";
            isMember = false;
            city = "";
            pcp = "";

            beneficiaryId = 0;
            pcpNpi = "";
            cardNumber = "";
            eligibilityStartDate = "";
            healthPlan = "";
            productId = 0;
            eventAction = "";
        }
    }
}
