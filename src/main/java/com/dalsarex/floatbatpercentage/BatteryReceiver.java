package com.dalsarex.floatbatpercentage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

//"Receiver" class for receiving "Battery Status" data.
public class BatteryReceiver extends BroadcastReceiver {

    /**
     * Preferences are read again on every broadcast so that the "hide" value is current each time.
     */
    SharedPreferences sp;
    int level = -1;
    int status = -1;
    String LEVEL;
    String plug;
    int hide = 0;
    float voltage = -1, temp = -1;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        sp = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        hide = sp.getInt("hide", 0);

        //Getting battery data from the intent extras.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Float division, so 287 tenths of a degree gives 28.7 and 4100 mV gives 4.1.
        temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)/10f;
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)/1000f;
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full charge is shown as "F". Every other level is shown as its number, including -1
        // when the extra is missing.
        if (level == 100) {
            LEVEL = "F";
        } else {
            LEVEL = String.valueOf(level);
        }

        // Charging sets the charging text; every other status sets the not-charging text.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                plug = ctx.getResources().getString(R.string.not_plug);
                break;
            default:
                plug = ctx.getResources().getString(R.string.not_noplug);

        }
        //Sending data to notification.
        NotifPage.CreateNotification(ctx, plug, temp, voltage, LEVEL, hide);
    }

}
