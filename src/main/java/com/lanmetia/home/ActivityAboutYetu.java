package com.lanmetia.home;

import android.os.Bundle;
import android.widget.TextView;

import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.uimodle.ModelActivity;

/**
 * 关于野途：应用开发者的介绍
 */
public class ActivityAboutYetu extends ModelActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_yetu);
		setCenterTitle(0, getString(R.string.str_about_yetu));
		((TextView) findViewById(R.id.tvVersionNum)).setText("v" + QhhApplication.VERSION);
	}
}
