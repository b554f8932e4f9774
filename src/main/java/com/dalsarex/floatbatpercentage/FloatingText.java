/*
 * Shows the battery percentage as coloured text in an overlay window that stays above other apps.
 * onCreate reads every setting from the "data" preferences, builds a TextView inside a horizontal
 * LinearLayout and picks window parameters from the saved "gr" mode. It then registers a receiver
 * for battery broadcasts that rewrites the text and its colour on each update, and finally adds
 * the layout to the WindowManager. onDestroy undoes both steps, using the receiver and layout that
 * onCreate stored in fields.
 */
package com.dalsarex.floatbatpercentage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingText extends Service {

    private WindowManager windowManager;

    private TextView percentText;

    /**
     * Created and registered in onCreate and unregistered in onDestroy through this same
     * reference.
     */
    BroadcastReceiver receiver;

    int nlevel;

    int mlevel, chargedPct;

    int plugged;

    SharedPreferences sp;

    Boolean symbol, plug_state, back_state;

    LinearLayout linLayout;

    /**
     * Chosen in onCreate by "gr"; the drag listener changes x and y on this same object and passes
     * it back to updateViewLayout.
     */
    private WindowManager.LayoutParams params;

    int height;

    int width;

    /**
     * Placement mode: 0 means a draggable overlay at a saved x/y, and 1 to 9 pin the overlay with
     * a fixed gravity.
     */
    int gr;

    /**
     * Text colours picked by battery band; "back" is the shadow colour used only when back_state
     * is true.
     */
    int norm, low, high, dop1, dop2, back;

    String font;

    int size;

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        sp = getSharedPreferences("data", Context.MODE_PRIVATE);

        back = sp.getInt("back", Color.parseColor(Constants.COLOR_BACK));

        back_state = sp.getBoolean("back_state", false);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        percentText = new TextView(this);

        percentText.setTypeface(null, Typeface.BOLD);

        linLayout = new LinearLayout(this);

        linLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams percPar =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        gr = sp.getInt("gr", 0);

        // A 3 px shadow in the "back" colour stands in for a background; otherwise a zero shadow
        // with a transparent colour clears any shadow.
        if(back_state){
            percentText.setShadowLayer(3, 3, 3, back);
        }
        else percentText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        //обычное перемещение
        if (gr == 0) {
            // Not focusable, so key input still reaches the app below, but touchable, so the
            // overlay can be dragged.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            // Restores the last dragged position, which the move handler below saves; both default
            // to 0.
            params.x = sp.getInt("x", 0);
            params.y = sp.getInt("y", 0);

            linLayout.setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
                private boolean shouldClick;
                // Moves the window by how far the finger has travelled since ACTION_DOWN, added to
                // the window position at that moment, so the overlay does not jump to the finger.
                @Override public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shouldClick = true;
                            initialX = params.x;
                            initialY = params.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Example: window x 100, finger down at raw x 300, now at 350, gives
                            // params.x = 100 + 50 = 150.
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);

                            windowManager.updateViewLayout(linLayout, params);
                            // Saved on every move event, not only on release, so a restarted
                            // service reopens at the latest spot.
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putInt("x", params.x);
                            ed.putInt("y", params.y);
                            ed.apply();
                            return true;
                        case MotionEvent.ACTION_UP:
                            return true;
                    }
                    return false;
                }
            });

        }

        //параметры при других gravity отличных от (0)
        if (gr > 0) {
            // FLAG_NOT_TOUCHABLE lets touches pass to whatever lies beneath; no drag listener is
            // set here and the saved x/y are not applied.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);

            //gravity
            if (gr == 1) {
                params.gravity = Gravity.CENTER;
            }
            if (gr == 2) {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            if (gr == 3) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            if (gr == 4) {
                params.gravity = Gravity.TOP | Gravity.LEFT;
            }
            if (gr == 5) {
                params.gravity = Gravity.TOP | Gravity.RIGHT;
            }
            if (gr == 6) {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            }
            if (gr == 7) {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            if (gr == 8) {
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            }
            if (gr == 9) {
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
        }

        //настройки текста по умолчанию и получение данных текстовых настроек
        norm = sp.getInt("norm", Color.parseColor(Constants.COLOR_NORMC));
        low = sp.getInt("low", Color.parseColor(Constants.COLOR_LOWC));
        high = sp.getInt("high", Color.parseColor(Constants.COLOR_HIGHC));
        dop1 = sp.getInt("dop1", Color.parseColor(Constants.COLOR_DOP1));
        dop2 = sp.getInt("dop2", Color.parseColor(Constants.COLOR_DOP2));

        size = sp.getInt("size", Constants.SIZE);
        font = sp.getString("font", "arial");
        symbol = sp.getBoolean("percent", false);
        plug_state = sp.getBoolean("plug", false);

        //получение размера текстового блока
        percentText.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Removed on the first call, so the size is measured and padded only once,
                        // from the first layout pass.
                        percentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // Both sizes get 10 px added and are written back to the view's layout
                        // params.
                        height = percentText.getHeight() + 10;
                        width = percentText.getWidth() + 10;
                        
                        percentText.getLayoutParams().height = height;
                        percentText.getLayoutParams().width = width;
                    }
                });

        percentText.setGravity(Gravity.TOP);

        //размер шрифта
        percentText.setTextSize(size);

        //шрфит
        if (
                font.equals(getResources().getString(R.string.italic)) ||
                        font.equals(getResources().getString(R.string.bold))) {

            if (font.equals(getResources().getString(R.string.bold))) {
                percentText.setTypeface(null, Typeface.BOLD);
            }

            if (font.equals(getResources().getString(R.string.italic))) {
                percentText.setTypeface(null, Typeface.ITALIC);
            }

        } else {
            percentText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        }

        //принимаем изменения уровня заряда батареи
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {

                //уровень заряда батареи
                nlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                //определяем полный заряд батареи
                mlevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                //определяем состояние зарядки телефона
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                //получаем уровень заряда батареи в процентах
                chargedPct = nlevel * 100 / mlevel;

                //если не выбран символ процента, выводим сам уровень заряда
                if (!symbol) {
                    percentText.setText("" + chargedPct);
                }

                //если выбран символ процента, выводим процент с добавлением символа процента
                if (symbol) {
                    percentText.setText("" + chargedPct + "%");
                }

                //окраска текста в соответсвии с уровнем заряда закончена
                if (chargedPct >= 70 && chargedPct <= 100) {
                    percentText.setTextColor(low);
                }

                //окраска текста в соответсвии с уровнем заряда закончена
                if (chargedPct >= 50 && chargedPct < 70) {
                    percentText.setTextColor(norm);
                }

                //окраска текста в соответсвии с уровнем заряда закончена
                if (chargedPct >= 30 && chargedPct < 50) {
                    percentText.setTextColor(high);
                }

                //окраска текста в соответсвии с уровнем заряда закончена
                if (chargedPct >= 10 && chargedPct < 30) {
                    percentText.setTextColor(dop1);
                }

                //окраска текста в соответсвии с уровнем заряда закончена
                if (chargedPct < 10) {
                    percentText.setTextColor(dop2);
                }

                plug_state.booleanValue();
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after registering and the text is filled without waiting for a change.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The text goes into the layout before the layout is added to the window, with the params
        // built by whichever "gr" branch ran.
        linLayout.addView(percentText, percPar);
        windowManager.addView(linLayout, params);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops battery updates before the views are removed, so the receiver no longer writes to
        // a detached TextView.
        unregisterReceiver(receiver);

        // onCreate assigns percentText before adding the window, so this check stands for the
        // overlay having been built.
        if (percentText != null) {
            windowManager.removeView(linLayout);
        }
    }
}
