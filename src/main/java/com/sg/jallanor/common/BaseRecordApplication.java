/*
 * Application subclass that keeps process-wide user and payment settings in static fields. At
 * startup it loads the audio converter library and sets up pinyin support. The static fields are
 * public, so code can read and write them directly as well as through their accessors, and every
 * part of the process sees the same values.
 */
package com.sg.jallanor.common;

import android.content.Context;

import androidx.multidex.MultiDex;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.sg.jallanor.utils.pinyin.PinYin;
import com.sg.pririlio.BaseApplication;

public class BaseRecordApplication extends BaseApplication {

    public static boolean isVip;
    public static String userId="11111";

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        BaseRecordApplication.token = token;
    }

    public static String token="";

    public static String getMchId() {
        return mchId;
    }

    public static void setMchId(String mchId) {
        BaseRecordApplication.mchId = mchId;
    }

    public static String mchId = "";

    public static String getAliAppId() {
        return aliAppId;
    }

    public static void setAliAppId(String aliAppId) {
        BaseRecordApplication.aliAppId = aliAppId;
    }

    public static  String aliAppId="";



    @Override
    public void onCreate() {
        super.onCreate();


        // The load result goes to callbacks that do nothing, so onCreate continues without knowing
        // whether the converter is ready.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Exception error) {
            }
        });
        // init receives the application context before validate is called.
        PinYin.init(this);
        PinYin.validate();


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any classes from secondary dex files are loaded.
        MultiDex.install(base);
    }


    public static boolean isIsVip() {
        return isVip;
    }

    public static void setIsVip(boolean isVip) {
        BaseRecordApplication.isVip = isVip;
    }

    public static String getCurrentUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        BaseRecordApplication.userId = userId;
    }

    public static String getPrivateKey() {
        return privateKey;
    }

    public static void setPrivateKey(String privateKey) {
        BaseRecordApplication.privateKey = privateKey;
    }

    public static String privateKey ="";

}
