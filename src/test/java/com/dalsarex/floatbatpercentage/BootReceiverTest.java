/*
 * Checks that a boot-completed broadcast starts the FloatingText overlay only when the "auto"
 * preference is true. It also checks that the outcome is recorded in "count", in the same "data"
 * preferences file the app uses.
 */
package com.dalsarex.floatbatpercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("data", 0);

    private void boot() {
        // Setting the package means only this app's receivers get the broadcast, and idling the
        // main looper then runs them before the asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheOverlayWhenAutoIsOn() {
        sp.edit().putBoolean("auto", true).commit();
        boot();

        assertEquals(FloatingText.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, sp.getInt("count", 0));
    }

    @Test
    public void bootStartsNothingWhenAutoIsOffOrUnset() {
        sp.edit().putInt("count", 1).commit();
        boot();

        assertNull(shadowOf(app).getNextStartedService());
        // "count" was preset to 1, so reading 0 shows the receiver clears it when it starts
        // nothing.
        assertEquals(0, sp.getInt("count", 1));
    }
}
