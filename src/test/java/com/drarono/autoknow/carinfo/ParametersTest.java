/*
 * Reads a car's parameter list from two hosts, the dealer tab activity and the series page's
 * parameter fragment, and compares its rows as key=value text. awaitRows waits until the first row
 * shows the expected text. This also covers switching cars, when the older rows are still present.
 * header finds the list header that holds a given view, so the size and colour sections can be
 * checked.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;

/** Job 42: a model's parameters, on the dealer page's 参数配置 tab and the series page's 配置 tab. */
public class ParametersTest extends AppTest {
	private static void awaitRows(final ListView list, final String firstRow) {
		await("parameter rows of " + firstRow, new Callable<Boolean>() {
			public Boolean call() {
				// The adapter check comes first because rows() reads the adapter's count; matching
				// the first row waits out the previous car's data.
				return list.getAdapter() != null && rows(list).size() > 0 && rows(list).get(0).equals(firstRow);
			}
		});
	}

	/** Each parameter row as "key=value" pairs. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = text(row, R.id.tv_key1) + "=" + text(row, R.id.tv_value1);
			// A row with an empty second key holds one parameter, written alone as in
			// 综合油耗=6.8L/100km; otherwise both pairs are joined by a space.
			rows.add(text(row, R.id.tv_key2).isEmpty() ? text : text + " " + text(row, R.id.tv_key2) + "=" + text(row, R.id.tv_value2));
		}
		return rows;
	}

	/** The list header holding the given view. */
	private static View header(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// For header positions the list's header wrapper returns the header view itself, so
			// this is the view on screen.
			View header = list.getAdapter().getView(i, null, list);
			if (header.findViewById(id) != null) {
				return header;
			}
		}
		// Callers then fail on the lookup with a NullPointerException.
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theDealerPageShowsTheCarsParametersToTheLastOddOne() {
		Activity dealer = launch(CarDealerActivity.class, new Intent().putExtra("carid", "105581").putExtra("serialid", "2593")
				.putExtra("carname", "2014款 35 TFSI 自动标准型").putExtra("type", 2));
		// The tab's activity is looked up by its tag in the tab host's local activity manager.
		Activity detail = ((TabActivity) dealer).getLocalActivityManager().getActivity("CarDetailActivity");
		ListView list = (ListView) detail.findViewById(R.id.listView);
		// The type extra here is 2; rows are read once the first row shows 厂商指导价=30.18万元.
		awaitRows(list, "厂商指导价=30.18万元 保修政策=两年不限公里");
		View size = header(list, R.id.OutSet_Length);
		assertEquals("长:4761mm", text(size, R.id.OutSet_Length));
		assertEquals("接近角:14°", text(size, R.id.OutSet_NearCorner));
		assertEquals(1, ((LinearLayout) header(list, R.id.color).findViewById(R.id.color)).getChildCount());
		// The group 底盘 holds one parameter: the last row is a single one.
		assertEquals("[厂商指导价=30.18万元 保修政策=两年不限公里, 排量=2.0L 最大功率=132kW, 变速箱=8挡无级变速 0-100km/h加速=8.3s, "
				+ "综合油耗=6.8L/100km, 车门数=4个 座位数=5个, 油箱容积=65L, 气缸数=4个 最大扭矩=320N·m, 燃料类型=汽油, 驱动方式=前置前驱]",
				rows(list).toString());
	}

	@Test
	public void theSeriesTabShowsColoursInRowsOfFiveAndSwitchesCars() {
		FragmentActivity series = (FragmentActivity) launch(QuestBySeriesFragmentActivityNew.class,
				new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		click(series, R.id.button_parameter);
		View tab = series.getSupportFragmentManager().findFragmentById(R.id.fragment_parameter).getView();
		ListView list = (ListView) tab.findViewById(R.id.listView);
		awaitRows(list, "厂商指导价=30.18万元 保修政策=两年不限公里");
		assertEquals("2014款 2.0T 2014款 35 TFSI 自动标准型", text(tab, R.id.car_tv));
		// 冰川白, 幻影黑 and 季风灰 share one row.
		LinearLayout colours = (LinearLayout) header(list, R.id.color).findViewById(R.id.color);
		assertEquals(1, colours.getChildCount());
		assertEquals(3, ((LinearLayout) colours.getChildAt(0)).getChildCount());

		tab.findViewById(R.id.car_tv).performClick();
		ListView cars = (ListView) tab.findViewById(R.id.car_list);
		assertEquals(View.VISIBLE, cars.getVisibility());
		// Position 2 switches to the 2013 30 TFSI, and awaitRows waits until the first row shows
		// its guide price of 27.28万元.
		cars.performItemClick(null, 2, 2);
		awaitRows(list, "厂商指导价=27.28万元 保修政策=两年不限公里");
		assertEquals("排量=1.8L 最大功率=118kW", rows(list).get(1));
		assertEquals("2013款 1.8T 2013款 30 TFSI 手动舒适型", text(tab, R.id.car_tv));
		// colours is the header found before the switch, and after the switch it again holds a
		// single row.
		assertEquals(1, colours.getChildCount());
	}
}
