/*
 * The values are global, public and not final, and all start as empty strings rather than null;
 * first and second values exist only for types one and two.
 */
package sdk.core.app.config;

/**
 * The channel parameters that OtherUtils.checkFunsionParameter checks by type.
 */
public class ChannelConfig {
    public static String typeOneFirstValue = "";
    public static String typeOneSecondValue = "";
    public static String typeTwoFirstValue = "";
    public static String typeTwoSecondValue = "";
    public static String typeFourValue = "";
    public static String typeFiveValue = "";
    public static String typeSixValue = "";
}
