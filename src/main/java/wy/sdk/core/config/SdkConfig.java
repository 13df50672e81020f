package wy.sdk.core.config;

/**
 * SDK-wide settings and device facts, filled by init, the permission checks and login.
 */
public class SdkConfig {
    /** The game's server; set from the wy_base_url string resource unless already set. */
    public static String baseUrl = "";
    public static String appId = "";
    public static String appSecret = "";
    public static String h5GameUrl = "";
    public static String imei = "";
    public static String userId = "";
    public static String packageId = "";
    public static String oneClickAppId = "";
    public static String recordBtnText = "";
    public static boolean storageGranted;
    public static boolean phoneStateGranted;
    public static boolean hasSubscribe;
}
