/*
 * Lazily creates one shared instance whose list collects the activities passed to addTempAct.
 */
package com.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of temporary screens.
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private final List<Activity> tempActs = new ArrayList<>();

    public static ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addTempAct(Activity activity) {
        // There is no duplicate check, so an activity added twice is listed twice.
        tempActs.add(activity);
    }
}
