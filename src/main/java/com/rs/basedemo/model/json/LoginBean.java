/*
 * The token endpoint's answer: token type, access and refresh tokens, their lifetime in seconds,
 * and the user's id and name. Gson fills the fields, which keep the endpoint's own names.
 */
package com.rs.basedemo.model.json;

public class LoginBean {
    private String token_type;
    private String access_token;
    private String refresh_token;
    private int expires_in;
    private String userId;
    private String name;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
