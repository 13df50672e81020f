package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * A step the server asks for after login; force "1" makes it mandatory.
 */
public class ResulLoginActions {
    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
