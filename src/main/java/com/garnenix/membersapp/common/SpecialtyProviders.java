package com.garnenix.membersapp.common;

import java.util.ArrayList;

/**
 * A provider of the directory with its specialties and office addresses.
 */
public class SpecialtyProviders {

    private int providerId;
    private String name;
    private String email;
    private String primarySpecialty;
    private ArrayList<Specialty> specialties;
    private ArrayList<ProvidersAddresses> providerAddresses;

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPrimarySpecialty() {
        return primarySpecialty;
    }

    public void setPrimarySpecialty(String primarySpecialty) {
        this.primarySpecialty = primarySpecialty;
    }

    public ArrayList<Specialty> getSpecialties() {
        return specialties;
    }

    public void setSpecialties(ArrayList<Specialty> specialties) {
        this.specialties = specialties;
    }

    public ArrayList<ProvidersAddresses> getProviderAddresses() {
        return providerAddresses;
    }

    public void setProviderAddresses(ArrayList<ProvidersAddresses> providerAddresses) {
        this.providerAddresses = providerAddresses;
    }

    /**
     * One office: its address, phones and working hours.
     */
    public static class ProvidersAddresses {

        private int addressId;
        private Beneficiary.Address providerAddresses;
        private ArrayList<Beneficiary.Phone> providerPhones;
        private ArrayList<AffiliatesPcpLocationData.WorkingHour> providerWorkingHours;

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public Beneficiary.Address getProviderAddresses() {
            return providerAddresses;
        }

        public void setProviderAddresses(Beneficiary.Address providerAddresses) {
            this.providerAddresses = providerAddresses;
        }

        /**
         * The county name of the office address (the handlers store the county as the country).
         */
        public String getCountryName() {
            return providerAddresses.getCountryName();
        }

        public ArrayList<Beneficiary.Phone> getProviderPhones() {
            return providerPhones;
        }

        public void setProviderPhones(ArrayList<Beneficiary.Phone> providerPhones) {
            this.providerPhones = providerPhones;
        }

        public ArrayList<AffiliatesPcpLocationData.WorkingHour> getProviderWorkingHours() {
            return providerWorkingHours;
        }

        public void setProviderWorkingHours(ArrayList<AffiliatesPcpLocationData.WorkingHour> providerWorkingHours) {
            this.providerWorkingHours = providerWorkingHours;
        }
    }
}
