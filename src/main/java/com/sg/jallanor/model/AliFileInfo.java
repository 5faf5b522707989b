/*
 * Holds a status code plus four credential strings (access key id, secret, security token,
 * expiration) as plain Strings with no parsing or checks. Each field is public and also has a
 * getter and setter, so writes can bypass the setters.
 */
package com.sg.jallanor.model;

public class AliFileInfo {

    public String StatusCode;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    /**
     * Expiration is kept as text; nothing here turns it into a time.
     */
    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }


}
