/*
 * Animates a radial menu. startAnimationsIn slides each ImageButton of the wrapper, except the
 * menu_item_11 anchor, from the anchor out to its laid-out place and makes it clickable.
 * startAnimationsOut slides the buttons back and hides them when each slide ends. toX and toY give
 * the delta from an item's place to the anchor, so the same value serves as the start offset going
 * in and the end offset going out. initOffset must run first for the fallback offsets to match the
 * screen density.
 */
package com.drarono.autoknow.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.drarono.autoknow.R;

/**
 * The picture viewer's fan-out menu: the ImageButtons of a wrapper fly out of, and back into, the
 * toggle button menu_item_11 (or, when that is outside the wrapper, the wrapper's bottom-left
 * corner moved by the offsets).
 */
public class MyAnimations {

	/**
	 * Pixel offsets used only when the wrapper has no menu_item_11; initOffset rescales them from
	 * dp.
	 */
	private static int xOffset = 15;
	private static int yOffset = -13;

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 3 these become 32 and -26 px.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation createItemClickAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.sat_item_anim_click);
	}

	public static Animation getShowAnimation(int delayMs) {
		Animation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(300);
		anim.setStartOffset(delayMs);
		return anim;
	}

	public static void startAnimationsIn(ViewGroup wrapper, int ms) {
		View anchor = wrapper.findViewById(R.id.menu_item_11);
		for (int i = 0; i < wrapper.getChildCount(); i++) {
			final View item = wrapper.getChildAt(i);
			if (!(item instanceof ImageButton) || item == anchor) {
				continue;
			}
			Animation anim = new TranslateAnimation(toX(wrapper, anchor, item), 0, toY(wrapper, anchor, item), 0);
			anim.setDuration(ms);
			// Items start staggered by child index: with ms = 300, the fourth child (i = 3) starts
			// 90 ms after the first.
			anim.setStartOffset(i * ms / 10);
			anim.setInterpolator(new OvershootInterpolator(2f));
			item.setVisibility(View.VISIBLE);
			item.setClickable(true);
			item.startAnimation(anim);
		}
	}

	public static void startAnimationsOut(View clicked, Activity activity, ViewGroup wrapper, int ms) {
		View anchor = wrapper.findViewById(R.id.menu_item_11);
		int count = wrapper.getChildCount();
		for (int i = 0; i < count; i++) {
			final View item = wrapper.getChildAt(i);
			if (!(item instanceof ImageButton) || item == anchor) {
				continue;
			}
			Animation anim = new TranslateAnimation(0, toX(wrapper, anchor, item), 0, toY(wrapper, anchor, item));
			anim.setDuration(ms);
			// The clicked item retracts at once, and the others start in reverse child order. With
			// count 5 and ms = 300, child 4 waits 30 ms and child 0 waits 150 ms.
			anim.setStartOffset(item == clicked ? 0 : (count - i) * ms / 10);
			anim.setInterpolator(new AnticipateInterpolator(2f));
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// A TranslateAnimation does not move the view itself, so the item is hidden
					// only once its slide back ends.
					item.setVisibility(View.INVISIBLE);
				}
			});
			// Made unclickable at the start, so an item still in flight cannot be tapped.
			item.setClickable(false);
			item.startAnimation(anim);
		}
	}

	private static float toX(ViewGroup wrapper, View anchor, View item) {
		// Without an anchor, the target left edge is xOffset from the wrapper's left.
		int x = anchor != null ? anchor.getLeft() : xOffset;
		return x - item.getLeft();
	}

	private static float toY(ViewGroup wrapper, View anchor, View item) {
		// Without an anchor, the item's bottom lines up with the wrapper's bottom, raised by
		// |yOffset| because yOffset is negative.
		int y = anchor != null ? anchor.getTop() : wrapper.getHeight() - item.getHeight() + yOffset;
		return y - item.getTop();
	}
}
