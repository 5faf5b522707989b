/*
 * Turns a seconds count into an hh:mm:ss string, flooring each part and padding it to two digits.
 */
package com.sg.jallanor.utils;

import java.text.DecimalFormat;

public class TimeFormatUtils {
    public static String format(double count) {

        DecimalFormat df = new DecimalFormat("00");
        // For example, 3725.9 gives floor(1.03)=1, floor(2.09)=2 and floor(5.9)=5, so the result
        // is "01:02:05".
        String hour = df.format(Math.floor(count / 3600));
        String minute = df.format(Math.floor(count % 3600 / 60));
        String second = df.format(Math.floor(count % 60));

        return hour + ":" + minute + ":" + second;
    }
}
