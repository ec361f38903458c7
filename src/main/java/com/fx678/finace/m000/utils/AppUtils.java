/*
 * Small helpers for request parameters: the current time in seconds, a per-install device id and
 * an md5 hex digest.
 */
package com.fx678.finace.m000.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AppUtils {

    //当前时间，单位秒
    public static int getCurrentTime(Context context) {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * A random id made on first use and kept in prefs, so it stays the same for this install.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned and later
            // calls read the same value.
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    //32位小写md5
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zeros,
            // so the result is always 32 characters; a digest starting with byte 0x0a still begins
            // with "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
