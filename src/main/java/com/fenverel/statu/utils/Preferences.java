/*
 * Static getters and setters over one private SharedPreferences file named "MyApplication", opened
 * through the application context so callers need no Context. Setters write with commit(), which
 * blocks until the write is done and, where returned, reports success. Ad key lists are stored as
 * one serialized string each through ObjectSerializer. Durations given in seconds are stored
 * multiplied by 1000, and getters fall back to fixed defaults when nothing was saved.
 */
package com.fenverel.statu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenverel.statu.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {

    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";

    private static final String Today_30MinDialogOpen = "Today30MinuteDialogOpen";
    private static final String LANGUAGE = "Language";
    private static final String FontStyle = "FontStyle";
    private static final String KEY1 = "key1",
            KEY2 = "key2",
            KEY3 = "key3",
            KEY4 = "key4",
            userstatus = "userstatus",
            MinSecond = "MinSecond",
            MaxSecond = "MaxSecond",
            timer = "timer",
            ImpressionSecond = "ImpressionSecond",
            IMEI1 = "IMEI1",
            IMEI2 = "IMEI2";

    /**
     * Looked up on every call; MyApplication.getAppContext() must already be set before any method
     * here runs.
     */
    private static SharedPreferences get() {
        return MyApplication.getAppContext().getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
    }

    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        // The whole list becomes one string under BANNERKEY; if serialization fails, IOException
        // is thrown before anything is written.
        return get().edit().putString(BANNERKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        // When nothing is stored, the default is a serialized empty list, so the caller gets an
        // empty list rather than null.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }


    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        return get().edit().putString(FULLSCREENKEY, ObjectSerializer.serialize(listType)).commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        // Same scheme as the banner list, stored under FULLSCREENKEY.
        return (ArrayList<String>) ObjectSerializer.deserialize(get().getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }


    public static void setDateDialogOpen(String CurrDate) {
        get().edit().putString(Today_30MinDialogOpen, CurrDate).commit();
    }

    public static String getDateDialogOpen() {
        // Returns "" until a date has been saved.
        return get().getString(Today_30MinDialogOpen, "");
    }

    public static boolean setLanguage(String Language) throws IOException {
        return get().edit().putString(LANGUAGE, Language).commit();
    }

    public static String getLanguage() throws ClassNotFoundException, IOException {
        // Falls back to Utils.english when no language was saved; the declared checked exceptions
        // are not thrown by this body itself.
        return get().getString(LANGUAGE, Utils.english);
    }

    public static String getKey1() {
        // This string getter and the others below default to "", so a caller cannot tell a blank
        // saved value from no value.
        return get().getString(KEY1, "");
    }

    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }

    public static String getKey2() {
        return get().getString(KEY2, "");
    }

    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }

    public static String getKey3() {
        return get().getString(KEY3, "");
    }

    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }

    public static String getKey4() {
        return get().getString(KEY4, "");
    }

    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }

    public static String getuserstatus() {
        return get().getString(userstatus, "");
    }

    public static void setuserstatus(String key4) {
        get().edit().putString(userstatus, key4).commit();
    }

    /**
     * Takes seconds and stores milliseconds: setImpressionSecond(5) stores 5000.
     */
    public static void setImpressionSecond(long minSecond) {
        get().edit().putLong(ImpressionSecond, minSecond * 1000).commit();
    }

    public static long getImpressionSecond() {
        return get().getLong(ImpressionSecond, 0L);
    }

    public static void setMinSecond(long minSecond) {
        get().edit().putLong(MinSecond, minSecond * 1000).commit();
    }

    public static long getMinSecond() {
        // The default 30000 ms is 30 seconds, the same value setMinSecond(30) would store.
        return get().getLong(MinSecond, 30000L);
    }

    public static void setMaxSecond(long maxSecond) {
        get().edit().putLong(MaxSecond, maxSecond * 1000).commit();
    }

    public static long getMaxSecond() {
        // The default 480000 ms is 8 minutes, in the same milliseconds unit as getMinSecond.
        return get().getLong(MaxSecond, 480000L);
    }

    /**
     * Unlike the second-based setters above, this stores the value unscaled.
     */
    public static void setTimer(long time) {
        get().edit().putLong(timer, time).commit();
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public static long getTimer() {
        return get().getLong(timer, 0L);
    }

    public static String getIMEI1() {
        return get().getString(IMEI1, "");
    }

    public static void setIMEI1(String imei1) {
        get().edit().putString(IMEI1, imei1).commit();
    }

    public static String getIMEI2() {
        return get().getString(IMEI2, "");
    }

    public static void setIMEI2(String imei2) {
        get().edit().putString(IMEI2, imei2).commit();
    }
}
