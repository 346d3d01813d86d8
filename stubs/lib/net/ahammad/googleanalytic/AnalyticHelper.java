/*
 * Stand-in for the analytics library's helper (no registry serves it). The analytics service is not
 * rebuilt: the screen name is only written to the log.
 */
package net.ahammad.googleanalytic;

import android.util.Log;

public class AnalyticHelper {

    public static void setScreenName(String screenName) {
        Log.d("Analytics", "screen: " + screenName);
    }
}
