/*
 * Read-only result holder: check getCode for 200 before reading getData.
 */
package com.sg.jallanor.model;

/**
 * 翻译结果（/wx/translate），code为200时成功
 */
public class TranslateInfo {

    private int code;
    private TranslateChildInfo data;

    public int getCode() {
        return code;
    }

    public TranslateChildInfo getData() {
        return data;
    }
}
