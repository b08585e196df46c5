/*
 * Serializable model of a reimbursement request: amounts, check and service details, and three
 * nested objects for the provider, the status and the pre-authorization. Gson fills it from JSON
 * through the @SerializedName keys, and implementing Serializable lets a whole instance go through
 * Java serialization. Each nested class is Serializable too, because serializing the outer object
 * writes the objects it refers to, and a non-serializable one would make that throw
 * NotSerializableException.
 */
package com.garnenix.membersapp.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reimbursement implements Serializable{

    /**
     * Fixed version id: instances serialized earlier stay readable while it is unchanged; changing
     * it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3114631183062280059L;
    /**
     * Amounts are ints, so Gson reads only whole JSON numbers here; a fractional value such as
     * 12.5 fails parsing instead of being rounded. A missing amount reads as 0.
     */
    @Expose
    @SerializedName("amountPaidByMember")
    private int amountPaidByMember;
    /**
     * Check and service dates stay strings as received; nothing here parses them.
     */
    @Expose
    @SerializedName("checkDate")
    private String checkDate;
    @Expose
    @SerializedName("checkNumber")
    private String checkNumber;
    @Expose
    @SerializedName("dateOfService")
    private String dateOfService;
    /**
     * These three nested objects are null when the JSON omits them, so chained calls such as
     * getProvider().getFirstName() need a null check first.
     */
    @Expose
    @SerializedName("provider")
    private Provider provider;
    @Expose
    @SerializedName("status")
    private Status status;
    @Expose
    @SerializedName("preAuth")
    private PreAuth preAuth;

    public int getAmountPaidByMember() {
        return amountPaidByMember;
    }

    public void setAmountPaidByMember( int amountPaidByMember) {
        this.amountPaidByMember = amountPaidByMember;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate( String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber( String mCheckNumber) {
        this.checkNumber = mCheckNumber;
    }

    public String getDateOfService() {
        return dateOfService;
    }

    public void setDateOfService( String dateOfService) {
        this.dateOfService = dateOfService;
    }

    /**
     * Returns a field declared further down with the other late fields; declaration order has no
     * effect on how Gson maps them.
     */
    public int getReimbursedAmount() {
        return reimbursedAmount;
    }

    public void setReimbursedAmount( int reimbursedAmount) {
        this.reimbursedAmount = reimbursedAmount;
    }

    public String getStatusDeterminationDate() {
        return statusDeterminationDate;
    }

    public void setStatusDeterminationDate( String statusDeterminationDate) {
        this.statusDeterminationDate = statusDeterminationDate;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution( String resolution) {
        this.resolution = resolution;
    }

    @Expose
    @SerializedName("reimbursedAmount")
    private int reimbursedAmount;
    @Expose
    @SerializedName("resolution")
    private String resolution;
    @Expose
    @SerializedName("statusDeterminationDate")
    private String statusDeterminationDate;

    /**
     *
     * @return
     *     The provider
     */
    public Provider getProvider() {
        return provider;
    }

    /**
     *
     * @param provider
     *     The provider
     */
    public void setProvider( Provider provider) {
        this.provider = provider;
    }

    /**
     *
     * @return
     *     The status
     */
    public Status getStatus() {
        return status;
    }

    /**
     *
     * @param status
     *     The status
     */
    public void setStatus( Status status) {
        this.status = status;
    }

    /**
     *
     * @return
     *     The preAuth
     */
    public PreAuth getPreAuth() {
        return preAuth;
    }

    /**
     *
     * @param preAuth
     *     The preAuth
     */
    public void setPreAuth( PreAuth preAuth) {
        this.preAuth = preAuth;
    }


    /**
     * Holds only the provider's first name. Like the other nested classes it has no explicit
     * serialVersionUID, so the JVM derives one from the class shape and changing its fields can
     * make older serialized data unreadable.
     */
    public static class Provider implements Serializable {
        @Expose
        @SerializedName("firstName")
        private String firstName;

        /**
         *
         * @return
         *     The firstName
         */
        public String getFirstName() {
            return firstName;
        }

        /**
         *
         * @param firstName
         *     The firstName
         */
        public void setFirstName( String firstName) {
            this.firstName = firstName;
        }
    }


    /**
     * Pairs the status display name with its numeric id; the id reads as 0 when the JSON leaves it
     * out.
     */
    public static class Status implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("serviceRequestStatusId")
        private int serviceRequestStatusId;

        /**
         *
         * @return
         *     The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @param name
         *     The name
         */
        public void setName( String name) {
            this.name = name;
        }

        /**
         *
         * @return
         *     The serviceRequestStatusId
         */
        public int getServiceRequestStatusId() {
            return serviceRequestStatusId;
        }

        /**
         *
         * @param serviceRequestStatusId
         *     The serviceRequestStatusId
         */
        public void setServiceRequestStatusId(int serviceRequestStatusId) {
            this.serviceRequestStatusId = serviceRequestStatusId;
        }
    }

    /**
     * The Java field pANumber maps to the JSON key paNumber, and its accessors are named
     * getPANumber and setPANumber; the id reads as 0 when absent.
     */
    public static class PreAuth implements Serializable {
        @Expose
        @SerializedName("paNumber")
        private String pANumber;
        @Expose
        @SerializedName("serviceRequestPreAuthId")
        private int serviceRequestPreAuthId;

        /**
         *
         * @return
         *     The paNumber
         */

        public String getPANumber() {
            return pANumber;
        }

        /**
         *
         * @param pANumber
         *     The paNumber
         */
        public void setPANumber( String pANumber) {
            this.pANumber = pANumber;
        }

        /**
         *
         * @return
         *     The serviceRequestPreAuthId
         */
        public int getServiceRequestPreAuthId() {
            return serviceRequestPreAuthId;
        }

        /**
         *
         * @param serviceRequestPreAuthId
         *     The serviceRequestPreAuthId
         */
        public void setServiceRequestPreAuthId(int serviceRequestPreAuthId) {
            this.serviceRequestPreAuthId = serviceRequestPreAuthId;
        }
    }
}
