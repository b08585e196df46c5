/*
 * Holds the fields of a contract request and flattens them into key/value form for sending. There
 * are two outputs: toData builds an ordered list of name/value pairs, and toHashMap builds a map.
 * Both use the same keys and the same null checks. Only type is always present. Every other field
 * is included only when it is non-null, so callers leave unwanted fields null rather than empty.
 * Any new field has to be added to both methods, or the two forms will disagree.
 */
package com.melmelor.services.request;

import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReqContractHelpMe {
    public String country;

    public int type;

    public String promotionalCode;

    public String identificationType;

    public String identification;

    public String alarmCenter;

    public String securityCompany;

    public String addressCity;

    public String addressStreet;

    public String addressPostalCode;

    public String addressLadder;

    public String addressFloor;

    public String addressDoor;

    public String addressAccomodationCity;

    public String addressAccomodationStreet;

    public String addressAccomodationPostalCode;

    public String addressAccomodationLadder;

    public String addressAccomodationFloor;

    public String addressAccomodationDoor;

    /**
     * Boxed Long rather than long, so an unset date can stay null and be left out of the output.
     */
    public Long dateIni;

    public Long dateEnd;

    public String collectiveId;

    public String paypalAuthorization;

    public String paypalMetadataId;

    public String paypalEnvironment;

    /**
     * Raw image bytes; they are sent as Base64 text, never as binary.
     */
    public byte[] photo;

    /**
     * Builds the list in a fixed order: type first, then photo, then the remaining fields in the
     * order the checks run. Each null field is skipped, so the list length varies from 1 up to the
     * number of fields.
     */
    public List<NameValuePair> toData() {

        List<NameValuePair> data = new ArrayList<>();

        // type is a primitive int, so it can't be null and is always sent; an unset type goes out
        // as "0".
        data.add(new BasicNameValuePair("type", String.valueOf(type)));

        if (photo != null) {
            // Base64.DEFAULT wraps output lines, so a large photo yields text with embedded line
            // breaks. For example, 3 bytes encode to 4 characters followed by a newline.
            data.add(new BasicNameValuePair("photo", Base64.encodeToString(photo, Base64.DEFAULT)));
        }

        if (country != null) {
            // The wire key differs from the field name: country is sent as "contractCountry".
            data.add(new BasicNameValuePair("contractCountry", country));
        }

        if (identificationType != null) {
            data.add(new BasicNameValuePair("identificationType", identificationType));
        }

        if (identification != null) {
            // identification is sent under "identificationNumber", not under its field name.
            data.add(new BasicNameValuePair("identificationNumber", identification));
        }

        if (alarmCenter != null) {
            data.add(new BasicNameValuePair("alarmCenter", alarmCenter));
        }

        if (securityCompany != null) {
            data.add(new BasicNameValuePair("securityCompany", securityCompany));
        }

        if (promotionalCode != null) {
            data.add(new BasicNameValuePair("promotionalCode", promotionalCode));
        }

        if (addressCity != null) {
            data.add(new BasicNameValuePair("addressCity", addressCity));
        }

        if (addressStreet != null) {
            data.add(new BasicNameValuePair("addressStreet", addressStreet));
        }

        if (addressPostalCode != null) {
            data.add(new BasicNameValuePair("addressPostalCode", addressPostalCode));
        }

        if (addressLadder != null) {
            data.add(new BasicNameValuePair("addressLadder", addressLadder));
        }

        if (addressFloor != null) {
            data.add(new BasicNameValuePair("addressFloor", addressFloor));
        }

        if (addressDoor != null) {
            data.add(new BasicNameValuePair("addressDoor", addressDoor));
        }

        if (addressAccomodationCity != null) {
            data.add(new BasicNameValuePair("addressAccomodationCity", addressAccomodationCity));
        }

        if (addressAccomodationStreet != null) {
            data.add(new BasicNameValuePair("addressAccomodationStreet", addressAccomodationStreet));
        }

        if (addressAccomodationPostalCode != null) {
            data.add(new BasicNameValuePair("addressAccomodationPostalCode", addressAccomodationPostalCode));
        }

        if (addressAccomodationLadder != null) {
            data.add(new BasicNameValuePair("addressAccomodationLadder", addressAccomodationLadder));
        }

        if (addressAccomodationFloor != null) {
            data.add(new BasicNameValuePair("addressAccomodationFloor", addressAccomodationFloor));
        }

        if (addressAccomodationDoor != null) {
            data.add(new BasicNameValuePair("addressAccomodationDoor", addressAccomodationDoor));
        }

        if (dateIni != null) {
            // The Long is written unchanged as decimal text, so 1500 becomes "1500"; no unit
            // conversion happens here.
            data.add(new BasicNameValuePair("dateIni", String.valueOf(dateIni)));
        }

        if (dateEnd != null) {
            data.add(new BasicNameValuePair("dateEnd", String.valueOf(dateEnd)));
        }

        if (collectiveId != null) {
            data.add(new BasicNameValuePair("collectiveId", collectiveId));
        }

        if (paypalAuthorization != null) {
            // The three PayPal fields use snake_case keys, unlike the camelCase keys above.
            data.add(new BasicNameValuePair("paypal_authorization_code", paypalAuthorization));
        }

        if (paypalMetadataId != null) {
            data.add(new BasicNameValuePair("paypal_metadata_id", paypalMetadataId));
        }

        if (paypalEnvironment != null) {
            data.add(new BasicNameValuePair("paypal_environment", paypalEnvironment));
        }

        return data;
    }

    /**
     * Map form of toData, with the same keys and the same inclusion rules. Because HashMap keeps
     * no order, only the key set and values match the list form, not the sequence. No key is
     * written twice, so no entry overwrites another.
     */
    public Map<String, String> toHashMap() {

        Map<String, String> map = new HashMap<>();

        // As in toData, type is always present, even when it is zero.
        map.put("type", String.valueOf(type));

        if (photo != null) {
            // Encoded with the same Base64 flags as toData, so both forms carry identical photo
            // text.
            map.put("photo", Base64.encodeToString(photo, Base64.DEFAULT));
        }

        if (country != null) {
            map.put("contractCountry", country);
        }

        if (identificationType != null) {
            map.put("identificationType", identificationType);
        }

        if (identification != null) {
            map.put("identificationNumber", identification);
        }

        if (alarmCenter != null) {
            map.put("alarmCenter", alarmCenter);
        }

        if (securityCompany != null) {
            map.put("securityCompany", securityCompany);
        }

        if (promotionalCode != null) {
            map.put("promotionalCode", promotionalCode);
        }

        if (addressCity != null) {
            map.put("addressCity", addressCity);
        }

        if (addressStreet != null) {
            map.put("addressStreet", addressStreet);
        }

        if (addressPostalCode != null) {
            map.put("addressPostalCode", addressPostalCode);
        }

        if (addressLadder != null) {
            map.put("addressLadder", addressLadder);
        }

        if (addressFloor != null) {
            map.put("addressFloor", addressFloor);
        }

        if (addressDoor != null) {
            map.put("addressDoor", addressDoor);
        }

        if (addressAccomodationCity != null) {
            map.put("addressAccomodationCity", addressAccomodationCity);
        }

        if (addressAccomodationStreet != null) {
            map.put("addressAccomodationStreet", addressAccomodationStreet);
        }

        if (addressAccomodationPostalCode != null) {
            map.put("addressAccomodationPostalCode", addressAccomodationPostalCode);
        }

        if (addressAccomodationLadder != null) {
            map.put("addressAccomodationLadder", addressAccomodationLadder);
        }

        if (addressAccomodationFloor != null) {
            map.put("addressAccomodationFloor", addressAccomodationFloor);
        }

        if (addressAccomodationDoor != null) {
            map.put("addressAccomodationDoor", addressAccomodationDoor);
        }

        if (dateIni != null) {
            // Same decimal conversion as the list form; no unit change is applied to either date.
            map.put("dateIni", String.valueOf(dateIni));
        }

        if (dateEnd != null) {
            map.put("dateEnd", String.valueOf(dateEnd));
        }

        if (collectiveId != null) {
            map.put("collectiveId", collectiveId);
        }

        if (paypalAuthorization != null) {
            map.put("paypal_authorization_code", paypalAuthorization);
        }

        if (paypalMetadataId != null) {
            map.put("paypal_metadata_id", paypalMetadataId);
        }

        if (paypalEnvironment != null) {
            map.put("paypal_environment", paypalEnvironment);
        }

        return map;

    }

}
