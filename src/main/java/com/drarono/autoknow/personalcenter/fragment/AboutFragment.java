/*
 * Shows the About screen. It inflates its layout and then fills the version line from the
 * application's version name, through the string resource about_txt_version.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;

/**
 * 关于：应用名、版本号与版权信息
 */
public class AboutFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false means the view is not attached to the container here. The fragment
		// machinery attaches it later.
		return inflater.inflate(R.layout.view_about, container, false);
	}

	@Override
	public void initView() {
		TextView version = (TextView) findViewById(R.id.text_version);
		// The version name is inserted into the format string about_txt_version. That resource
		// must therefore take exactly one string argument.
		version.setText(getString(R.string.about_txt_version, AutoKnowApplication.getInstance().getVersion()));
	}
}
