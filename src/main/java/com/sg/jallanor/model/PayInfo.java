/*
 * Read-only holder of the prepay id, nonce, timestamp and app signature a client needs to start a
 * payment, filled reflectively.
 */
package com.sg.jallanor.model;

/**
 * 微信预支付信息（/wx/prepay）
 */
public class PayInfo {

    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String app_sign;

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApp_sign() {
        return app_sign;
    }
}
