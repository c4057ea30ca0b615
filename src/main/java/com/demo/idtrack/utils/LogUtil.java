/*
 * Wraps android.util.Log so that every level passes through one switch; when isLog is false, each
 * method drops the message.
 */
package com.demo.idtrack.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Private and never reassigned, so its starting value decides logging for the whole process.
     */
    private static boolean isLog = true;

    public static void v(String mTag, String msg) {
        if (isLog)
            Log.v(mTag, msg);
    }

    public static void d(String mTag, String msg) {
        if (isLog)
            Log.d(mTag, msg);
    }

    public static void i(String mTag, String msg) {
        if (isLog)
            Log.i(mTag, msg);
    }

    public static void w(String mTag, String msg) {
        if (isLog)
            Log.w(mTag, msg);
    }

    public static void e(String mTag, String msg) {
        if (isLog)
            Log.e(mTag, msg);
    }

}
