/*
 * Robolectric tests call CDynamixPlugin's static entry points with a real activity, then read the
 * decor view's system UI visibility to check which flag value each mode writes. The plugin keeps
 * its target activity and current mode in static fields. Those fields outlive a single test, so
 * setUp clears them first. Later tests rely on that to see a fresh first activity captured.
 */
package com.bralenix.dynamixplugin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class CDynamixPluginTest {
    private Activity activity;
    private View decor;

    @Before
    public void setUp() {
        // Without this reset, an activity stored by an earlier test would stay the target and
        // receive every flag change.
        CDynamixPlugin.unityActivity = null;
        CDynamixPlugin.FullScreenNoNav = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = activity.getWindow().getDecorView();
    }

    @Test
    public void noNavHidesBothBars() {
        CDynamixPlugin.SetFullScreenNoNav(activity);
        assertSame(activity, CDynamixPlugin.unityActivity);
        assertEquals(0x1706, decor.getSystemUiVisibility());
    }

    @Test
    public void withNavShowsNavigationBar() {
        CDynamixPlugin.SetFullScreenWithNav(activity);
        assertEquals(4, decor.getSystemUiVisibility());
    }

    @Test
    public void listenerReappliesNoNavOnlyWhenStickyFlagIsDropped() {
        CDynamixPlugin.SetFullScreenNoNav(activity);
        // Zeroing the flags first means an unchanged 0 after the next dispatch proves the listener
        // wrote nothing.
        decor.setSystemUiVisibility(0);
        // A change event whose flags still include 0x1000 must leave the window alone.
        decor.dispatchSystemUiVisibilityChanged(0x1000);
        assertEquals(0, decor.getSystemUiVisibility());
        // An event without 0x1000 makes the listener reapply the full no-nav value 0x1706.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0x1706, decor.getSystemUiVisibility());

        CDynamixPlugin.SetFullScreenWithNav(activity);
        // After switching modes, the same listener writes 4, so it reads the current mode at event
        // time rather than the mode it was installed for.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(4, decor.getSystemUiVisibility());
    }

    @Test
    public void laterActivityStillChangesFirstWindow() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        CDynamixPlugin.SetFullScreenNoNav(activity);
        // The first stored activity remains the target: the with-nav value lands on the first
        // window, while the other window keeps 0.
        CDynamixPlugin.SetFullScreenWithNav(other);
        assertEquals(4, decor.getSystemUiVisibility());
        assertEquals(0, other.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void hasPermanentMenuKeyFollowsDevice() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        assertFalse(CDynamixPlugin.hasPermanentMenuKey(activity));
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        assertTrue(CDynamixPlugin.hasPermanentMenuKey(activity));
    }
}
