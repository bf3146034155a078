/*
 * Drives the city chooser: it opens the settings activity with the settingregister extra at 3 and
 * waits for the province list's adapter. It then reads each row's label and expands a province by
 * clicking its row. The cities are read from the grid inside that row. A picked city is checked in
 * the stored preferences and in the activity's result. expand repeats these steps so the second
 * test can open two provinces in turn.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.utils.preferencetool.AskPriceInfoPreferenceUtil;

/** Job 44: choosing a city, a province of the bundled list opened into the cities the server gives. */
public class ChooseCityTest extends AppTest {
	@Test
	public void aCityOfAProvinceIsSavedAndReturned() {
		final Activity cities = launch(SettingFragmentActivity.class, new Intent().putExtra("settingregister", 3));
		final ListView list = (ListView) cities.findViewById(R.id.proviceLstView);
		// The adapter check must pass before the loop below, which calls getAdapter().getCount()
		// and would fail on a null adapter.
		await("the provinces", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		List<String> rows = new ArrayList<String>();
		int guangdong = -1;
		// Starting at the header count skips list headers; the group labels 直辖市 and 省份 are read
		// along with the provinces, giving eleven entries.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Group label rows have no txtView, so their label is read from title_group.
			TextView name = (TextView) row.findViewById(row.findViewById(R.id.txtView) != null ? R.id.txtView : R.id.title_group);
			rows.add(name.getText().toString());
			// Keeps the index of the row labelled 广东; it stays -1 if none matches, and getView at
			// -1 below would fail.
			guangdong = "广东".equals(name.getText().toString()) ? i : guangdong;
		}
		assertEquals("[直辖市, 北京, 上海, 天津, 重庆, 省份, 广东, 河北, 江苏, 四川, 浙江]", rows.toString());

		final View row = list.getAdapter().getView(guangdong, null, list);
		list.performItemClick(row, guangdong, guangdong);
		// The grid is taken from the same row object passed to the click.
		final GridView grid = (GridView) row.findViewById(R.id.gridview);
		await("the cities of 广东", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(View.VISIBLE, row.findViewById(R.id.bottom).getVisibility());
		List<String> names = new ArrayList<String>();
		// Each grid item view is itself the TextView, so it is cast directly.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		assertEquals("[广州, 深圳, 佛山]", names.toString());

		// Position 1 of [广州, 深圳, 佛山] is 深圳, whose id 502 must appear both in the preferences and
		// in the cityid result extra.
		grid.performItemClick(null, 1, 1);
		assertEquals("502", AskPriceInfoPreferenceUtil.getCustomerCityId());
		assertEquals("深圳", AskPriceInfoPreferenceUtil.getCustomerCityName());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("502", shadowOf(cities).getResultIntent().getStringExtra("cityid"));
		assertTrue(cities.isFinishing());
	}

	@Test
	public void aCityIsTakenFromItsOwnProvincesGrid() {
		Activity cities = launch(SettingFragmentActivity.class, new Intent().putExtra("settingregister", 3));
		ListView list = (ListView) cities.findViewById(R.id.proviceLstView);
		// 广东 is opened before 河北; position 2 of the 广东 grid must still give 佛山 and 503, so the
		// choice follows the grid clicked, not the last province opened.
		GridView guangdong = expand(list, "广东");
		expand(list, "河北");
		guangdong.performItemClick(null, 2, 2);
		assertEquals("503", AskPriceInfoPreferenceUtil.getCustomerCityId());
		assertEquals("佛山", AskPriceInfoPreferenceUtil.getCustomerCityName());
	}

	private GridView expand(final ListView list, String province) {
		await("the provinces", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(row.findViewById(R.id.txtView) != null ? R.id.txtView : R.id.title_group);
			if (province.equals(name.getText().toString())) {
				list.performItemClick(row, i, i);
				final GridView grid = (GridView) row.findViewById(R.id.gridview);
				await("the cities of " + province, new Callable<Boolean>() {
					public Boolean call() {
						return grid.getAdapter() != null;
					}
				});
				return grid;
			}
		}
		// Reached only when no row below the headers has the province's label; the label is the
		// error message.
		throw new AssertionError(province);
	}
}
