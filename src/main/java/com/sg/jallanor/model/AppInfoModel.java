/*
 * Read-only holder of app info such as a token, merchant id, payment app id and key; with no
 * setters, its fields can only be filled reflectively.
 */
package com.sg.jallanor.model;

/**
 * 应用信息（/wx/sys-info）
 */
public class AppInfoModel {

    private String token;
    private String mch_id;
    private String ali_appid;
    private String privateKey;

    public String getToken() {
        return token;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getAli_appid() {
        return ali_appid;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
