package com.melmelor.services.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Basic register request body, with the keys of ServiceConstants.PARSE.REGISTER_BASIC. Every field
 * is sent, even when null.
 */
public class ReqBasicRegister implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public String surname;

    public String userName;

    public String password;

    public String pin;

    public String lang;

    public List<NameValuePair> toData() {

        List<NameValuePair> data = new ArrayList<>();

        data.add(new BasicNameValuePair("name", name));
        data.add(new BasicNameValuePair("surname", surname));
        data.add(new BasicNameValuePair("userName", userName));
        data.add(new BasicNameValuePair("password", password));
        data.add(new BasicNameValuePair("pin", pin));
        data.add(new BasicNameValuePair("lang", lang));

        return data;
    }

    public Map<String, String> toHashMap() {

        Map<String, String> map = new HashMap<>();

        map.put("name", name);
        map.put("surname", surname);
        map.put("userName", userName);
        map.put("password", password);
        map.put("pin", pin);
        map.put("lang", lang);

        return map;
    }
}
