/*
 * A settings screen for a floating text overlay run by the FloatingText service. It stores every
 * display choice (five level colors, a shadow color and its on/off switch, a percent flag, an auto
 * flag, a position index, a font and a text size) in the private preferences file "data", and
 * mirrors the choices on five preview TextViews. The count field records whether the user started
 * the service, and each listener writes its preference first and then calls update() to restart
 * the service while count is 1. The color rows use a two-step handshake: onClick stores which row
 * was tapped in id, then showColorDialog opens the picker, and onOk reads id to decide which key
 * and preview to change.
 */
package com.dalsarex.floatbatpercentage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import yuku.ambilwarna.AmbilWarnaDialogFragment;
import yuku.ambilwarna.OnAmbilWarnaListener;

/**
 * Acts as the click listener for the six color rows and as the color picker's callback, so onClick
 * and onOk share the id field.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener, OnAmbilWarnaListener {
	/**
	 * Last color returned by the picker; it is static, so every instance of this activity sees the
	 * same value.
	 */
	private static int mColor = 0;
	boolean symbol = false;
	boolean plug_state = false;
	boolean auto_state = false;
	boolean back_state = false;
	/**
	 * 1 after Start is tapped and 0 after Stop, persisted under "count"; it decides which of the
	 * two buttons is visible and whether a settings change restarts the service.
	 */
	int count = 0;
	/**
	 * Which color row opened the picker: 1 low, 2 norm, 3 high, 4 dop1, 5 dop2, 6 back; 0 until a
	 * row is tapped.
	 */
	int id = 0;
	int normC;
	int lowC;
	int highC;
	int size;
	int dop1_level;
	int c_back;
	int dop2_level;
	long back_pressed;
	SharedPreferences sp;
	/**
	 * Position index 0 to 9 of the gravity spinner, stored under "gr".
	 */
	int gr;
	/**
	 * Holds either the localized bold or italic label, or a file name under the assets folder
	 * "fonts/".
	 */
	String font;
	Spinner gravity;
	Spinner spFont;
	CheckBox percent;
	CheckBox auto;
	CheckBox back;
	TextView sizeText;
	SeekBar sbSize;
	LinearLayout normLay;
	LinearLayout lowLay;
	LinearLayout highLay;
	LinearLayout dop1Lay;
	LinearLayout dop2Lay;
	LinearLayout backLay;
	ImageView norm;
	ImageView low;
	ImageView high;
	ImageView dop1;
	ImageView dop2;
	ImageView background;
	TextView pv1;
	TextView pv2;
	TextView pv3;
	TextView pv4;
	TextView pv5;
	private Button startService, stopService, about, rate;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The splash is requested with the incoming state before super.onCreate and setContentView
		// run.
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig().setTheme(SplashConfig.Theme.USER_DEFINED)
						.setCustomScreen(R.layout.sp));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		startAppAd.showAd();
		startAppAd.loadAd();

		// Array order defines the stored "gr" values: entry k is saved as gr = k.
		String[] grav = {
				getResources().getString(R.string.grav0),
				getResources().getString(R.string.grav1),
				getResources().getString(R.string.grav2),
				getResources().getString(R.string.grav3),
				getResources().getString(R.string.grav4),
				getResources().getString(R.string.grav5),
				getResources().getString(R.string.grav6),
				getResources().getString(R.string.grav7),
				getResources().getString(R.string.grav8),
				getResources().getString(R.string.grav9) };
		// Shown labels differ from stored values: position 2 "normal" is saved as "arial.ttf", and
		// positions 0 and 1 are saved as the localized label itself.
		String[] fonts = {
				getResources().getString(R.string.bold),
				getResources().getString(R.string.italic),
				"normal", "sans", "serif", "digital", "digital 2", "pixel" };

		// All keys in this class live in this one file.
		sp = getSharedPreferences("data", MODE_PRIVATE);

		startService = (Button) findViewById(R.id.startService);
		stopService = (Button) findViewById(R.id.stopService);
		about = (Button) findViewById(R.id.about);
		rate = (Button) findViewById(R.id.rate);
		sbSize = (SeekBar) findViewById(R.id.sbSize);
		sizeText = (TextView) findViewById(R.id.sizeText);
		percent = (CheckBox) findViewById(R.id.percent);
		auto = (CheckBox) findViewById(R.id.auto);
		back = (CheckBox) findViewById(R.id.back_check);

		pv1 = (TextView) findViewById(R.id.p1);

		pv2 = (TextView) findViewById(R.id.p2);

		pv3 = (TextView) findViewById(R.id.p3);

		pv4 = (TextView) findViewById(R.id.p4);

		pv5 = (TextView) findViewById(R.id.p5);
		normLay = (LinearLayout) findViewById(R.id.norm_lay);
		norm = (ImageView) findViewById(R.id.norm);

		lowLay = (LinearLayout) findViewById(R.id.low_lay);
		low = (ImageView) findViewById(R.id.low);

		highLay = (LinearLayout) findViewById(R.id.high_lay);
		high = (ImageView) findViewById(R.id.high);

		dop1Lay = (LinearLayout) findViewById(R.id.dop1_lay);
		dop1 = (ImageView) findViewById(R.id.dop1);

		dop2Lay = (LinearLayout) findViewById(R.id.dop2_lay);
		dop2 = (ImageView) findViewById(R.id.dop2);

		backLay = (LinearLayout) findViewById(R.id.back_lay);
		background = (ImageView) findViewById(R.id.back);

		normLay.setOnClickListener(this);
		lowLay.setOnClickListener(this);
		highLay.setOnClickListener(this);
		dop1Lay.setOnClickListener(this);
		dop2Lay.setOnClickListener(this);
		backLay.setOnClickListener(this);

		// Each color falls back to a Constants default when never saved. Preview mapping is pv1
		// low, pv2 norm, pv3 high, pv4 dop1, pv5 dop2.
		normC = sp.getInt("norm", Color.parseColor(Constants.COLOR_NORMC));
		lowC = sp.getInt("low", Color.parseColor(Constants.COLOR_LOWC));
		highC = sp.getInt("high", Color.parseColor(Constants.COLOR_HIGHC));
		dop1_level = sp.getInt("dop1", Color.parseColor(Constants.COLOR_DOP1));
		dop2_level = sp.getInt("dop2", Color.parseColor(Constants.COLOR_DOP2));
		c_back = sp.getInt("back", Color.parseColor(Constants.COLOR_BACK));

		norm.setBackgroundColor(normC);
		low.setBackgroundColor(lowC);
		high.setBackgroundColor(highC);
		dop1.setBackgroundColor(dop1_level);
		dop2.setBackgroundColor(dop2_level);
		background.setBackgroundColor(c_back);
		pv1.setTextColor(lowC);
		pv2.setTextColor(normC);
		pv3.setTextColor(highC);
		pv4.setTextColor(dop1_level);
		pv5.setTextColor(dop2_level);

		plug_state = sp.getBoolean("plug", false);
		symbol = sp.getBoolean("percent", false);
		auto_state = sp.getBoolean("auto", false);
		back_state = sp.getBoolean("back_state", false);

		// A disabled row does not fire its click, so the background color picker can be opened
		// only while the shadow box is checked.
		backLay.setEnabled(back_state);

		percent.setChecked(symbol);
		auto.setChecked(auto_state);
		back.setChecked(back_state);

		count = sp.getInt("count", 0);

		if (back_state == true) {
			back_state = true;
			backLay.setEnabled(true);
			pv1.setShadowLayer(3, 3, 3, c_back);
			pv2.setShadowLayer(3, 3, 3, c_back);
			pv3.setShadowLayer(3, 3, 3, c_back);
			pv4.setShadowLayer(3, 3, 3, c_back);
			pv5.setShadowLayer(3, 3, 3, c_back);
		} else {
			back_state = false;
			backLay.setEnabled(false);
			pv1.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			pv2.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			pv3.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			pv4.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
			pv5.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		}

		back.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					back_state = true;
					backLay.setEnabled(true);
					pv1.setShadowLayer(3, 3, 3, c_back);
					pv2.setShadowLayer(3, 3, 3, c_back);
					pv3.setShadowLayer(3, 3, 3, c_back);
					pv4.setShadowLayer(3, 3, 3, c_back);
					pv5.setShadowLayer(3, 3, 3, c_back);
				} else {
					back_state = false;
					backLay.setEnabled(false);
					pv1.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
					pv2.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
					pv3.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
					pv4.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
					pv5.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
				}

				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("back_state", back_state);
				edit.apply();

				// Restarts only while the service is marked running; otherwise the value is just
				// stored for the next start.
				if (count == 1)
					update();
			}
		});

		auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					auto_state = true;
				} else {
					auto_state = false;
				}

				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("auto", auto_state);
				edit.apply();

				if (count == 1)
					update();
			}
		});

		percent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					symbol = true;

				} else {
					symbol = false;
				}
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("percent", symbol);
				edit.apply();

				if (count == 1)
					update();
			}
		});

		// With count 0 only Start shows, with count 1 only Stop shows, so the saved state survives
		// reopening the screen.
		if (count == 0)
			stopService.setVisibility(View.GONE);
		if (count == 1)
			startService.setVisibility(View.GONE);

		ArrayAdapter<String> mAdapterG = new ArrayAdapter<String>(
				MainActivity.this, R.layout.spinner_item, grav);
		mAdapterG.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gravity = (Spinner) findViewById(R.id.spinner_grav);
		gravity.setAdapter(mAdapterG);
		gravity.setPrompt("Title");
		// A stored value outside 0 to 9 matches none of these checks and leaves the spinner on its
		// first item.
		gr = sp.getInt("gr", 0);
		if (gr == 0)
			gravity.setSelection(0);
		if (gr == 1)
			gravity.setSelection(1);
		if (gr == 2)
			gravity.setSelection(2);
		if (gr == 3)
			gravity.setSelection(3);
		if (gr == 4)
			gravity.setSelection(4);
		if (gr == 5)
			gravity.setSelection(5);
		if (gr == 6)
			gravity.setSelection(6);
		if (gr == 7)
			gravity.setSelection(7);
		if (gr == 8)
			gravity.setSelection(8);
		if (gr == 9)
			gravity.setSelection(9);
		// A Spinner reports its selection after layout, so this runs once when the screen opens as
		// well. It rewrites the same gr and, if count is 1, restarts the service.
		gravity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					gr = 0;
					break;
				case 1:
					gr = 1;
					break;
				case 2:
					gr = 2;
					break;
				case 3:
					gr = 3;
					break;
				case 4:
					gr = 4;
					break;
				case 5:
					gr = 5;
					break;
				case 6:
					gr = 6;
					break;
				case 7:
					gr = 7;
					break;
				case 8:
					gr = 8;
					break;
				case 9:
					gr = 9;
					break;

				}

				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("gr", gr);
				edit.apply();
				if (count == 1)
					update();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Stored size is absolute; the seek bar works in offsets from 20.
		size = sp.getInt("size", Constants.SIZE);
		// The seek bar starts at text size 20, so its progress is the size minus 20
		sbSize.setProgress(size - 20);
		sizeText.setText(getResources().getString(R.string.text_size) + " "
				+ String.valueOf(size));

		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
				MainActivity.this, R.layout.spinner_item, fonts);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spFont = (Spinner) findViewById(R.id.spinner_font);
		spFont.setAdapter(mAdapter);
		spFont.setPrompt("Title");

		// The default "arial.ttf" corresponds to spinner position 2.
		font = sp.getString("font", "arial.ttf");

		// The bold and italic entries are matched against the current locale's strings. A label
		// saved under another language matches nothing, and the spinner stays on its first item.
		if (font.equals(getResources().getString(R.string.bold)))
			spFont.setSelection(0);
		if (font.equals(getResources().getString(R.string.italic)))
			spFont.setSelection(1);
		if (font.equals("arial.ttf"))
			spFont.setSelection(2);
		if (font.equals("sans.ttf"))
			spFont.setSelection(3);
		if (font.equals("serif.otf"))
			spFont.setSelection(4);
		if (font.equals("digital.ttf"))
			spFont.setSelection(5);
		if (font.equals("digital2.ttf"))
			spFont.setSelection(6);
		if (font.equals("pixel.ttf"))
			spFont.setSelection(7);

		spFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					font = getResources().getString(R.string.bold);
					break;
				case 1:
					font = getResources().getString(R.string.italic);
					break;
				case 2:
					font = "arial.ttf";
					break;
				case 3:
					font = "sans.ttf";
					break;
				case 4:
					font = "serif.otf";
					break;
				case 5:
					font = "digital.ttf";
					break;
				case 6:
					font = "digital2.ttf";
					break;
				case 7:
					font = "pixel.ttf";
					break;

				}
				// Bold and italic keep the default family and only change its style. Every other
				// choice is loaded from assets as "fonts/" plus the file name, once per preview
				// view. The previews get their typeface only here, which also covers the selection
				// reported when the screen opens.
				if (font
						.equals(getResources().getString(R.string.italic))
						|| font.equals(getResources().getString(R.string.bold))) {
					if ((font.equals(getResources().getString(R.string.bold)))) {
						pv1.setTypeface(null, Typeface.BOLD);
						pv2.setTypeface(null, Typeface.BOLD);
						pv3.setTypeface(null, Typeface.BOLD);
						pv4.setTypeface(null, Typeface.BOLD);
						pv5.setTypeface(null, Typeface.BOLD);
					}
					if ((font.equals(getResources().getString(R.string.italic)))) {
						pv1.setTypeface(null, Typeface.ITALIC);
						pv2.setTypeface(null, Typeface.ITALIC);
						pv3.setTypeface(null, Typeface.ITALIC);
						pv4.setTypeface(null, Typeface.ITALIC);
						pv5.setTypeface(null, Typeface.ITALIC);
					}
				} else {
					pv1.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/" + font));
					pv2.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/" + font));
					pv3.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/" + font));
					pv4.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/" + font));
					pv5.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/" + font));
				}

				SharedPreferences.Editor edit = sp.edit();
				edit.putString("font", font);
				edit.apply();

				if (count == 1)
					update();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// count is saved before the service starts, so later setting changes trigger restarts.
		startService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count = 1;
				
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("count", count);
				edit.apply();
				
				startService(new Intent(getApplication(), FloatingText.class));
				stopService.setVisibility(View.VISIBLE);
				startService.setVisibility(View.GONE);
			}
		});

		stopService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service is stopped before count is cleared. Nothing restarts it afterwards,
				// because every update() call checks count first.
				stopService(new Intent(getApplication(), FloatingText.class));
				count = 0;
				
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("count", count);
				edit.apply();
				
				stopService.setVisibility(View.GONE);
				startService.setVisibility(View.VISIBLE);
			}
		});

		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, About.class);
				startActivity(i);
			}
		});

		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.example.floatbatpercentage"));
				startActivity(intent);
			}
		});

		// The size is written on every step, before update(), so the restarted service shows it.
		sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Example: progress 12 gives size 32, shown as the label plus " 32" and saved under
			// "size"; progress 0 gives 20.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				sizeText.setText(getResources().getString(R.string.text_size)
						+ " "
						+ String.valueOf(20
								+ seekBar.getProgress()));
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("size",
						20 + seekBar.getProgress());
				editor.apply();
				if (count == 1)
					update();

			}
		});
	}

	/**
	 * Restarts the service with a stop followed by a start, so a running overlay is rebuilt after
	 * each settings change.
	 */
	public void update() {
		stopService(new Intent(getApplication(), FloatingText.class));
		startService(new Intent(getApplication(), FloatingText.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Maps the tapped row to id before opening the picker. onOk relies on this value, because the
	 * picker callback carries no row information.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.low_lay:
			id = 1;
			showColorDialog();
			break;
		case R.id.norm_lay:
			id = 2;
			showColorDialog();
			break;
		case R.id.high_lay:
			id = 3;
			showColorDialog();
			break;
		case R.id.dop1_lay:
			id = 4;
			showColorDialog();
			break;
		case R.id.dop2_lay:
			id = 5;
			showColorDialog();
			break;
		case R.id.back_lay:
			id = 6;
			showColorDialog();
			break;
		}
	}

	@Override
	public void onCancel(AmbilWarnaDialogFragment dialog) {
	}

	/**
	 * For each id the color is saved, the service is restarted if running, and the matching swatch
	 * and preview are repainted. The preview changes after the restart call, on the UI thread.
	 */
	@Override
	public void onOk(AmbilWarnaDialogFragment dialog, int color) {

		mColor = color;
		if (id == 1) {
			low.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("low", mColor);
			ed.apply();
			if (count == 1)
				update();
			pv1.setTextColor(mColor);
		}
		if (id == 2) {
			norm.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("norm", mColor);
			ed.apply();
			if (count == 1)
				update();
			pv2.setTextColor(mColor);
		}
		if (id == 3) {
			high.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("high", mColor);
			ed.apply();
			if (count == 1)
				update();
			pv3.setTextColor(mColor);
		}
		if (id == 4) {
			dop1.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("dop1", mColor);
			ed.apply();
			if (count == 1)
				update();
			pv4.setTextColor(mColor);
		}
		if (id == 5) {
			dop2.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("dop2", mColor);
			ed.apply();
			if (count == 1)
				update();
			pv5.setTextColor(mColor);
		}
		// c_back is updated too, so later toggling of the shadow checkbox uses the new color. The
		// shadow is drawn at once, since this row is only clickable while the box is checked.
		if (id == 6) {
			background.setBackgroundColor(mColor);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("back", mColor);
			ed.apply();
			c_back = mColor;
			if (count == 1)
				update();

			pv1.setShadowLayer(3, 3, 3, mColor);
			pv2.setShadowLayer(3, 3, 3, mColor);
			pv3.setShadowLayer(3, 3, 3, mColor);
			pv4.setShadowLayer(3, 3, 3, mColor);
			pv5.setShadowLayer(3, 3, 3, mColor);
		}

	}

	/**
	 * Seeds the picker with the stored color for the current id, using the same defaults as
	 * onCreate, so an untouched row opens on its default color.
	 */
	private void showColorDialog() {
		int thisColor = 0;
		if (id == 1)
			thisColor = sp.getInt("low", Color.parseColor(Constants.COLOR_LOWC));
		if (id == 2)
			thisColor = sp.getInt("norm", Color.parseColor(Constants.COLOR_NORMC));
		if (id == 3)
			thisColor = sp.getInt("high", Color.parseColor(Constants.COLOR_HIGHC));
		if (id == 4)
			thisColor = sp.getInt("dop1", Color.parseColor(Constants.COLOR_DOP1));
		if (id == 5)
			thisColor = sp.getInt("dop2", Color.parseColor(Constants.COLOR_DOP2));

		if (id == 6)
			thisColor = sp.getInt("back", Color.parseColor(Constants.COLOR_BACK));

		// The fragment is shown through a new transaction under the tag "color_picker_dialog",
		// with this activity as its listener for onOk and onCancel.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		AmbilWarnaDialogFragment fragment = AmbilWarnaDialogFragment
				.newInstance(thisColor, android.R.style.Theme_Dialog);
		fragment.setOnAmbilWarnaListener(this);
		fragment.show(ft, "color_picker_dialog");
	}

	/**
	 * True for two seconds after a first back press.
	 */
	boolean doubleBackToExitPressedOnce;

	@Override
	public void onBackPressed() {
		// A second press inside the window shows the ad and then finishes through the normal back
		// handling.
		if (doubleBackToExitPressedOnce) {
			startAppAd.showAd();
			startAppAd.loadAd();
			super.onBackPressed();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			// Clears the flag after 2000 ms, so a later single press shows the toast again instead
			// of exiting.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}

	}

}
