/*
 * Builds a settings screen whose checkboxes, spinners, seek bars and colour rows edit appearance
 * values kept in the private "data" preferences, with five preview texts showing the colours, font
 * and shadow. onCreateView binds every widget into static fields, lets DefaultValues load the
 * stored values into them, and only then attaches the change listeners. Each listener saves its
 * value and, when the stored "count" equals 1, calls update to stop and start the FloatingText
 * service. Colour rows run onClick, then showColorDialog, then onOk, with the static id carrying
 * which row was clicked from one step to the next.
 */
package com.dalsarex.floatbatpercentage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialogFragment;
import yuku.ambilwarna.OnAmbilWarnaListener;

/**
 * Acts as its own click listener for the colour rows and as the colour picker's listener, so one
 * instance both opens the picker and receives the chosen colour.
 */
public class MainPage extends Fragment implements View.OnClickListener, OnAmbilWarnaListener {
    /**
     * Opened in onCreateView before DefaultValues runs; DefaultValues and every listener read and
     * write through it, so it must be set before either is used.
     */
    static SharedPreferences sp;

    /**
     * Last colour returned by the picker; onOk copies it into the swatch, the preference and, for
     * some rows, the preview text.
     */
    private static int mColor = 0;

    /**
     * Widgets and loaded values are static so that the static DefaultValues can reach them; each
     * onCreateView call rebinds them to the newly inflated layout.
     */
    static ImageView norm;
    static int normC;
    static LinearLayout normLay;

    static ImageView low;

    static int lowC;
    static LinearLayout lowLay;

    static ImageView high;
    static int highC;
    static LinearLayout highLay;

    static ImageView dop1;
    static int dop1_level;
    static LinearLayout dop1Lay;

    static ImageView dop2;
    static int dop2_level;
    static LinearLayout dop2Lay;

    static ImageView background;
    static int c_back;
    static LinearLayout backLay;
    static LinearLayout back_gen;

    static ImageView bnd;
    static int c_bnd;
    static LinearLayout bndLay;

    static ImageView cont;
    static int c_cont;
    static LinearLayout contLay;

    /**
     * symbol mirrors the "percent" preference and the percent checkbox.
     */
    static CheckBox percent;
    static boolean symbol =false;

    static CheckBox fon;
    static CheckBox auto;
    static CheckBox back;
    static boolean plug_state =false;
    static boolean auto_state =false;
    static boolean back_state =false;
    static boolean fon_state =false;

    /**
     * Five preview texts; pv1 to pv5 take the low, norm, high, dop1 and dop2 colours in that
     * order, and all share the chosen font and shadow.
     */
    static TextView pv1;
    static TextView pv2;
    static TextView pv3;
    static TextView pv4;
    static TextView pv5;

    /**
     * def_x and def_y hold the raw seek bar progress stored under s_x and s_y; their labels show
     * that progress minus SDVIG.
     */
    static int def_x;
    static TextView tvX;
    static SeekBar sbX;

    static int def_y;
    static TextView tvY;
    static SeekBar sbY;

    static LinearLayout ch_lay;
    static ImageView ch;
    static CheckBox charge;
    static int def_ch;
    /**
     * Starts true, but DefaultValues overwrites it from "charge_state" before the screen is used.
     */
    static boolean charge_state = true;

    static TextView tvBorder;
    static SeekBar sbBorder;
    static int def_t_bor;

    static TextView tvFon;
    static SeekBar sbFon;
    static int def_t_fon;

    static TextView sizeText;
    static SeekBar sbSize;
    /**
     * Stored text size, which is the size seek bar progress plus 20.
     */
    static int size;

    /**
     * Which colour row was clicked last, 1 to 9. onClick sets it, and showColorDialog and onOk
     * read it later, because onOk receives only the dialog and the colour, not the row. It keeps
     * its value after a cancel until the next row click.
     */
    static int id=0;

