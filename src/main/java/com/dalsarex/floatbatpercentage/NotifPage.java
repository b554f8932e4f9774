/*
 * Runs a settings page whose switch, checkboxes and theme radio buttons are saved to the "data"
 * preferences, and builds the ongoing battery notification from those same keys. onCreateView
 * loads the saved values into the controls, attaches listeners, and registers a BatteryReceiver
 * for battery-change broadcasts. BatteryReceiver calls the static CreateNotification, which
 * rereads the preferences, assembles the text and picks a layout by theme. When a setting changes,
 * RestartReceiver re-registers the receiver, which gets the sticky battery intent again and
 * rebuilds the notification with the new values.
 */
package com.dalsarex.floatbatpercentage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.Switch;

/*
Creating "Notification" page functionality

    "onCreateView" - creating interface.
    "onClick" - change a button state.
    "onCheckedChanged" - change a checkbox state.
    "CreateNotification" - creating a notification.
    "RestartReceiver" - updating the receiver.
 */


public class NotifPage extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * cbLev sits on view id level but is stored under the key cb_plug, which switches the
     * charging-status line of the notification.
     */
    CheckBox cbTemp, cbVolt, cbLev, cbBut;
    RadioButton rbLight, rbDark;
    Switch swEnable;
    /**
     * Static so that CreateNotification, which runs without a fragment instance, can use them;
     * both onCreateView and CreateNotification overwrite them from preferences.
     */
    static boolean cb_temp, cb_volt, cb_plug, cb_but, cb_onoff;
    static SharedPreferences sp;
    IntentFilter filter;
    BatteryReceiver receiver;
    static Notification NOTIF;
    static NotificationCompat.Builder notif;
    static NotificationManager manager;
    static String text, temp, volt, plug;
    /**
     * theme 0 picks the light layout and 1 the dark one; count, read from the "count" key, decides
     * whether the hide button is shown.
     */
    static int image_start, image_stop, count, theme = 0, layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.notif, container, false);
        // This is the same "data" file that BatteryReceiver and CreateNotification read, so saved
        // settings reach the notification on the next broadcast.
        sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);

        // Every flag defaults to true and theme to 0, so with nothing saved the notification shows
        // all lines and the button, in the light layout.
        cb_onoff = sp.getBoolean("cb_onoff", true);
        cb_temp = sp.getBoolean("cb_temp", true);
        cb_volt = sp.getBoolean("cb_volt", true);
        cb_plug = sp.getBoolean("cb_plug", true);
        cb_but = sp.getBoolean("cb_but", true);
        theme = sp.getInt("theme", 0);



        swEnable = (Switch) v.findViewById(R.id.onoff);
        if (cb_onoff) {
            swEnable.setChecked(true);
        } else
            swEnable.setChecked(false);
        cbTemp = (CheckBox) v.findViewById(R.id.temp);
        cbVolt = (CheckBox) v.findViewById(R.id.volt);
        cbLev = (CheckBox) v.findViewById(R.id.level);
        cbBut = (CheckBox) v.findViewById(R.id.but);
        rbLight = (RadioButton) v.findViewById(R.id.rblight);
        rbDark = (RadioButton) v.findViewById(R.id.rbdark);

        // A stored theme other than 0 or 1 leaves both radio buttons unchecked.
        switch (theme) {
            case 0:
                rbLight.setChecked(true);
                break;
            case 1:
                rbDark.setChecked(true);
                break;

        }


        if (cb_temp)
            cbTemp.setChecked(true);
        else
            cbTemp.setChecked(false);
        if (cb_volt)
            cbVolt.setChecked(true);
        else
            cbVolt.setChecked(false);
        if (cb_plug)
            cbLev.setChecked(true);
        else
            cbLev.setChecked(false);
        if (cb_but)
            cbBut.setChecked(true);
        else
            cbBut.setChecked(false);


        // Listeners are attached only after the saved states are set above, so restoring the
        // controls does not save anything or restart the receiver.
        swEnable.setOnCheckedChangeListener(this);
        cbTemp.setOnCheckedChangeListener(this);
        cbVolt.setOnCheckedChangeListener(this);
        cbLev.setOnCheckedChangeListener(this);
        cbBut.setOnCheckedChangeListener(this);
        rbLight.setOnClickListener(this);
        rbDark.setOnClickListener(this);

        // Stored in the static field so onCheckedChanged can cancel the notification.
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent at
        // once and the notification is built as soon as the page opens.
        getActivity().registerReceiver(receiver, filter);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered in onCreateView is released with the view.
        getActivity().unregisterReceiver(receiver);
    }


    //Saving the chosen theme.
    public void onClick(View v) {
        final SharedPreferences.Editor edit = sp.edit();
        switch (v.getId()) {
            case R.id.rblight:
                theme = 0;
                break;
            case R.id.rbdark:
                theme = 1;
                break;
        }
        // Only the two radio ids change theme; a click from any other view saves the current value
        // again.
        edit.putInt("theme", theme);
        edit.apply();
        // The restart happens only while the notification is enabled, because CreateNotification
        // posts nothing when cb_onoff is false.
        if (cb_onoff) RestartReceiver();
    }


    //Saving checkbox states.
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final SharedPreferences.Editor edit = sp.edit();
        // This value is read before edit.apply below, so the check at the end of the method sees
        // the value stored before this change.
        this.cb_onoff = sp.getBoolean("cb_onoff", true);
        switch (buttonView.getId()) {
            case R.id.onoff:
                if (isChecked) {
                    edit.putBoolean("cb_onoff", true);
                    RestartReceiver();
                } else {
                    edit.putBoolean("cb_onoff", false);
                    // Removes the posted notification under the shared id straight away.
                    manager.cancel(Constants.NOTIFICATION_ID.ID);
                    RestartReceiver();
                }
                break;
            case R.id.level:
                if (isChecked) edit.putBoolean("cb_plug", true);
                else edit.putBoolean("cb_plug", false);
                break;
            case R.id.temp:
                if (isChecked) edit.putBoolean("cb_temp", true);
                else edit.putBoolean("cb_temp", false);
                break;
            case R.id.volt:
                if (isChecked) edit.putBoolean("cb_volt", true);
                else edit.putBoolean("cb_volt", false);
                break;
            case R.id.but:
                if (isChecked) edit.putBoolean("cb_but", true);
                else edit.putBoolean("cb_but", false);
                break;

        }
        if (cb_onoff) RestartReceiver();
        edit.apply();
    }



    //Notification recreating
    public static void CreateNotification(Context ctx, String _plug, float _temp, float _voltage, String _level, int tap) {
        // text is rebuilt from empty on each call, so lines from an earlier call never carry over.
        text = "";
        manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        sp = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        count = sp.getInt("count", 0);
        cb_temp = sp.getBoolean("cb_temp", true);
        cb_volt = sp.getBoolean("cb_volt", true);
        cb_plug = sp.getBoolean("cb_plug", true);
        cb_but = sp.getBoolean("cb_but", true);
        theme = sp.getInt("theme", 0);

        // Lines are added in the order status, temperature, voltage; with all three on and 28.7
        // and 4.1 passed in, the text is the status, then the temperature label with "28.7 (C)",
        // then the voltage label with "4.1 (V)".
        if (cb_plug) {
            plug = _plug + " \n";
            text = text + plug;
        }
        if (cb_temp) {
            temp = ctx.getResources().getString(R.string.not_temp) + " " + String.valueOf(_temp) + " (C)" + "\n";
            text = text + temp;
        }
        if (cb_volt) {
            volt = ctx.getResources().getString(R.string.not_vol) + " " + String.valueOf(_voltage) + " (V)";
            text = text + volt;
        }
        // With no line selected, the app name is shown so the text view is never empty.
        if (cb_plug == false && cb_volt == false && cb_temp == false)
            text = ctx.getResources().getString(R.string.app_name);

        // A theme other than 0 or 1 leaves layout and the images at their values from the previous
        // call, or 0 on the first call.
        switch (theme) {
            case 0:
                layout = R.layout.notif_lay;
                image_start = R.drawable.ic_play;
                image_stop = R.drawable.ic_pause;
                break;
            case 1:
                layout = R.layout.notif_lay_dark;
                image_start = R.drawable.ic_play_light;
                image_stop = R.drawable.ic_pause_light;
                break;
        }
        RemoteViews content = new RemoteViews(ctx.getPackageName(), layout);

        // _level already arrives as a String; BatteryReceiver sends "F" at 100.
        content.setTextViewText(R.id.level, String.valueOf(_level));
        content.setTextViewText(R.id.text, text);

        Intent main = new Intent(ctx, FloatingText.class);
        main.setAction(Constants.ACTION.MAIN_ACTION);
        // The hide button starts FloatingText with MAIN_ACTION; request code 0 and flags 0 let a
        // matching existing PendingIntent be reused on each rebuild.
        PendingIntent mainIntent = PendingIntent.getService(ctx, 0,
                main, 0);
        content.setOnClickPendingIntent(R.id.hide, mainIntent);


        if (cb_but) {
            // The button is visible only when count is 1.
            if (count == 1) content.setViewVisibility(R.id.hide, View.VISIBLE);
            else content.setViewVisibility(R.id.hide, View.GONE);

            // The image depends only on tap: 0 gives image_stop, the pause icon, and any other
            // value gives image_start, the play icon.
            if (tap == 0 || count == 1 && tap == 0) content.setImageViewResource(R.id.hide, image_stop);
            else content.setImageViewResource(R.id.hide, image_start);


        } else {
            content.setViewVisibility(R.id.hide, View.GONE);
        }

        // The title is the charging-status text, and it is set even when the status line is turned
        // off in the body.
        notif = new NotificationCompat.Builder(ctx).setContentTitle(_plug).setContent(content).setSmallIcon(R.drawable.ic_not);

        // Reread here because this static method may be called from BatteryReceiver when no
        // fragment exists.
        cb_onoff = sp.getBoolean("cb_onoff", true);

        if (cb_onoff) {
            NOTIF = notif.build();
            // Assigning replaces every other flag; FLAG_ONGOING_EVENT keeps the user from swiping
            // the notification away.
            NOTIF.flags = Notification.FLAG_ONGOING_EVENT;
            // The same id is used on each call, so the existing notification is updated instead of
            // a new one being added.
            manager.notify(Constants.NOTIFICATION_ID.ID, NOTIF);
        }
    }

    /**
     * The receiver must already be registered, as onCreateView does; registering it again makes
     * the system redeliver the sticky battery intent, which rebuilds the notification.
     */
    public void RestartReceiver() {
        getActivity().unregisterReceiver(receiver);
        getActivity().registerReceiver(receiver, filter);
    }
}
