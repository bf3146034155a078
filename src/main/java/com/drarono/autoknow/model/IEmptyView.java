/*
 * Wraps a view shown in place of empty content. Each constructor makes the view clickable and
 * registers this object as its click handler, so a tap is forwarded to the optional
 * EmptyClickListener. show and hide switch the view between VISIBLE and GONE.
 */
package com.drarono.autoknow.model;

import android.view.LayoutInflater;
import android.view.View;

import com.drarono.autoknow.AutoKnowApplication;

public class IEmptyView implements View.OnClickListener {

	private View emptyView;

	private EmptyClickListener emptyClickListener;

	public interface EmptyClickListener {
		public void onEmptyClick();
	}

	public IEmptyView(View view) {
		this(view, null);
	}

	public IEmptyView(int layoutID) {
		this(layoutID, null);
	}

	public IEmptyView(int layoutID, EmptyClickListener emptyClickListener) {
		// Inflates with the application context and no parent, so the root's layout parameters
		// from the XML are not applied until the view is added to a container.
		this.emptyView = LayoutInflater.from(AutoKnowApplication.getInstance()).inflate(layoutID, null);
		if (emptyView == null) {
			throw new RuntimeException("EmptyView is null");
		}
		this.emptyClickListener = emptyClickListener;
		this.emptyView.setClickable(true);
		this.emptyView.setOnClickListener(this);
	}

	public IEmptyView(View view, EmptyClickListener emptyClickListener) {
		if (view == null) {
			throw new RuntimeException("EmptyView is null");
		}
		this.emptyClickListener = emptyClickListener;
		this.emptyView = view;
		this.emptyView.setClickable(true);
		this.emptyView.setOnClickListener(this);
	}

	public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
		this.emptyClickListener = emptyClickListener;
	}

	public View getEmptyView() {
		return emptyView;
	}

	/**
	 * The replacement view is not made clickable and is not given this object as its listener, so
	 * clicks on it do not reach onEmptyClick.
	 */
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void hide() {
		emptyView.setVisibility(View.GONE);
	}

	public void show() {
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the current emptyView are forwarded, and nothing happens while no
		// listener is set.
		if (v == emptyView && null != emptyClickListener) {
			emptyClickListener.onEmptyClick();
		}
	}

}
