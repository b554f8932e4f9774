/*
 * Checks that the NotifPage fragment registers a battery-changed receiver while attached and
 * unregisters it when its host is destroyed.
 */
package com.dalsarex.floatbatpercentage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NotifPageTest {

    @Test
    public void closingThePageUnregistersItsBatteryReceiver() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // NotifPage goes into a bare FragmentActivity's content view. Executing pending
        // transactions attaches it at once, so its receiver is registered before the first check.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NotifPage()).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        assertTrue(app.hasReceiverForIntent(battery));

        // Destroying the host takes the fragment down with it.
        host.destroy();

        assertFalse(app.hasReceiverForIntent(battery));
    }
}
