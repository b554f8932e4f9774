package com.dalsarex.floatbatpercentage;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the app's name and what it does. MainActivity's about button opens it.
 */
public class About extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
