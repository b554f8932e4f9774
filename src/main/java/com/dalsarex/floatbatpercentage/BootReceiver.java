package com.dalsarex.floatbatpercentage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts the overlay service after boot when "auto" is saved as true. Every broadcast also stores
 * "count" as 1 when it started the service and as 0 when it did not.
 */
public class BootReceiver extends BroadcastReceiver {

    SharedPreferences sp;

    Boolean auto_state;

    int count = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        auto_state = sp.getBoolean("auto", false);

        // Only the boot-completed action starts the service. "auto" defaults to false when it was
        // never saved.
        boolean start = intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) && auto_state;
        count = start ? 1 : 0;

        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("count", count);
        ed.apply();

        if (start) {
            Intent serviceIntent = new Intent(context, FloatingText.class);
            context.startService(serviceIntent);
        }
    }

}
