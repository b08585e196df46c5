/*
 * Wraps a single Scope string behind a getter and setter; it stays null until setScope runs.
 */
package com.garnenix.membersapp.model.requests;

public class RequestParams {

    private String Scope;

    public String getScope() {
        return Scope;
    }

    public void setScope(String scope) {
        Scope = scope;
    }
}
