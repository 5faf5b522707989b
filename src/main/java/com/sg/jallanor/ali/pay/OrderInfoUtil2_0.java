/*
 * Builds the parameter map for an app payment order and turns it into two strings: the sorted,
 * URL-encoded parameter string, and a signature over the same sorted pairs left unencoded. Both
 * strings come from join, so their key order always matches. The sign_type in the map and the rsa2
 * flag given to getSign must agree, since one sets the label and the other the algorithm.
 */
package com.sg.jallanor.ali.pay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝APP支付的订单参数与签名（alipay.trade.app.pay）
 */
public class OrderInfoUtil2_0 {

    /**
     * 构造支付订单参数
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String totalAmount) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        // biz_content is JSON built by hand; totalAmount goes in unescaped, so it needs to be
        // plain number text such as "9.90".
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"" + totalAmount + "\",\"subject\":\"VIP会员\",\"body\":\"录音转文字VIP会员\","
                + "\"out_trade_no\":\"" + getOutTradeNo() + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp uses the device's default locale and time zone.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 订单参数：按key排序，值做URL编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对排序后的未编码参数签名，返回 "sign=<URL编码的签名>"
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        try {
            // Expects a Base64 PKCS#8 RSA private key; a malformed key throws here and ends in the
            // catch.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            // Signs the unencoded pairs in sorted key order, e.g.
            // app_id=…&biz_content={…}&charset=utf-8.
            signature.update(join(map, false).getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line, so no newline ends up in the encoded sign.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + encode(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return "sign=";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives the signed and the sent strings the same order, whatever order the HashMap
        // iterates in.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            sb.append(key).append("=").append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch only satisfies the checked exception.
            return value;
        }
    }

    /**
     * 商户订单号：时间 + 随机数
     */
    private static String getOutTradeNo() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // The suffix runs from 0 to 99999 with no zero padding, so the order number's length
        // varies by up to four characters.
        return key + new Random().nextInt(100000);
    }
}
