/*
 * Holds shared string constants: a base address, endpoint paths, and key names whose values mostly
 * equal their field names. Every field is public static and not final, so any class can reassign
 * one at run time, and every later reader then sees the new value.
 */
package com.fenverel.statu.utils;

public class Constants {
    /**
     * Ends in a slash, while the paths below start without one, so joining them as plain strings
     * gives a single separator.
     */
    public static String MainUrl = "https://backend.example/";

    public static String GetApplication = "Application/GetApplication";
    public static String GetApplication_Copy = "Application/GetApplication_Copy";

    /**
     * Each value spells its field's name exactly, so the constant and the literal text are
     * interchangeable as keys.
     */
    public static String version_code = "version_code",
            key1 = "key1",
            key2 = "key2",
            key3 = "key3",
            key4 = "key4",
            flag = "flag",
            version = "version",
            message = "message",
            data = "data",
            banner = "banner",
            fullscreen = "fullscreen",
            min_ad_second = "min_ad_second",
            max_ad_second = "max_ad_second",
            impression_second = "impression_second",
            userstatus = "userstatus";

    public static String mob_imei = "mob_imei",
            mob_imei2 = "mob_imei2",
            key = "key",
            second = "second",
            package_name = "package_name",
            app_name = "app_name",
            code = "code",
            advertising_id = "advertising_id",
            hardware = "hardware",
            serial = "serial",
            device_id = "device_id",
            mac_address = "mac_address",
            device_name = "device_name",
            current_click = "current_click",
            max_click = "max_click";


    /**
     * More paths in the same two-part form as GetApplication, likewise without a leading slash.
     */
    public static String impression_view = "Impression/impression_view";
    public static String advertise_view = "Credit/advertise_view";
    public static String advertise_fack_view = "Credit/advertise_fack_view";
    public static String AdsDownloadApplication = "Application/AdsDownloadApplication";

    /**
     * Again each key's value matches its field name.
     */
    public static String ads_package_name = "ads_package_name",
            ads_app_name = "ads_app_name";


    /**
     * Key names spelled the same as their fields, like the groups above.
     */
    public static String katha_id = "katha_id";
    public static String katha_list = "katha_list";
    public static String katha_desc = "katha_desc";
    public static String favourite = "favourite";

}
