/*
 * Holds an access token, its type and its lifetime in seconds as text, and converts that lifetime
 * to milliseconds.
 */
package com.garnenix.membersapp.common.responses;

public class AuthorizationResponse {
    private String access_token;
    private String token_type;
    private String expires_in;

    public long getExpiresInMilliseconds() {
        // Seconds are scaled by 1000, so "3600" gives 3600000; a null or non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(expires_in) * 1000;
    }

    public String getAccessToken() {
        return access_token;
    }

    @Override
    public String toString() {
        // Returns only the token type followed by " - ", leaving the token and its lifetime out of
        // the text.
        return token_type + " - ";
    }
}
