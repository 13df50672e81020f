/*
 * Immutable record of one logged-in account that can travel in a Bundle as a Parcelable. Api.login
 * builds it with the current time, and RealNameFragment reads it back from its arguments to
 * complete the login.
 */
package com.lorlenix.wygamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A logged-in account, handed to the real-name form as a fragment argument.
 */
public class AccountInfo implements Parcelable {
    private final String uid;
    private final String name;
    private final String password;
    private final String token;
    private final String type;
    private final String tel;
    /**
     * In Api.login this is System.currentTimeMillis() at the moment the login answer was handled.
     */
    private final long time;

    public AccountInfo(String uid, String name, String password, String token, String type, String tel, long time) {
        this.uid = uid;
        this.name = name;
        this.password = password;
        this.token = token;
        this.type = type;
        this.tel = tel;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getTel() {
        return tel;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in constructor order with time last; createFromParcel depends on that
        // same order.
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(type);
        dest.writeString(tel);
        dest.writeLong(time);
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the six reads fill uid through tel in the
            // order writeToParcel wrote them; adding a field means changing the constructor,
            // writeToParcel and this call alike.
            return new AccountInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
