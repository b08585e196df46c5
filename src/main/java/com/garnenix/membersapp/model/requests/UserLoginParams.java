package com.garnenix.membersapp.model.requests;

import com.garnenix.membersapp.common.Constants;

/**
 * Form fields of the password-grant login (oauth/token). Grant type and scope are fixed; username,
 * password and resource are set by the caller.
 */
public class UserLoginParams {

    private String username;
    private String password;
    private final String grant_type = "password";
    private final String scope = Constants.APP_SCOPE;
    private String resource;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getScope() {
        return scope;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
