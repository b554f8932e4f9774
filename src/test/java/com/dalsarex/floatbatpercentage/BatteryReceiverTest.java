/*
 * Checks the text of the notification that BatteryReceiver posts for a battery-changed intent. The
 * helper calls onReceive directly with fixed readings and a chosen status. It then fetches the
 * notification posted under Constants.NOTIFICATION_ID.ID from Robolectric's notification shadow
 * and inflates its remote views to read the text.
 */
package com.dalsarex.floatbatpercentage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private String notificationText(int status) {
        // The receiver is called directly rather than through a broadcast, so the notification
        // exists as soon as onReceive returns.
        new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(Constants.NOTIFICATION_ID.ID);
        // The RemoteViews are applied into a throwaway FrameLayout only to get real views whose
        // R.id.text can be read.
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theNotificationShowsStatusTemperatureAndVoltage() {
        // Temperature arrives in tenths of a degree and voltage in millivolts, so 287 is expected
        // as 28.7 and 4100 as 4.1. Only the charging status reads Charging; full is expected as
        // not charging.
        assertEquals("Charging \nTemperature: 28.7 (C)\nVoltage: 4.1 (V)",
                notificationText(BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("Not charging \nTemperature: 28.7 (C)\nVoltage: 4.1 (V)",
                notificationText(BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("Not charging \nTemperature: 28.7 (C)\nVoltage: 4.1 (V)",
                notificationText(BatteryManager.BATTERY_STATUS_FULL));
    }
}
