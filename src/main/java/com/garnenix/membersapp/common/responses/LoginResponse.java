package com.garnenix.membersapp.common.responses;

/**
 * Token endpoint answer: the client-token fields of AuthorizationResponse plus the refresh and id
 * tokens of a user login. On an error the server sends error_description, itself a JSON text that
 * reads as an ErrorDescription.
 */
public class LoginResponse extends AuthorizationResponse {
    private String refresh_token;
    private String id_token;
    private String error_description;

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getId_token() {
        return id_token;
    }

    public String getErrorDescription() {
        return error_description;
    }

    public static class ErrorDescription {
        private String responseDescription;

        public String getResponseDescription() {
            return responseDescription;
        }
    }
}
