/*
 * Keeps one process-wide list of activities in the order they were added. The first activity added
 * supplies its application context to ResourceUtil, the last one added is reported as the top, and
 * appExit finishes every listed activity and then empties the list.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.content.Context;

import com.lorlenix.wygamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class WyActivityManager {

    private static final WyActivityManager INSTANCE = new WyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static WyActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activities.isEmpty()) {
            ResourceUtil.setContext(activity.getApplicationContext());
        }
        activities.add(activity);
    }

    public Activity getTopActivity() {
        // Nothing but appExit removes entries, so the last activity added stays the top even after
        // it has finished.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void appExit(Context context) {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
