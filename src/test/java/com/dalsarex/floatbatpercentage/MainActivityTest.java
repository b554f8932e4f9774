/*
 * Exercises MainActivity through Robolectric against the shared "data" preferences. It checks that
 * saved settings appear on screen at launch, that clicks and spinner or slider changes are written
 * back, and, through service start and stop records, whether the overlay was started, stopped or
 * restarted. The "count" key marks the overlay as running. That decides which of the start and
 * stop buttons shows and whether a settings change restarts the overlay. Further tests cover the
 * colour picker dialogs, the about and rate buttons, and the double back press.
 */
package com.dalsarex.floatbatpercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SharedPreferences sp =
            RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs anything the activity posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether the overlay was restarted (stopped, then started) since the last call. */
    private static boolean restarted(MainActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // getNextStoppedService consumes one stop record and the started list is then cleared, so
        // each call sees only what happened since the previous one.
        boolean restarted = shadow.getNextStoppedService() != null && shadow.getNextStartedService() != null;
        shadow.clearStartedServices();
        return restarted;
    }

    private static int background(View view) {
        // Throws ClassCastException if the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void launchShowsSavedSettings() {
        sp.edit().putBoolean("percent", true).putBoolean("auto", true).putBoolean("back_state", true)
                .putInt("size", 26).putInt("gr", 4).putString("font", "serif.otf")
                .putInt("high", Color.BLUE).putInt("count", 1).commit();

        MainActivity activity = launch();

        assertTrue(((CheckBox) activity.findViewById(R.id.percent)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.auto)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.back_check)).isChecked());
        // The slider holds size minus 20, so the saved 26 shows as progress 6; the slider test
        // below sets 12 and expects 32.
        assertEquals(6, ((SeekBar) activity.findViewById(R.id.sbSize)).getProgress());
        assertEquals("Text size 26", ((TextView) activity.findViewById(R.id.sizeText)).getText().toString());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spinner_grav)).getSelectedItemPosition());
        // The saved "serif.otf" is expected at position 4 of the font spinner, while "gr" 4 maps
        // straight to gravity position 4.
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spinner_font)).getSelectedItemPosition());
        assertEquals(Color.BLUE, background(activity.findViewById(R.id.high)));
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.p3)).getCurrentTextColor());
        // No "low" key was saved, so the low swatch shows the default COLOR_LOWC.
        assertEquals(Color.parseColor(Constants.COLOR_LOWC), background(activity.findViewById(R.id.low)));
        // A "count" of 1 marks the overlay as running, so only the stop button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.startService).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopService).getVisibility());
    }

    @Test
    public void startAndStopSwapButtonsAndRunTheOverlay() {
        MainActivity activity = launch();
        View start = activity.findViewById(R.id.startService);
        View stop = activity.findViewById(R.id.stopService);
        assertEquals(View.GONE, stop.getVisibility());

        start.performClick();
        assertEquals(1, sp.getInt("count", 0));
        assertEquals(FloatingText.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());

        stop.performClick();
        // The default of 1 means this passes only if stopping wrote 0.
        assertEquals(0, sp.getInt("count", 1));
        assertEquals(FloatingText.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void eachSettingIsSavedAndRestartsTheOverlayOnlyWhileItRuns() {
        MainActivity activity = launch();
        // Discards any start or stop records left from launch so the next check sees only the
        // click.
        restarted(activity);

        activity.findViewById(R.id.percent).performClick();
        assertTrue(sp.getBoolean("percent", false));
        // The setting is saved, but because the overlay is not running nothing is restarted.
        assertFalse(restarted(activity));

        activity.findViewById(R.id.startService).performClick();
        restarted(activity);

        activity.findViewById(R.id.auto).performClick();
        assertTrue(sp.getBoolean("auto", false));
        assertTrue(restarted(activity));

        activity.findViewById(R.id.back_check).performClick();
        assertTrue(sp.getBoolean("back_state", false));
        assertTrue(restarted(activity));

        ((Spinner) activity.findViewById(R.id.spinner_grav)).setSelection(7);
        // The looper is idled so the selection listener has run before the saved value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, sp.getInt("gr", 0));
        assertTrue(restarted(activity));

        ((Spinner) activity.findViewById(R.id.spinner_font)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Font position 0 saves the string resource R.string.bold, not a position number.
        assertEquals(activity.getString(R.string.bold), sp.getString("font", null));
        assertTrue(restarted(activity));
    }

    @Test
    public void sizeSliderRestartsTheOverlayAtTheNewSize() {
        MainActivity activity = launch();
        activity.findViewById(R.id.startService).performClick();
        restarted(activity);

        SeekBar size = (SeekBar) activity.findViewById(R.id.sbSize);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(size).getOnSeekBarChangeListener();
        // The drag is replayed by hand, calling the listener the activity registered: start
        // tracking, a progress change, then stop tracking.
        listener.onStartTrackingTouch(size);
        size.setProgress(12);
        // The overlay restarted by the last step of the drag reads the size then.
        assertEquals(32, sp.getInt("size", 0));
        assertTrue(restarted(activity));
        listener.onStopTrackingTouch(size);

        // Ending the drag must leave the saved 32 unchanged, and the label follows the slider.
        assertEquals(32, sp.getInt("size", 0));
        assertEquals("Text size 32", ((TextView) activity.findViewById(R.id.sizeText)).getText().toString());
    }

    private AlertDialog openPicker(MainActivity activity, int swatchRow) {
        activity.findViewById(swatchRow).performClick();
        // Idling lets the dialog opened by the swatch click appear before the latest dialog is
        // read; the cast assumes it is an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void swatchOpensThePickerOnItsSavedColourAndOkSavesIt() {
        MainActivity activity = launch();
        ImageView low = (ImageView) activity.findViewById(R.id.low);
        ImageView norm = (ImageView) activity.findViewById(R.id.norm);
        int normShown = background(norm);
        // Saved after launch, so red only shows up if the picker reads the colour when the swatch
        // is clicked; OK with no change then returns that red.
        sp.edit().putInt("low", Color.RED).commit();

        openPicker(activity, R.id.low_lay).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.RED, background(low));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.p1)).getCurrentTextColor());
        assertEquals(Color.RED, sp.getInt("low", 0));

        openPicker(activity, R.id.norm_lay).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel writes no "norm" key and leaves the swatch as it was shown at launch.
        assertFalse(sp.contains("norm"));
        assertEquals(normShown, background(norm));
    }

    @Test
    public void aboutOpensAbout() {
        MainActivity activity = launch();
        activity.findViewById(R.id.about).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        // Building About from this very intent checks that it can be created from it without
        // throwing.
        Robolectric.buildActivity(About.class, intent).setup();
    }

    @Test
    public void rateSendsTheMarketIntent() {
        MainActivity activity = launch();
        activity.findViewById(R.id.rate).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and the market scheme are checked, not the rest of the URI.
        assertEquals("market", intent.getData().getScheme());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity activity = launch();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        // Waiting 2001 ms, just past the two-second window, makes the next press count as a first
        // press again, so it does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // This press comes right after the previous one, well within two seconds, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
