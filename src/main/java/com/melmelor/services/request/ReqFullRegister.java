/*
 * A registration request that extends the basic one with profile, contact and security fields, for
 * sending as key/value data. Both outputs start from the parent's entries and then add this
 * class's thirteen entries. Unlike the optional fields of the contract request, every field here
 * is added whatever its value. The class is Serializable, so its public fields can travel through
 * Java serialization.
 */
package com.melmelor.services.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReqFullRegister extends ReqBasicRegister implements Serializable{

    /**
     * Fixed version id, so serialized instances stay compatible only while the field layout is
     * left unchanged.
     */
    private static final long serialVersionUID = 1L;

    public String gender;

    /**
     * The outputs divide this by 1000, so it is held in a unit a thousand times finer than the one
     * sent.
     */
    public long birthdate;

    public String country;

    public String prefix;

    public String telephoneNumber;

    public boolean allowCall;

    public String contactName;

    public String contactPhone;

    public String contactLink;

    public String contactLanguage;

    public String securityQuestion;

    public String securityAnswer;

    public String acceptedterms;

    @Override
    public List<NameValuePair> toData() {

        List<NameValuePair> data = new ArrayList<>();

        // Parent entries come first and this class's entries are appended after them, so the list
        // keeps that order.
        data.addAll(super.toData());
        data.add(new BasicNameValuePair("gender", gender));
        // Integer division truncates: 1999 becomes "1", and 86400000 becomes "86400".
        data.add(new BasicNameValuePair("birthdate", String.valueOf(birthdate / 1000)));
        data.add(new BasicNameValuePair("country", country));
        data.add(new BasicNameValuePair("prefix", prefix));
        data.add(new BasicNameValuePair("telephoneNumber", telephoneNumber));
        // The boolean is sent as "1" or "0" rather than "true" or "false".
        data.add(new BasicNameValuePair("allowCall", allowCall ? "1" : "0"));
        // The contact keys are all lowercase ("contactname", "contactphone", "contactlink"), which
        // differs from the field spelling.
        data.add(new BasicNameValuePair("contactname", contactName));
        data.add(new BasicNameValuePair("contactphone", contactPhone));
        data.add(new BasicNameValuePair("contactlink", contactLink));
        // contactLanguage is sent under the key "language".
        data.add(new BasicNameValuePair("language", contactLanguage));
        data.add(new BasicNameValuePair("securityquestion", securityQuestion));
        data.add(new BasicNameValuePair("securityanswer", securityAnswer));
        data.add(new BasicNameValuePair("acceptedterms", acceptedterms));

        return data;

    }

    @Override
    public Map<String, String> toHashMap() {

        Map<String, String> map = new HashMap<>();

        // The parent map is copied first, so any later put using the same key replaces the
        // parent's value. Fields left null are stored as null values, which HashMap allows.
        map.putAll(super.toHashMap());
        map.put("gender", gender);
        // Same truncating division as toData, so the list form and the map form agree.
        map.put("birthdate", String.valueOf(birthdate / 1000));
        map.put("country", country);
        map.put("prefix", prefix);
        map.put("telephoneNumber", telephoneNumber);
        map.put("allowCall", allowCall ? "1" : "0");
        map.put("contactname", contactName);
        map.put("contactphone", contactPhone);
        map.put("contactlink", contactLink);
        map.put("language", contactLanguage);
        map.put("securityquestion", securityQuestion);
        map.put("securityanswer", securityAnswer);
        map.put("acceptedterms", acceptedterms);

        return map;

    }

}
