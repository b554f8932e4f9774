/*
 * Drives the FloatingText overlay service under Robolectric and inspects the window it adds
 * through the WindowManager shadow: its text, colour, size, padding, gravity, touch flags and
 * dragging. Settings go into the "data" preferences and the first battery level is posted as a
 * sticky broadcast before the service is created. Later levels reach the live overlay as plain
 * broadcasts. Destroying the service is checked to remove both its window and its battery
 * receiver.
 */
package com.dalsarex.floatbatpercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingTextTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("data", 0);

    /** Starts the overlay with the saved settings and returns the window it adds. */
    private LinearLayout startOverlay(int level) {
        sp.edit().putString("font", Constants.FONT).commit();
        // Sticky, so the receiver that the service registers while being created gets this level
        // at once instead of waiting for a later broadcast.
        app.sendStickyBroadcast(battery(level));
        FloatingText service = Robolectric.buildService(FloatingText.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The last added view is taken as the overlay, and the cast assumes it is the LinearLayout
        // whose first child is the text.
        return (LinearLayout) views.get(views.size() - 1);
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static TextView text(LinearLayout window) {
        return (TextView) window.getChildAt(0);
    }

    @Test
    public void showsThePercentageInTheColourOfItsBand() {
        sp.edit().putBoolean("percent", true).putInt("size", 31).commit();
        LinearLayout window = startOverlay(45);

        assertEquals("45%", text(window).getText().toString());
        assertEquals(Color.parseColor(Constants.COLOR_HIGHC), text(window).getCurrentTextColor());
        assertEquals(31f, text(window).getTextSize(), 0.01f);

        // Each band is tested at both edges: 100–70 use COLOR_LOWC, 69–50 COLOR_NORMC, 49–30
        // COLOR_HIGHC, 29–10 COLOR_DOP1 and 9–0 COLOR_DOP2. That puts the starting level of 45 in
        // the COLOR_HIGHC band.
        int[][] bands = {
                {100, Color.parseColor(Constants.COLOR_LOWC)}, {70, Color.parseColor(Constants.COLOR_LOWC)},
                {69, Color.parseColor(Constants.COLOR_NORMC)}, {50, Color.parseColor(Constants.COLOR_NORMC)},
                {49, Color.parseColor(Constants.COLOR_HIGHC)}, {30, Color.parseColor(Constants.COLOR_HIGHC)},
                {29, Color.parseColor(Constants.COLOR_DOP1)}, {10, Color.parseColor(Constants.COLOR_DOP1)},
                {9, Color.parseColor(Constants.COLOR_DOP2)}, {0, Color.parseColor(Constants.COLOR_DOP2)}};
        for (int[] band : bands) {
            // A plain broadcast reaches the overlay's receiver, and idling the looper delivers it
            // before the text is read.
            app.sendBroadcast(battery(band[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(band[0] + "%", text(window).getText().toString());
            assertEquals("level " + band[0], band[1], text(window).getCurrentTextColor());
        }
    }

    @Test
    public void stoppingTheOverlayRemovesItsWindowAndBatteryReceiver() {
        sp.edit().putString("font", Constants.FONT).commit();
        ServiceController<FloatingText> overlay = Robolectric.buildService(FloatingText.class).create();
        // No battery intent is posted here, so the check is only that destroy undoes what create
        // added and registered.
        overlay.destroy();

        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(
                overlay.get().getSystemService(Context.WINDOW_SERVICE))).getViews().isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void withoutThePercentSettingOnlyTheNumberShows() {
        // No "percent" key is saved here, so the level 80 shows with no percent sign.
        assertEquals("80", text(startOverlay(80)).getText().toString());
    }

    @Test
    public void theTextIsPaddedByTenPixelsEachWay() {
        TextView text = text(startOverlay(55));

        // Each layout dimension is expected to be the text view's own size plus 10 pixels.
        assertEquals(text.getWidth() + 10, text.getLayoutParams().width);
        assertEquals(text.getHeight() + 10, text.getLayoutParams().height);
    }

    @Test
    public void aGravityPlacesTheOverlayAndLetsTouchesThrough() {
        // Gravity index 5 is expected to become TOP | RIGHT, and a placed overlay is made
        // untouchable so touches pass through it.
        sp.edit().putInt("gr", 5).commit();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) startOverlay(55).getLayoutParams();

        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    @Test
    public void theFreeOverlayOpensAtTheSavedPlaceAndIsDragged() {
        // Gravity 0 is the free placement, which opens at the saved x and y.
        sp.edit().putInt("gr", 0).putInt("x", 100).putInt("y", 40).commit();
        LinearLayout window = startOverlay(55);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(40, params.y);

        long now = SystemClock.uptimeMillis();
        // The drag goes from (400, 300) to (450, 280), a shift of +50 and -20. The window
        // therefore moves from (100, 40) to (150, 20), and that place is saved back to "x" and
        // "y".
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 450, 280, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 450, 280, 0));

        params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(150, params.x);
        assertEquals(20, params.y);
        assertEquals(150, sp.getInt("x", 0));
        assertEquals(20, sp.getInt("y", 0));
    }
}
