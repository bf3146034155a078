/*
 * One page of the guide pager, showing a single drawable. newInstance stores the page position and
 * the drawable resource in the arguments bundle, so they survive the fragment being recreated, and
 * onCreateView reads the drawable back from there.
 */
package com.drarono.autoknow.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarono.autoknow.R;

/**
 * One guide page showing its picture. The start button belongs to GuideActivity.
 */
public class GuideFragment extends Fragment {

	private static final String ARG_POSITION = "position";
	private static final String ARG_DRAWABLE = "drawable";

	public static GuideFragment newInstance(int position, int drawableRes) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putInt(ARG_DRAWABLE, drawableRes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.iv_guide);
		// This needs the arguments from newInstance. A fragment made with the bare constructor has
		// none.
		image.setImageResource(getArguments().getInt(ARG_DRAWABLE));
		return view;
	}
}
