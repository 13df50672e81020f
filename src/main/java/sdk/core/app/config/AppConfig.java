/*
 * Every field is public, static and not final, so any code can read or overwrite it; the strings
 * start empty rather than null and the booleans start false.
 */
package sdk.core.app.config;

/**
 * App settings served by init and the logged-in user's credentials.
 */
public class AppConfig {
    public static boolean isFastLoginEnabled;
    public static boolean mqttEnabled;
    /**
     * When the served config sets this, login adds no float ball, as OverlayTest.noBallWhenHidden
     * checks.
     */
    public static boolean hideFloat;
    public static boolean reLoginFlag;
    public static String oneClickKey = "";
    public static String fastLoginKey = "";
    /**
     * uid and token are both cleared to empty strings on logout, as
     * AccountTest.logoutThenLoginAgain checks.
     */
    public static String uid = "";
    public static String token = "";
    public static String userName = "";
    public static String mqttHost = "";
    public static String env = "";
    /**
     * Shown under the word test in the test frame when env is test, as OverlayTest.testFrame
     * checks.
     */
    public static String testInfo = "";
    /**
     * The tag that ToastUtils.log and logWarn write under.
     */
    public static String logTag = "WySdk";
    public static String wxAppId = "";
    public static String channelKeyA = "";
    public static String channelKeyB = "";
    public static String channelKeyC = "";
    public static String channelKeyD = "";
    public static String channelKeyE = "";
    public static String channelKeyF = "";
    public static String channelKeyG = "";
    public static String channelKeyH = "";
    public static String channelKeyI = "";
    public static String channelKeyJ = "";
    public static String channelKeyK = "";
    public static String channelKeyL = "";
    public static String channelKeyM = "";
    public static String channelKeyN = "";
    public static String channelKeyO = "";
}
