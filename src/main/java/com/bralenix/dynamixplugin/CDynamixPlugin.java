/*
 * Switches an Android activity's system bars between hiding both status and navigation bars and
 * hiding only the status bar, and keeps the first mode applied. The first call to either setter
 * stores its activity in shared static state and registers a visibility listener. Later calls use
 * that stored activity's window. The FullScreenNoNav flag tells the listener whether to reapply
 * the no-nav mode.
 */
package com.bralenix.dynamixplugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewConfiguration;

public class CDynamixPlugin {
    /**
     * Written only inside UI-thread runnables and read by the listener, which also runs on the UI
     * thread.
     */
    static boolean FullScreenNoNav = false;
    static boolean setUpVisibilityChangeListener = false;
    public static Activity unityActivity;

    /**
     * Needs unityActivity to be set first. Both setters call it right after storing the first
     * activity, so it registers once while unityActivity stays non-null.
     */
    public static void setOnSystemUiVisibilityChangeListener() {
        CDynamixPlugin.unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                CDynamixPlugin.unityActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    public void onSystemUiVisibilityChange(int visibility) {
                        // True when the immersive sticky flag (0x1000) is still set
                        boolean isImmersiveModeEnabled = (visibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;
                        // Re-apply full screen once the system has dropped the immersive flag
                        if (CDynamixPlugin.FullScreenNoNav && !isImmersiveModeEnabled) {
                            // Re-enters the setter. Because unityActivity is already set, no
                            // second listener is added.
                            CDynamixPlugin.SetFullScreenNoNav(CDynamixPlugin.unityActivity);
                        }
                    }
                });
            }
        });
    }

    public static void SetFullScreenNoNav(Activity activity) {
        // Only the first activity passed is kept. Later calls run on the given activity's UI
        // thread but change the stored activity's window.
        if (CDynamixPlugin.unityActivity == null) {
            CDynamixPlugin.unityActivity = activity;
            setOnSystemUiVisibilityChangeListener();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CDynamixPlugin.FullScreenNoNav = true;
                View decorView = CDynamixPlugin.unityActivity.getWindow().getDecorView();
                decorView.postInvalidate();
                decorView.setSystemUiVisibility(5894);
            }
        });
    }

    public static void SetFullScreenWithNav(Activity activity) {
        if (CDynamixPlugin.unityActivity == null) {
            CDynamixPlugin.unityActivity = activity;
            setOnSystemUiVisibilityChangeListener();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Cleared before the flags change, so the listener does not switch back to no-nav
                // mode when the immersive bit disappears.
                CDynamixPlugin.FullScreenNoNav = false;
                View decorView = CDynamixPlugin.unityActivity.getWindow().getDecorView();
                decorView.postInvalidate();
                // The fullscreen flag alone, so the status bar is hidden and the navigation
                // bar is shown.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * Uses only the passed activity, not the stored one.
     */
    public static boolean hasPermanentMenuKey(Activity activity) {
        return ViewConfiguration.get(activity).hasPermanentMenuKey();
    }
}