    static Spinner spFont;
    /**
     * Holds either the localized bold or italic label, or a font file name looked up under the
     * assets fonts folder.
     */
    String font;

    static Spinner gravity;
    /**
     * Spinner position for the gravity choice, stored under "gr".
     */
    static int gr;
    ArrayAdapter<String> mAdapterG;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.main_page,container, false);
        super.onCreate(savedInstanceState);

        final String[] gravExtra = new String[] {
                getResources().getString(R.string.grav10),
                getResources().getString(R.string.grav11),
                getResources().getString(R.string.grav12),
                getResources().getString(R.string.grav13)
        };

        // Ten gravity labels; an entry's position in this array is the number saved under "gr".
        final String[] gravNames = new String[] {
                getResources().getString(R.string.grav0),
                getResources().getString(R.string.grav1),
                getResources().getString(R.string.grav2),
                getResources().getString(R.string.grav3),
                getResources().getString(R.string.grav4),
                getResources().getString(R.string.grav5),
                getResources().getString(R.string.grav6),
                getResources().getString(R.string.grav7),
                getResources().getString(R.string.grav8),
                getResources().getString(R.string.grav9)
        };

        // Font labels; positions 0 and 1 choose a style of the default typeface, and positions 2
        // to 5 are mapped to asset file names in the selection listener.
        final String[] fonts = new String[] {
                getResources().getString(R.string.bold),
                getResources().getString(R.string.italic),
                "normal",
                "sans",
                "serif",
                "digital"
        };

        final String[] type = new String[] {
                getResources().getString(R.string.type_line),
                getResources().getString(R.string.type_text)
        };

        // Every key on this screen lives in the same private file named "data".
        sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);

        fon = (CheckBox) v.findViewById(R.id.background_check);
        percent = (CheckBox) v.findViewById(R.id.percent);
        auto = (CheckBox) v.findViewById(R.id.auto);
        back = (CheckBox) v.findViewById(R.id.back_check);
        charge = (CheckBox) v.findViewById(R.id.charge);

        pv1 = (TextView) v.findViewById(R.id.p1);
        pv2 = (TextView) v.findViewById(R.id.p2);
        pv3 = (TextView) v.findViewById(R.id.p3);
        pv4 = (TextView) v.findViewById(R.id.p4);
        pv5 = (TextView) v.findViewById(R.id.p5);

        tvFon = (TextView) v.findViewById(R.id.fonText);
        tvBorder = (TextView) v.findViewById(R.id.borderText);
        sizeText = (TextView) v.findViewById(R.id.sizeText);
        tvX = (TextView) v.findViewById(R.id.xText);
        tvY = (TextView) v.findViewById(R.id.yText);
        tvCh = (TextView) v.findViewById(R.id.ch_tv);

        sbFon = (SeekBar) v.findViewById(R.id.sbFon);
        sbSize = (SeekBar) v.findViewById(R.id.sbSize);
        sbBorder = (SeekBar) v.findViewById(R.id.sbBorder);
        sbY = (SeekBar) v.findViewById(R.id.sbY);
        sbX = (SeekBar) v.findViewById(R.id.sbX);

        normLay = (LinearLayout) v.findViewById(R.id.norm_lay);
        norm = (ImageView) v.findViewById(R.id.norm);

        lowLay = (LinearLayout) v.findViewById(R.id.low_lay);
        low = (ImageView) v.findViewById(R.id.low);

        highLay = (LinearLayout) v.findViewById(R.id.high_lay);
        high = (ImageView) v.findViewById(R.id.high);

        dop1Lay = (LinearLayout) v.findViewById(R.id.dop1_lay);
        dop1 = (ImageView) v.findViewById(R.id.dop1);

        dop2Lay = (LinearLayout) v.findViewById(R.id.dop2_lay);
        dop2 = (ImageView) v.findViewById(R.id.dop2);

        backLay = (LinearLayout) v.findViewById(R.id.back_lay);
        background = (ImageView) v.findViewById(R.id.back);

        bndLay = (LinearLayout) v.findViewById(R.id.bnd_lay);
        bnd = (ImageView) v.findViewById(R.id.bnd);

        contLay = (LinearLayout) v.findViewById(R.id.cont_lay);
        cont = (ImageView) v.findViewById(R.id.cont);

        ch_lay = (LinearLayout) v.findViewById(R.id.ch_lay);
        ch = (ImageView) v.findViewById(R.id.ch);

        back_gen = (LinearLayout) v.findViewById(R.id.back_gen_lay);

        // All nine colour rows are handled by onClick, which tells them apart by view id.
        normLay.setOnClickListener(this);
        lowLay.setOnClickListener(this);
        highLay.setOnClickListener(this);
        dop1Lay.setOnClickListener(this);
        dop2Lay.setOnClickListener(this);
        backLay.setOnClickListener(this);
        bndLay.setOnClickListener(this);
        contLay.setOnClickListener(this);
        ch_lay.setOnClickListener(this);

        // Runs after all widgets are bound and before any change listener is attached, so the
        // setChecked and setProgress calls inside it save nothing and restart nothing.
        DefaultValues(getActivity());

        // Only when the stored count is 1 does a change restart the service; with the default 0,
        // changes are only saved.
        count = sp.getInt("count", 0);

        // The back checkbox listener is not attached yet when DefaultValues checks it, so its
        // effect is applied here by hand: a shadow in c_back with radius 3 and offset 3,3, or a
        // zero shadow in the transparent colour.
        if(back_state) {
            back_state =true;
            backLay.setEnabled(true);
            pv1.setShadowLayer(3,3,3,c_back);
            pv2.setShadowLayer(3,3,3,c_back);
            pv3.setShadowLayer(3,3,3,c_back);
            pv4.setShadowLayer(3,3,3,c_back);
            pv5.setShadowLayer(3,3,3,c_back);
        } else {
            back_state =false;
            backLay.setEnabled(false);
            pv1.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
            pv2.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
            pv3.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
            pv4.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
            pv5.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
        }

        // Every checkbox listener follows one pattern: mirror the new state into its static flag,
        // save it under its key, then restart the service when count is 1.
        fon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    fon_state =true;
                } else {
                    fon_state =false;
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("fon_state",fon_state);
                edit.apply();
                if (count == 1)
                    update();
            }
        });

        // Besides saving back_state, turns the preview shadow on or off and enables the background
        // colour row only while the shadow is on.
        back.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    back_state =true;
                    backLay.setEnabled(true);

                    pv1.setShadowLayer(3,3,3,c_back);
                    pv2.setShadowLayer(3,3,3,c_back);
                    pv3.setShadowLayer(3,3,3,c_back);
                    pv4.setShadowLayer(3,3,3,c_back);
                    pv5.setShadowLayer(3,3,3,c_back);
                } else {
                    back_state =false;
                    backLay.setEnabled(false);

                    pv1.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
                    pv2.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
                    pv3.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
                    pv4.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
                    pv5.setShadowLayer(0,0,0,getResources().getColor(R.color.transparent));
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("back_state", back_state);
                edit.apply();
                if (count == 1)
                    update();
            }
        });

        // Saved under the key "auto", not "auto_state".
        auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    auto_state =true;
                } else {
                    auto_state =false;
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("auto",auto_state);
                edit.apply();
                if (count == 1)
                    update();
            }
        });
        // Saved under "charge_state"; no preview text changes for this option.
        charge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    charge_state =true;
                } else {
                    charge_state =false;
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("charge_state", charge_state);
                edit.apply();
                if (count == 1)
                    update();
            }
        });

        // Saved under the key "percent" from the symbol flag.
        percent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    symbol =true;
                } else {
                    symbol =false;
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("percent",symbol);
                edit.apply();
                if (count == 1)
                    update();
            }
        });

        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, type);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Kept in a field, unlike the font adapter, which is local to this method.
        mAdapterG = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, gravNames);
        mAdapterG.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        gravity = (Spinner) v.findViewById(R.id.spinner_grav);
        gravity.setAdapter(mAdapterG);
        gravity.setPrompt("Title");
        // A stored value outside 0 to 9 matches no branch, so the spinner stays on its first entry
        // while gr keeps the stored number.
        gr = sp.getInt("gr",0);
        if(gr==0)
            gravity.setSelection(0);
        if(gr==1)
            gravity.setSelection(1);
        if(gr==2)
            gravity.setSelection(2);
        if(gr==3)
            gravity.setSelection(3);
        if(gr==4)
            gravity.setSelection(4);
        if(gr==5)
            gravity.setSelection(5);
        if(gr==6)
            gravity.setSelection(6);
        if(gr==7)
            gravity.setSelection(7);
        if(gr==8)
            gravity.setSelection(8);
        if(gr==9)
            gravity.setSelection(9);
        // The selected position becomes the stored value; for example, picking the fourth entry
        // saves gr = 3 and restarts the service when count is 1.
        gravity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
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
                if(count == 1)
                    update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> mAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, fonts);
        mAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spFont = (Spinner) v.findViewById(R.id.spinner_font);
        spFont.setAdapter(mAdapter2);
        spFont.setPrompt("Title");

        // With no saved font the default is arial.ttf, which maps back to position 2, the "normal"
        // entry.
        font = sp.getString("font","arial.ttf");

        // Matches the stored string back to a spinner position; a string that matches none of the
        // six leaves the spinner at position 0.
        if(font.equals(getResources().getString(R.string.bold)))
            spFont.setSelection(0);
        if(font.equals(getResources().getString(R.string.italic)))
            spFont.setSelection(1);
        if(font.equals("arial.ttf"))
            spFont.setSelection(2);
        if(font.equals("sans.ttf"))
            spFont.setSelection(3);
        if(font.equals("serif.otf"))
            spFont.setSelection(4);
        if(font.equals("digital.ttf"))
            spFont.setSelection(5);
        // Positions 0 and 1 store the localized style label and restyle the default typeface;
        // positions 2 to 5 store a file name, for example position 4 stores serif.otf and loads
        // fonts/serif.otf from the assets.
        spFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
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
                }
                // Bold and italic are told apart by comparing against the same resource strings
                // that were stored, so the check must use the identical resources.
                if(font.equals(getResources().getString(R.string.italic)) || font.equals(getResources().getString(R.string.bold))){

                    if(font.equals(getResources().getString(R.string.bold))) {
                        pv1.setTypeface(null, Typeface.BOLD);
                        pv2.setTypeface(null, Typeface.BOLD);
                        pv3.setTypeface(null, Typeface.BOLD);
                        pv4.setTypeface(null, Typeface.BOLD);
                        pv5.setTypeface(null, Typeface.BOLD);
                    }
                    if(font.equals(getResources().getString(R.string.italic))) {
                        pv1.setTypeface(null, Typeface.ITALIC);
                        pv2.setTypeface(null, Typeface.ITALIC);
                        pv3.setTypeface(null, Typeface.ITALIC);
                        pv4.setTypeface(null, Typeface.ITALIC);
                        pv5.setTypeface(null, Typeface.ITALIC);
                    }

                } else {

                    // Each preview creates its own typeface from the asset rather than sharing one
                    // instance.
                    pv1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+font));
                    pv2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+font));
                    pv3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+font));
                    pv4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+font));
                    pv5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"+font));

                }

                // The font is saved after the previews change and before the optional restart.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("font", font);
                edit.apply();
                if(count == 1)
                    update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The label, the saved value and the service restart follow every progress step, so the
        // restarted service shows the new size.
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Label and stored value both add 20 to the progress; for example, progress 10
                // shows 30 and saves size 30.
                sizeText.setText(getResources().getString(R.string.text_size) + " (" +String.valueOf(seekBar.getProgress()+20)+")");
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("size",seekBar.getProgress()+20);

                edit.apply();
                if(count == 1)
                    update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The label and restart follow each progress step, but the value is saved only when the
        // touch ends, so any restarts during a drag happen before the new value is stored.
        sbFon.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                // Shows the raw progress with no offset, unlike the size and position bars.
                tvFon.setText(getResources().getString(R.string.tr_fon)+" ("+String.valueOf(seekBar.getProgress())+")");

                if(count == 1)
                    update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("tr_fon",seekBar.getProgress());
                edit.apply();

            }
        });
        // Same split as the background bar: the label and restart follow each step, while
        // "tr_border" is saved only when the touch ends.
        sbBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                tvBorder.setText(getResources().getString(R.string.tr_border)+" ("+String.valueOf(seekBar.getProgress())+")");
                if(count == 1)
                    update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("tr_border",seekBar.getProgress());
                edit.apply();

            }
        });
        sbY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The label subtracts SDVIG from the progress while the raw progress is saved; for
                // example, progress 0 shows -7 and progress 7 shows 0.
                tvY.setText(getResources().getString(R.string.set_y)+" ("+String.valueOf(seekBar.getProgress()-SDVIG)+")");
                if(count == 1)
                    update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor edit = sp.edit();
                // The raw progress is stored, not the shifted value shown in the label, so
                // DefaultValues can restore it straight into the seek bar.
                edit.putInt("s_y",seekBar.getProgress());
                edit.apply();

            }
        });
        // Works like the vertical bar, with the label shifted by SDVIG and the raw progress saved
        // under "s_x" when the touch ends.
        sbX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                tvX.setText(getResources().getString(R.string.set_x)+" ("+String.valueOf(seekBar.getProgress()-SDVIG)+")");
                if(count == 1)
                    update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("s_x",seekBar.getProgress());
                edit.apply();

            }
        });

        return  v;
    }

    /**
     * Read from the "count" preference in onCreateView; every listener compares it to 1 before
     * calling update.
     */
    static int count = 0;
    /**
     * Subtracted from the stored position progress when it is shown, so the labels can show
     * negative offsets.
     */
    static final int SDVIG = 7;

    /**
     * Stops and then starts FloatingText, so a running service is recreated after each change;
     * requires the fragment to be attached, since it goes through getActivity.
     */
    public void update() {
        getActivity().stopService(new Intent(getActivity(), FloatingText.class));
        getActivity().startService(new Intent(getActivity(), FloatingText.class));
    }

    /**
     * Bound in onCreateView alongside the other labels.
     */
    static TextView tvCh;

    @Override
    public void onClick(View view) {

        // Each row sets its number before opening the picker: 1 low, 2 norm, 3 high, 4 dop1, 5
        // dop2, 6 charge, 7 background, 8 bnd, 9 cont.
        switch (view.getId()) {
            case R.id.low_lay:
                id = 1;
                showColorDialog();
                break;
            case R.id.norm_lay:
                id=2;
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
            case R.id.ch_lay:
                id = 6;
                showColorDialog();
                break;
            case R.id.back_lay:
                id = 7;
                showColorDialog();
                break;
            case R.id.bnd_lay:
                id = 8;
                showColorDialog();
                break;
            case R.id.cont_lay:
                id = 9;
                showColorDialog();
                break;
        }
    }

    /**
     * A cancel saves nothing and leaves id as it was until the next row click.
     */
    @Override
    public void onCancel(AmbilWarnaDialogFragment ambilWarnaDialogFragment) {

    }

    @Override
    public void onOk(AmbilWarnaDialogFragment ambilWarnaDialogFragment, int color) {

        mColor = color;

        // Rows 1 to 5 update their swatch, save the colour, restart the service when count is 1,
        // then recolour the matching preview text.
        if(id==1) {
            low.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("low", mColor);
            ed.apply();
            if(count == 1)
                update();
            pv1.setTextColor(mColor);
        }
        if(id ==2) {
            norm.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("norm", mColor);
            ed.apply();
            if(count == 1)
                update();
            pv2.setTextColor(mColor);

        }
        if(id ==3) {
            high.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("high", mColor);
            ed.apply();
            if(count == 1)
                update();
            pv3.setTextColor(mColor);
        }
        if(id ==4) {
            dop1.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("dop1", mColor);
            ed.apply();
            if(count == 1)
                update();
            pv4.setTextColor(mColor);
        }
        if(id ==5) {
            dop2.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("dop2", mColor);
            ed.apply();
            if(count == 1)
                update();
            pv5.setTextColor(mColor);
        }
        // Rows 6, 8 and 9 change only the swatch and the stored value, since no preview text shows
        // these colours.
        if(id ==6) {
            ch.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("charge", mColor);
            ed.apply();
            if(count == 1)
                update();
        }
        // Also updates c_back, so later toggles of the back checkbox use the new shadow colour.
        if(id ==7) {
            background.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("back", mColor);
            ed.apply();
            c_back = mColor;
            if(count == 1)
                update();

            // Uses the same radius 3 and offset 3,3 as the back checkbox listener.
            pv1.setShadowLayer(3,3,3,mColor);
            pv2.setShadowLayer(3,3,3,mColor);
            pv3.setShadowLayer(3,3,3,mColor);
            pv4.setShadowLayer(3,3,3,mColor);
            pv5.setShadowLayer(3,3,3,mColor);
        }
        if(id ==8) {
            bnd.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("bnd", mColor);
            ed.apply();
            if(count == 1)
                update();
        }
        if(id ==9) {
            cont.setBackgroundColor(mColor);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("cont", mColor);
            ed.apply();
            if(count == 1)
                update();
        }
    }

    private void showColorDialog() {
        // Stays 0 if id is outside 1 to 9, so the picker would open on that colour.
        int color = 0;

        if(id==1) {
            // The picker starts from the stored colour, falling back to colour resources rather
            // than the Constants values used in DefaultValues.
            color = sp.getInt("low", getResources().getColor(R.color.low));
        }
        if(id ==2) {
            color = sp.getInt("norm", getResources().getColor(R.color.norm));
        }
        if(id ==3) {
            color = sp.getInt("high", getResources().getColor(R.color.high));
        }
        if(id ==4) {
            color = sp.getInt("dop1", getResources().getColor(R.color.dop1));
        }
        if(id ==5) {
            color = sp.getInt("dop2", getResources().getColor(R.color.dop2));
        }
        if(id ==6) {
            color = sp.getInt("charge", getResources().getColor(R.color.low));
        }
        if(id ==7) {
            color = sp.getInt("back", getResources().getColor(R.color.black));
        }
        if(id ==8) {
            color = sp.getInt("bnd", getResources().getColor(R.color.black));
        }
        if(id ==9) {
            color = sp.getInt("cont", getResources().getColor(R.color.black));
        }

        // Shown through the activity's support fragment manager, with this fragment registered to
        // receive onOk and onCancel.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        AmbilWarnaDialogFragment fragment = AmbilWarnaDialogFragment.newInstance(color, android.R.style.Theme_Dialog);
        fragment.setOnAmbilWarnaListener(this);
        fragment.show(ft, "color_picker_dialog");
    }

    /**
     * Static loader that requires sp and every static widget to be set, because it calls methods
     * on them; ctx supplies only the label strings. Any missing key falls back to its Constants
     * default.
     */
    public static void DefaultValues(Context ctx){
        normC = sp.getInt("norm", Color.parseColor(Constants.COLOR_NORMC));
        lowC = sp.getInt("low", Color.parseColor(Constants.COLOR_LOWC));
        highC = sp.getInt("high", Color.parseColor(Constants.COLOR_HIGHC));

        dop1_level = sp.getInt("dop1", Color.parseColor(Constants.COLOR_DOP1));
        dop2_level = sp.getInt("dop2", Color.parseColor(Constants.COLOR_DOP2));

        c_back = sp.getInt("back", Color.parseColor(Constants.COLOR_BACK));
        c_bnd = sp.getInt("bnd", Color.parseColor(Constants.COLOR_BND));
        c_cont = sp.getInt("cont", Color.parseColor(Constants.COLOR_CONT));
        def_ch = sp.getInt("charge", Color.parseColor(Constants.COLOR_LOWC));

        def_t_bor = sp.getInt("tr_border", Constants.BORDER);
        def_t_fon = sp.getInt("tr_fon", Constants.FON);

        def_y = sp.getInt("s_y", Constants.DEF_Y);
        def_x = sp.getInt("s_x", Constants.DEF_X);

        size = sp.getInt("size", Constants.SIZE);

        plug_state =sp.getBoolean("plug", Constants.PLUG);
        symbol =sp.getBoolean("percent",Constants.PERCENT);
        auto_state = sp.getBoolean("auto",Constants.AUTO);
        back_state = sp.getBoolean("back_state",Constants.BACK_STATE);
        fon_state = sp.getBoolean("fon_state",Constants.FON_STATE);
        charge_state = sp.getBoolean("charge_state", Constants.CHARGE_STATE);

        // Seek bars get the raw stored progress; their listeners are not attached yet, so nothing
        // is saved here.
        sbFon.setProgress(def_t_fon);
        sbBorder.setProgress(def_t_bor);
        sbY.setProgress(def_y);
        sbX.setProgress(def_x);
        // the stored size is the seek bar progress plus 20
        sbSize.setProgress(size - 20);

        // Each swatch shows its stored colour, with the charge swatch falling back to the low
        // colour.
        norm.setBackgroundColor(normC);
        low.setBackgroundColor(lowC);
        high.setBackgroundColor(highC);
        dop1.setBackgroundColor(dop1_level);
        dop2.setBackgroundColor(dop2_level);
        background.setBackgroundColor(c_back);
        bnd.setBackgroundColor(c_bnd);
        cont.setBackgroundColor(c_cont);
        ch.setBackgroundColor(def_ch);

        // Previews use the same order as onOk: pv1 low, pv2 norm, pv3 high, pv4 dop1, pv5 dop2.
        pv1.setTextColor(lowC);
        pv2.setTextColor(normC);
        pv3.setTextColor(highC);
        pv4.setTextColor(dop1_level);
        pv5.setTextColor(dop2_level);

        // The size label shows the stored size directly, which already includes the 20 added to
        // the progress.
        sizeText.setText(ctx.getResources().getString(R.string.text_size) + " (" +String.valueOf(size)+")");
        tvBorder.setText(ctx.getResources().getString(R.string.tr_border)+" ("+String.valueOf(def_t_bor)+")");
        tvFon.setText(ctx.getResources().getString(R.string.tr_fon)+" ("+String.valueOf(def_t_fon)+")");

        // Position labels show the stored progress minus SDVIG, matching what the seek bar
        // listeners display.
        tvX.setText(ctx.getResources().getString(R.string.set_x)+" ("+String.valueOf(def_x - SDVIG)+")");
        tvY.setText(ctx.getResources().getString(R.string.set_y)+" ("+String.valueOf(def_y - SDVIG)+")");

        // The background colour row is enabled only while the shadow option is on.
        backLay.setEnabled(back_state);

        // Checkboxes are set before their listeners exist, so these calls change neither the
        // stored values nor the service.
        percent.setChecked(symbol);
        auto.setChecked(auto_state);
        back.setChecked(back_state);
        fon.setChecked(fon_state);

        charge.setChecked(charge_state);
    }
}
