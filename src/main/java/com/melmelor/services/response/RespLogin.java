package com.melmelor.services.response;

/**
 * Reply of the login services: the session token for the next calls and the user's id.
 */
public class RespLogin extends RespBase
{
	private String		sessionToken;
	private String		userId;

    public RespLogin()
    {
        super();
    }

    public String getSessionToken()
    {
        return sessionToken;
    }

    public String getUserId()
    {
        return userId;
    }
}
