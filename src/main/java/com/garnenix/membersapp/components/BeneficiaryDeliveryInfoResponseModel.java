/*
 * Mirrors a reply that describes a beneficiary's phones, addresses and OTC addresses, plus a limit
 * on OTC addresses. The static converter turns one reply address into the app's
 * Beneficiary.Address, and the caller chooses the primary flag.
 */
package com.garnenix.membersapp.components;

import com.garnenix.membersapp.common.Beneficiary;

import java.util.List;

public class BeneficiaryDeliveryInfoResponseModel {

    public BeneficiaryModel beneficiary;

    /**
     * Boxed, so a missing value stays null rather than 0.
     */
    public Integer limitOtcAddresses;

    public static class BeneficiaryModel {

        public List<BeneficiaryModelPhoneModel> phones;
        public List<BeneficiaryModelAddressModel> addresses;
        public List<OTCBeneficiaryAddress> otcAddresses;

    }

    public static class BeneficiaryModelPhoneModel {

        public Phone phone;

        public static class Phone {

            public int phoneId;
            public String phoneNumber;
            public int phoneTypeId;

        }

    }

    public static class BeneficiaryModelAddressModel {

        public boolean isPrimary;
        public Integer addressId;
        public String addressLine1;
        public String addressLine2;
        public String zipCode;
        public BeneficiaryModelAddressCountyModel county;
        public BeneficiaryModelAddressStateModel state;

        public static class BeneficiaryModelAddressStateModel {

            public String name;

        }

        public static class BeneficiaryModelAddressCountyModel {

            public String name;

        }

    }

    /**
     * The isPrimary argument decides the primary flag, not the model's own isPrimary field. The
     * model must be non-null. When county or state is null, that name is left unset, and the
     * county's name is passed to setCountryName.
     */
    public static Beneficiary.Address convertBeneficiaryModelAddressToBeneficiaryAddress(BeneficiaryModelAddressModel beneficiaryModelAddressModel, boolean isPrimary) {
        Beneficiary.Address address = new Beneficiary.Address();
        address.setPrimary(isPrimary);
        address.setZipCode(beneficiaryModelAddressModel.zipCode);
        if (beneficiaryModelAddressModel.county != null) {
            address.setCountryName(beneficiaryModelAddressModel.county.name);
        }
        if (beneficiaryModelAddressModel.state != null) {
            address.setStateName(beneficiaryModelAddressModel.state.name);
        }
        address.setAddressLine1(beneficiaryModelAddressModel.addressLine1);
        address.setAddressLine2(beneficiaryModelAddressModel.addressLine2);
        return address;
    }

}
