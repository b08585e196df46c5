package com.melmelor.services.response;

/**
 * Envelope shared by the web service replies: errorCode is absent or 0 on success; otherwise it
 * names the error, and errorMessage may describe it.
 */
public class RespBase {

    private Integer errorCode;
    private String errorMessage;

    public RespBase() {
    }

    public boolean isSuccess() {
        return errorCode == null || errorCode == 0;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
