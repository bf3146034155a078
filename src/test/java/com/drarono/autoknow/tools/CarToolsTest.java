/*
 * Tests the car tools: the compare list filled through the brand → series → model picker, the
 * comparison table in portrait and landscape, and the purchase calculator with its loan figures.
 * find and tap locate list items by the name of whichever model class the adapter returns, and
 * pick walks the picker's three lists in order. tool keeps the ActivityController of the tool
 * screen so a test can pause and resume it after the picker finishes, which is when the picked car
 * appears. rows and params flatten list rows into strings built through each adapter's getView.
 */
package com.drarono.autoknow.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.CarSummaryModel;

/** Jobs 48-50: picking cars to compare, comparing them, the purchase calculator. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarToolsTest extends AppTest {

	/** The list position whose item has that name (brand, series or model), or -1. */
	private static int find(Activity a, int listId, String name) {
		ListView list = (ListView) a.findViewById(listId);
		// Until the list exists and has an adapter the loop does not run and -1 comes back, which
		// tap's await treats as not ready.
		for (int p = 0; list != null && list.getAdapter() != null && p < list.getCount(); p++) {
			Object o = list.getItemAtPosition(p);
			// Brands, series and models are matched by getName, getAliasName and getmCarName; any
			// other item gives null, which never equals a name.
			String n = o instanceof AllMasterModel ? ((AllMasterModel) o).getName() : o instanceof AllSerialModel ? ((AllSerialModel) o).getAliasName()
					: o instanceof CarSummaryModel ? ((CarSummaryModel) o).getmCarName() : null;
			if (name.equals(n)) {
				return p;
			}
		}
		return -1;
	}

	private static void tap(Activity a, int listId, String name) {
		// The picker's lists fill asynchronously, so it waits for the name, then looks the
		// position up again in the filled list.
		await(name, () -> find(a, listId, name) >= 0);
		ListView list = (ListView) a.findViewById(listId);
		int p = find(a, listId, name);
		// The click carries a freshly built row view, the position and the adapter's item id, as a
		// tap on that row would.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getItemIdAtPosition(p));
	}

	/** Picks brand → series → model in the car picker the app started last; the picker closes. */
	private static void pick(String brand, String series, String car) {
		// The picker is the activity the last click started.
		Activity picker = follow(nextStarted());
		tap(picker, R.id.brandlist, brand);
		tap(picker, R.id.my_list, series);
		tap(picker, android.R.id.list, car);
		// Choosing the model closes the picker, handing its choice back to the tool screen.
		assertTrue(picker.isFinishing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 工具 → the tool at that button; its controller, to pause and resume it around the picker. */
	private static ActivityController<CarToolsFragmentActivity> tool(int button) {
		Activity tools = launch(CarToolsActivity.class, new Intent());
		click(tools, button);
		// Keeps the controller of the screen built from the intent the button started; the compare
		// tool and the calculator both open in this one activity class.
		return Robolectric.buildActivity(CarToolsFragmentActivity.class, nextStarted()).setup();
	}

	/** 车型对比 with the given models ("series/model", all of 大众 here) added through its picker. */
	private static ActivityController<CarToolsFragmentActivity> compareList(String... cars) {
		ActivityController<CarToolsFragmentActivity> c = tool(R.id.car_tools_compare);
		for (String car : cars) {
			click(c.get(), R.id.compare_add_btn);
			// The compare tool asks the picker for cartype 300; the calculator asks for 100.
			assertEquals(300, shadowOf(c.get()).peekNextStartedActivity().getIntExtra("cartype", 0));
			// Each argument splits at "/" into series and model, so text after a second "/" would
			// be dropped.
			pick("大众", car.split("/")[0], car.split("/")[1]);
			// Pausing and resuming lets the screen show the picked car before the next add.
			c.pause().resume();
		}
		return c;
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// getCount includes header views, so the loop starts after them and reads only each row's
		// compare_carname_tv.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.compare_carname_tv)).getText().toString());
		}
		return out;
	}

	@Test
	public void pickedCarsAreListedToggledAndCompared() {
		ActivityController<CarToolsFragmentActivity> c = compareList("朗逸/2014款 1.6L 手动舒适版", "帕萨特/2014款 1.8TSI DSG尊荣版");
		Activity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.listView);
		// The last car picked is listed first; each entry is series, model and year joined by
		// three spaces.
		assertEquals("[帕萨特   2014款 1.8TSI DSG尊荣版   2014款, 朗逸   2014款 1.6L 手动舒适版   2014款]", rows(list).toString());
		// The message counts the selected cars against the limit of 3.
		assertEquals("最多选择3个，已选择2个车款", text(a, R.id.compare_message_tv));
		View first = list.getAdapter().getView(1, null, list);
		// A long click is consumed and opens a dialog, dismissed here without a choice, so both
		// cars stay listed.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, first, 1, 0));
		ShadowDialog.getLatestDialog().dismiss();
		// A plain click on the first row, 帕萨特, unselects it: the count falls from 2 to 1.
		list.performItemClick(first, 1, 0);
		assertEquals("最多选择3个，已选择1个车款", text(a, R.id.compare_message_tv));
		click(a, R.id.compare_start_btn);
		Intent compare = nextStarted();
		assertEquals(CompareCarActivity.class.getName(), compare.getComponent().getClassName());
		// Only selected cars are sent, so the one id left belongs to the 朗逸 model.
		assertEquals("[108101]", compare.getStringArrayListExtra("carids").toString());
		idle(100);
		screenshot(a, "j6-compare-list");
	}

	/** The compare screen's parameter rows: "title:car1|car2|car3", the colour of the values first when asked. */
	private static List<String> params(Activity compare, boolean colour) {
		ListView params = (ListView) compare.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < params.getCount(); i++) {
			View row = params.getAdapter().getView(i, null, params);
			TextView v1 = (TextView) row.findViewById(R.id.txtView1), v3 = (TextView) row.findViewById(R.id.txtView3);
			// Each row becomes "title:first|second", with "|third" only when the third column is
			// shown, e.g. "排量:1.8L|1.6L"; with colour the first value's ARGB hex leads, e.g.
			// "fff24123 排量:1.8L|1.6L".
			rows.add((colour ? Integer.toHexString(v1.getCurrentTextColor()) + " " : "") + ((TextView) row.findViewById(R.id.txtView)).getText() + ":"
					+ v1.getText() + "|" + ((TextView) row.findViewById(R.id.txtView2)).getText() + (v3.getVisibility() == View.VISIBLE ? "|" + v3.getText() : ""));
		}
		return rows;
	}

	@Test
	public void comparedCarsShowTheirOwnParameters() {
		Activity a = compareList("朗逸/2014款 1.6L 手动舒适版", "帕萨特/2014款 1.8TSI DSG尊荣版").get();
		click(a, R.id.compare_start_btn);
		Intent intent = nextStarted();
		Activity compare = follow(intent);
		// The table fills after the screen opens; 帕萨特's 22.59万元 comes first, so the columns follow
		// the compare list, newest first.
		await("parameters", () -> params(compare, false).contains("厂商指导价:22.59万元|12.99万元"));
		assertEquals("2014款 1.8TSI DSG尊荣版", text(compare, R.id.car1Txt2));
		assertEquals("2014款 1.6L 手动舒适版", text(compare, R.id.car2Txt2));
		// With two cars the third column is hidden in portrait.
		assertEquals(View.GONE, compare.findViewById(R.id.car3).getVisibility());
		click(compare, R.id.right_btn);
		assertEquals("取消高亮", text(compare, R.id.right_btn));
		List<String> rows = params(compare, true);
		// A row whose values differ (1.8L and 1.6L) is coloured f24123; one whose values agree (4个
		// and 4个) keeps 333333.
		assertTrue(rows.toString(), rows.contains("fff24123 排量:1.8L|1.6L") && rows.contains("ff333333 车门数:4个|4个"));
		idle(100);
		screenshot(compare, "j6-compare");

		// Adds the land qualifier for the rest of the test; the same intent then builds a new
		// compare screen in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		Activity wide = follow(intent);
		// In landscape the third column shows even for two cars, so the row gains an empty third
		// value and its header offers 添加车款.
		await("landscape parameters", () -> params(wide, false).contains("排量:1.8L|1.6L|"));
		assertEquals(View.VISIBLE, wide.findViewById(R.id.car3).getVisibility());
		assertEquals("添加车款", text(wide, R.id.car3Txt1));
	}

	@Test
	public void pickedCarFillsTheCalculator() {
		ActivityController<CarToolsFragmentActivity> c = tool(R.id.car_tools_culator);
		click(c.get(), R.id.selectCarRl);
		assertEquals(100, shadowOf(c.get()).peekNextStartedActivity().getIntExtra("cartype", 0));
		pick("大众", "朗逸", "2014款 1.6L 手动舒适版");
		// The picked car appears only after the pause and resume; its price 129900 then drives the
		// costs checked below.
		Activity a = c.pause().resume().get();
		assertEquals("朗逸 2014款 1.6L 手动舒适版", text(a, R.id.carNameTxt));
		assertEquals("129900", text(a, R.id.lcjgEdtTxt));
		// 129900 / 1.17 × 10% = 11,102.56, shown rounded as 11,103元.
		assertEquals("11,103元", text(a, R.id.gcsTxt));
		assertEquals("147,107元", text(a, R.id.fullPaymentTxt));
		idle(100);
		screenshot(a, "j6-calculator");
	}

	private static void choose(Activity a, int button, int item) {
		click(a, button);
		// Each choice button opens an AlertDialog list; clicking its row at index item picks that
		// option.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, item);
	}

	@Test
	public void calculatorCostsFollowPriceAndChoices() {
		// A bare Intent opens the activity on the calculator with no car chosen, so the price is
		// typed in.
		Activity a = Robolectric.buildActivity(CarToolsFragmentActivity.class, new Intent()).setup().get();
		type(a, R.id.lcjgEdtTxt, "200000");
		choose(a, R.id.sfblBtn01, 1);
		choose(a, R.id.hknxBtn01, 4);
		choose(a, R.id.ccsysBtn, 2);
		choose(a, R.id.jqxBtn, 1);
		choose(a, R.id.dszrxBtn, 2);
		((CompoundButton) a.findViewById(R.id.clssxToggleBtn)).setChecked(true);
		((CompoundButton) a.findViewById(R.id.qcdqxToggleBtn)).setChecked(false);
		((CompoundButton) a.findViewById(R.id.bjmptyxToggleBtn)).setChecked(true);
		assertEquals("40%", text(a, R.id.sfblBtn01));
		// 200000 / 1.17 × 10%; 480 + 1100 tax and compulsory insurance; 1131 liability (6+ seats, 200,000)
		// + 459 + 1.088% vehicle loss + 20% excess of both
		assertEquals("17,094元", text(a, R.id.gcsTxt));
		assertEquals("480元", text(a, R.id.ccsysTxt));
		assertEquals("1,100元", text(a, R.id.jqxTxt));
		// 1131 + 459 + 1.088% × 200000 = 1131 + 459 + 2176 = 3766, and 3766 × 1.2 = 4519.2, shown
		// as 4,519元.
		assertEquals("4,519元", text(a, R.id.sybxTxt));
		// The purchase total is 223,693, so the costs on top of the 200000 price come to 23,693.
		assertEquals("223,693元", text(a, R.id.fullPaymentTxt));
		click(a, R.id.loanBtn);
		assertEquals(View.VISIBLE, a.findViewById(R.id.loanLl).getVisibility());
		// 40% down plus all costs; 120000 over 60 months at 6.40% a year
		assertEquals("103,693元", text(a, R.id.sfTxt));
		// Monthly rate 6.40% / 12 ≈ 0.5333%; 120000 × 0.005333 / (1 − 1.005333^−60) ≈ 2342.32,
		// shown as 2,342元.
		assertEquals("2,342元", text(a, R.id.ygTxt));
		// Interest uses the unrounded payment: 2342.32 × 60 − 120000 ≈ 20,539, not the 20,520 that
		// 2,342 × 60 would give.
		assertEquals("20,539元", text(a, R.id.lxTxt));
		// The full price 223,693 plus the interest 20,539.
		assertEquals("244,232元", text(a, R.id.zjTxt));
	}
}
