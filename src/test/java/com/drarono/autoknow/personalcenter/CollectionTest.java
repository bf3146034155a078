/*
 * Covers favourite car series. One test adds a series from the favourites screen through the brand
 * and series lists. Another shows a saved favourite, opens it and deletes it with a long press. A
 * third toggles the favourite with the series page's checkbox. Rows are checked only after rows()
 * or await sees the adapter count and the looper has laid them out.
 */
package com.drarono.autoknow.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hans.mydb.in.DD;
import com.drarono.autoknow.R;
import com.drarono.autoknow.db.CollectionModel;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;

public class CollectionTest extends AppTest {

	/**
	 * Waits for an exact adapter count, so it also serves to wait for an empty list after a
	 * delete.
	 */
	private static void rows(final ListView list, final int count) {
		await(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void addASeriesToFavourites() {
		// The controller is kept so the screen can be paused and resumed later, as if the add
		// screen had closed over it.
		ActivityController<ModelCollectionFragmentActivity> controller = Robolectric.buildActivity(ModelCollectionFragmentActivity.class).setup();
		click(controller.get(), R.id.tv_add_collection);
		Activity add = follow(nextStarted());
		final ListView brands = (ListView) add.findViewById(R.id.brandlist);
		await("brands", new Callable<Boolean>() {
			public Boolean call() {
				// More than two rows is required because row 1 is clicked next.
				return brands.getAdapter() != null && brands.getAdapter().getCount() > 2;
			}
		});
		brands.performItemClick(null, 1, 0);
		final ListView series = (ListView) add.findViewById(R.id.my_list);
		await("series", new Callable<Boolean>() {
			public Boolean call() {
				// The series list counts as loaded only when it has rows and no footer view is
				// left.
				return series.getFooterViewsCount() == 0 && series.getAdapter() != null && series.getAdapter().getCount() > 0;
			}
		});
		// Row 0 is the maker's heading, row 1 its first series.
		series.performItemClick(null, 1, 0);
		assertTrue(add.isFinishing());

		// Pausing and resuming lets the favourites screen run onResume again, where the new
		// favourite shows up in its list.
		controller.pause().resume();
		ListView list = (ListView) controller.get().findViewById(R.id.lv);
		rows(list, 1);
		// A short idle lets the list lay out its rows; getChildAt returns only rows that have been
		// laid out.
		idle(100);
		assertEquals("奥迪A4L", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_name)).getText().toString());
	}

	@Test
	public void seeAndRemoveAFavourite() {
		// The favourite is written straight into the database through DD, so the test starts with
		// one saved row without using the add screens.
		DD.saveSingle(new CollectionModel("2593", "奥迪A4L", "在售", null));
		Activity profile = launch(PersonalCenterActivity.class, new Intent());
		click(profile, R.id.ll_model_collection);
		Activity favourites = follow(nextStarted());
		ListView list = (ListView) favourites.findViewById(R.id.lv);
		rows(list, 1);
		idle(100);
		View row = list.getChildAt(0);
		list.performItemClick(row, 0, 0);
		Intent open = nextStarted();
		// Tapping the row opens the series page, with the saved id as serialid.
		assertEquals(QuestBySeriesFragmentActivityNew.class.getName(), open.getComponent().getClassName());
		assertEquals("2593", open.getStringExtra("serialid"));

		assertTrue("a long press is not also a tap", list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
		// Confirming the dialog deletes the favourite, and the list then shows zero rows and the
		// empty text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		rows(list, 0);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void seriesPageCheckboxAddsAndRemovesTheFavourite() {
		final Activity page = launch(QuestBySeriesFragmentActivityNew.class, new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		await("the series header", new Callable<Boolean>() {
			public Boolean call() {
				// The checkbox tag is set once the series header has loaded, so the test waits for
				// it before the first tap.
				return page.findViewById(R.id.cb_collect).getTag() != null;
			}
		});
		// Each tap shows a toast and writes through to the database: the first adds the series,
		// the second removes it again.
		click(page, R.id.cb_collect);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("奥迪A4L", DD.get(CollectionModel.class, null).get(0).getCarName());
		click(page, R.id.cb_collect);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(DD.get(CollectionModel.class, null).isEmpty());
	}
}
