/*
 * Exercises the question tab's brand list, its series list and on-sale filter, the local brand
 * cache, the letter index, series search and the series page. Most tests open the tab through
 * questionTab() and wait on list sizes with rows(). They check where a click leads through
 * openedSeries(), which asserts that the series page was started and hands back its series id.
 * Brand-list counts include two rows ahead of the brands: six rows when served from the network,
 * or the cached brands plus two.
 */
package com.drarono.autoknow.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.dao.MasterDao;
import com.drarono.autoknow.db.CarTypesModel;
import com.drarono.autoknow.db.DBHandler;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.personalcenter.ModelCollectionFragmentActivity;
import com.drarono.autoknow.tools.CarToolsFragmentActivity;

/** Jobs 35-38: brands and series, finding a series, the series page. */
public class BrandsAndSeriesTest extends AppTest {

	/** Waits until the list shows the number of rows, then lets it lay them out. */
	public static void rows(final AbsListView list, final int count) {
		// The wait ends only once an adapter is attached and reports exactly count rows, so a
		// count of 0 means an attached but empty adapter, not a missing one.
		await(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		// Counting rows in the adapter does not lay out child views, so the idle gives tests that
		// call getChildAt something to find.
		idle(100);
	}

	static String openedSeries(Intent intent) {
		// Fails the test unless the intent targets the series page, so every caller checks the
		// destination as well as the id.
		assertEquals(QuestBySeriesFragmentActivityNew.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("serialid");
	}

	private static Activity questionTab() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.main_bottom_btn2);
		// The main screen hosts its tabs as embedded activities, so after the bottom button
		// switches tabs, the current embedded activity is the question tab.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String seriesNames(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SerialModel s = (SerialModel) list.getAdapter().getItem(i);
			// A row without an alias is a brand heading and is written in brackets, so "[大众] 帕萨特
			// 朗逸" reads as one heading followed by two series.
			names.append(s.getAliasName() != null ? s.getAliasName() : "[" + s.getBrandName() + "]").append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void browseBrandsThenSeries() {
		Activity tab = questionTab();
		ListView brands = (ListView) tab.findViewById(R.id.brandlist);
		rows(brands, 6);
		// Position 1 is not a brand: clicking it opens the model collection screen instead of
		// filling the series list.
		brands.performItemClick(null, 1, 0);
		assertEquals(ModelCollectionFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());

		brands.performItemClick(null, 4, 0);
		ListView series = (ListView) tab.findViewById(R.id.my_list);
		rows(series, 3);
		assertEquals("[大众] 帕萨特 朗逸", seriesNames(series));
		// Position 1 is the first series under the heading at position 0.
		series.performItemClick(null, 1, 0);
		Intent open = nextStarted();
		assertEquals("2371", openedSeries(open));
		assertEquals("帕萨特", open.getStringExtra("carname"));
	}

	@Test
	public void onSaleFilterHidesStoppedSeries() {
		Activity tab = questionTab();
		ListView brands = (ListView) tab.findViewById(R.id.brandlist);
		rows(brands, 6);
		brands.performItemClick(null, 4, 0);
		ListView series = (ListView) tab.findViewById(R.id.my_list);
		rows(series, 3);
		// Showing all series adds one stopped series, so 3 rows become 4; going back to on-sale
		// drops it again.
		tab.findViewById(R.id.radio_all).performClick();
		rows(series, 4);
		assertEquals("[大众] 帕萨特 捷达 朗逸", seriesNames(series));
		tab.findViewById(R.id.radio_in_sale).performClick();
		rows(series, 3);

		// The on-sale choice stays in force when another brand is picked, so the new brand also
		// lists 3 rows.
		brands.performItemClick(null, 3, 0);
		rows(series, 3);
		assertEquals("[宝马] 宝马3系 宝马X1", seriesNames(series));
	}

	@Test
	public void cachedBrandsAreUsedTodayAndReloadedWhenOld() {
		MasterModel own = new MasterModel();
		own.setMasterId("77");
		own.setName("本地品牌");
		own.setInitial("Z");
		own.setCoverPhoto("http://img.carapp.example/brand/77.png");
		ArrayList<MasterModel> cached = new ArrayList<MasterModel>();
		cached.add(own);
		// Seeds the local brand table with one freshly stamped brand, so the tab uses the cache: 1
		// cached brand plus the 2 leading rows gives 3 rows.
		MasterDao.getInstance().insertAfterDeleteOld(cached);
		ListView brands = (ListView) questionTab().findViewById(R.id.brandlist);
		rows(brands, 3);
		assertEquals("本地品牌", ((MasterModel) brands.getAdapter().getItem(2)).getName());

		ContentValues yesterday = new ContentValues();
		// Moves every cached row's updateTime back by 24 * 3600 * 1000 = 86,400,000 ms, one day.
		// That makes the cache old, so reopening the tab reloads the six network rows and position
		// 2 holds a network brand.
		yesterday.put("updateTime", String.valueOf(System.currentTimeMillis() - 24 * 3600 * 1000L));
		DBHandler.dbHandler.update("brand", yesterday, null, null);
		brands = (ListView) questionTab().findViewById(R.id.brandlist);
		rows(brands, 6);
		assertEquals("奥迪", ((MasterModel) brands.getAdapter().getItem(2)).getName());
	}

	@Test
	public void letterIndexScrollsToTheBrand() {
		ArrayList<MasterModel> cached = new ArrayList<MasterModel>();
		// Caches 26 brands, A to Z, with one per initial, so the list holds 26 + 2 = 28 rows.
		for (char c = 'A'; c <= 'Z'; c++) {
			MasterModel m = new MasterModel();
			m.setMasterId(String.valueOf(c));
			m.setName("品牌" + c);
			m.setInitial(String.valueOf(c));
			m.setCoverPhoto("http://img.carapp.example/brand/" + c + ".png");
			cached.add(m);
		}
		MasterDao.getInstance().insertAfterDeleteOld(cached);
		Activity tab = questionTab();
		ListView brands = (ListView) tab.findViewById(R.id.brandlist);
		rows(brands, 28);
		View letters = tab.findViewById(R.id.letter_list);
		// Touches the middle of the fourth of 27 equal slots in the letter strip; for a 270 px
		// strip that is y = 270 * 3.5 / 27 = 35. The test expects this slot to bring brand C to
		// the top.
		float y = letters.getHeight() * (3 + 0.5f) / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		idle(100);
		assertEquals("品牌C", ((MasterModel) brands.getItemAtPosition(brands.getFirstVisiblePosition())).getName());
	}

	@Test
	public void findASeriesByName() {
		Activity tab = questionTab();
		tab.findViewById(R.id.search_edittext).performClick();
		Intent search = nextStarted();
		// Opening search from the tab passes no keyword.
		assertEquals(null, search.getStringExtra("key_text"));
		Activity hot = follow(search);
		GridView grid = (GridView) hot.findViewById(R.id.gridView_hotcar);
		// Waits for the eight hot series; the grid's children are plain TextViews, and the first
		// one reads 朗逸.
		rows(grid, 8);
		assertEquals("朗逸", ((TextView) grid.getChildAt(0)).getText().toString());
		grid.getChildAt(1).performClick();
		// Clicking a hot series records it, which is why the relaunched search shows one history
		// entry.
		assertEquals("2593", openedSeries(nextStarted()));

		Activity again = launch(SearchCarActivity.class, new Intent());
		ListView history = (ListView) again.findViewById(R.id.container_history);
		rows(history, 1);
		// The history entry is the series clicked from the hot grid, id 2593.
		assertEquals("奥迪A4L", ((TextView) history.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
		// A partial name is enough to match a series.
		type(again, R.id.search_edittext, "帕萨");
		idle(100);
		ListView found = (ListView) again.findViewById(R.id.search_list);
		rows(found, 1);
		found.performItemClick(null, 0, 0);
		assertEquals("2371", openedSeries(nextStarted()));
		type(again, R.id.search_edittext, "特斯拉");
		// An unmatched name leaves an attached but empty adapter, and the empty-search view
		// appears.
		rows(found, 0);
		assertEquals(View.VISIBLE, again.findViewById(R.id.text_empty_search).getVisibility());
	}

	@Test
	public void searchCarTypesByKeyword() {
		// The questcar extra seeds the search, giving two matches before any typing; typing Q5
		// narrows them to one.
		Activity search = launch(CarTypeSearchActivity.class, new Intent().putExtra("questcar", "宝马"));
		ListView list = (ListView) search.findViewById(R.id.search_list_View);
		rows(list, 2);
		type(search, R.id.search_edittext, "Q5");
		rows(list, 1);
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted();
		assertEquals("2608", openedSeries(open));
		assertEquals("奥迪Q5", open.getStringExtra("carname"));
	}

	@Test
	public void openASeriesPage() {
		final Activity page = launch(QuestBySeriesFragmentActivityNew.class, new Intent().putExtra("serialid", "2608").putExtra("carname", "Q5"));
		// The carname extra is only a short label; the title is awaited until it shows the full
		// series name that the page loads itself.
		await("series title", new Callable<Boolean>() {
			public Boolean call() {
				return "奥迪Q5".equals(((TextView) page.findViewById(R.id.title)).getText().toString());
			}
		});
		// Opening the page stores one car type row, keyed by the series id 2608, in the local
		// database.
		assertEquals(1, DD.get(CarTypesModel.class, SeLectInfo._PkValueIs(CarTypesModel.class, "2608")).size());
		FragmentManager fragments = ((FragmentActivity) page).getSupportFragmentManager();
		// The price fragment starts hidden; the price button swaps it in and hides the question
		// fragment.
		assertTrue(fragments.findFragmentById(R.id.fragment_price).isHidden());
		click(page, R.id.button_price);
		idle(100);
		assertFalse(fragments.findFragmentById(R.id.fragment_price).isHidden());
		assertTrue(fragments.findFragmentById(R.id.fragment_quest).isHidden());
		click(page, R.id.image_pk);
		Intent compare = nextStarted();
		assertEquals(CarToolsFragmentActivity.class.getName(), compare.getComponent().getClassName());
		// The compare button opens the tools screen with its cartools extra set to 1.
		assertEquals(1, compare.getIntExtra("cartools", 0));
	}
}
