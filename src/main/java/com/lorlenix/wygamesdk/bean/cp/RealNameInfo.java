/*
 * Immutable result of a real-name check the server accepted.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * What the game's real-name listener receives.
 */
public class RealNameInfo {
    private final String uid;
    /**
     * 0 when the server's answer has no age, because RealNameFragment reads it with optInt.
     */
    private final int age;

    public RealNameInfo(String uid, int age) {
        this.uid = uid;
        this.age = age;
    }

    public String getUid() {
        return uid;
    }

    public int getAge() {
        return age;
    }
}
