/*
 * Shared configuration keys, tokens and ids for outside services. As interface fields they are
 * implicitly public, static and final, so they are compile-time constants.
 */
package com.sg.jallanor.common;

public interface ApiAuth {

    String ALI_CHINESE_KEY="YOUR_ALI_CHINESE_KEY";
    String ALI_YUEYU_KEY="YOUR_ALI_YUEYU_KEY";
    String ALI_KEY="YOUR_ALI_KEY";
    String ALI_TOKEN="YOUR_ALI_TOKEN";
    String ALI_API_ID="";
    String ALI_ENGLISH_KEY = "YOUR_ALI_ENGLISH_KEY";
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String TARGET_ID = "";
    String ALI_PID = "";
    String RSA_PRIVATE = "";
    String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
}
