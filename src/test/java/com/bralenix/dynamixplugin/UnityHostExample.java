// Stands in for Unity, the host that loads this plug-in: calls each method named in -Dcalls
// with the game's activity, as AndroidJavaClass.CallStatic does.
package com.bralenix.dynamixplugin;

import android.app.Activity;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each call's outcome is printed to standard output rather than asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unset property becomes one empty name, which getMethod cannot find, so -Dcalls must
        // list at least one method.
        for (String name : System.getProperty("calls", "").split(",")) {
            // Only public methods taking exactly one Activity are found; invoking with a null
            // target works only for static ones.
            Method method = CDynamixPlugin.class.getMethod(name, Activity.class);
            Object result = method.invoke(null, activity);
            // Void calls report the window's resulting flags in hex; other calls print their
            // return value.
            System.out.println(name + " " + (method.getReturnType() == void.class
                    ? "0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility())
                    : result));
        }
    }
}
