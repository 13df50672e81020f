/*
 * Adds a fragment to a container in one transaction; commit applies it asynchronously.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentUtil {

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment).commit();
    }
}
