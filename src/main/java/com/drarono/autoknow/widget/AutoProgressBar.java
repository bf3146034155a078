/*
 * ProgressBar with only the attribute constructor, so it can be declared in XML layouts.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress indicator shown while a picture page loads.
 */
public class AutoProgressBar extends ProgressBar {

	public AutoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
