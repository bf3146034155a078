/*
 * Robolectric tests of the ask-price form for one car. Each test opens the form and waits until
 * the loading dialog is gone and the dealer list is filled. It then reads or edits the header
 * fields and dealer rows through the list adapter, presses submit and waits for the expected
 * toast. The helpers are shared by every test: openForm launches and waits, dealers renders each
 * row as text, and submit clears old toasts before clicking. The tests cover opening from the
 * dealer page, field validation, changing the city through the settings screen, a submit still
 * pending when the form is destroyed, and a reload over outdated stored dealers.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.AskReplaceFragmentActivity;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.db.DBHandler;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.personalcenter.SettingFragmentActivity;
import com.drarono.autoknow.question.BrandsAndSeriesTest;

/** Job 43: asking dealers for their lowest price (car 105581, an 奥迪A4L the server's Beijing and Shanghai dealers sell). */
public class AskPriceTest extends AppTest {
	/** The form as the dealer page's title button opens it, once its dealers are listed. */
	private static Activity openForm(int dealers) {
		Activity form = launch(AskReplaceFragmentActivity.class, form());
		awaitDealers(form, dealers);
		return form;
	}

	private static Intent form() {
		// The same car extras are given to CarDealerActivity in the first test, so a directly
		// opened form matches one reached through the dealer page.
		return new Intent().putExtra("isbtnonclinck", 0)
				.putExtra("carid", "105581").putExtra("carname", "2014款 35 TFSI 自动标准型").putExtra("name", "奥迪A4L").putExtra("serialid", "2593");
	}

	/** Waits until the dealers are fetched (the loading dialog is gone) and listed. */
	private static void awaitDealers(final Activity form, final int dealers) {
		await(dealers + " dealers", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter count includes the header at position 0, so two dealers means a
				// count of 3.
				return !ShadowDialog.getLatestDialog().isShowing() && list(form).getAdapter() != null
						&& list(form).getAdapter().getCount() - 1 == dealers;
			}
		});
	}

	private static ListView list(Activity form) {
		return (ListView) form.findViewById(R.id.list_dealer);
	}

	/** The form fields live in the list's header. */
	private static TextView field(Activity form, int id) {
		// Position 0 is the header, so the fields are reached through the adapter rather than the
		// activity.
		return (TextView) list(form).getAdapter().getView(0, null, list(form)).findViewById(id);
	}

	/** Each dealer row as "name price ticked". */
	private static List<String> dealers(Activity form) {
		List<String> rows = new ArrayList<String>();
		// Starting at 1 skips the header: a count of 3 yields the rows at positions 1 and 2.
		for (int i = 1; i < list(form).getAdapter().getCount(); i++) {
			View row = list(form).getAdapter().getView(i, null, list(form));
			rows.add(((TextView) row.findViewById(R.id.dealer_name)).getText() + " " + ((TextView) row.findViewById(R.id.dealer_price)).getText()
					+ " " + ((CheckBox) row.findViewById(R.id.check_box)).isChecked());
		}
		return rows;
	}

	private static void fill(Activity form, String name, String tel) {
		field(form, R.id.ask_name).setText(name);
		field(form, R.id.ask_tel).setText(tel);
	}

	private static void submit(final Activity form, final String expected) {
		// Resetting first means only a toast raised by this click can satisfy the wait.
		ShadowToast.reset();
		click(form, R.id.commit_ask_price);
		await("toast " + expected, new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aDealersAskButtonOpensTheForm() {
		// The dealer list lives in the embedded activity that CarDealerActivity currently hosts,
		// not in the host itself.
		Activity dealerList = ((CarDealerActivity) launch(CarDealerActivity.class, new Intent().putExtra("carid", "105581")
				.putExtra("carname", "2014款 35 TFSI 自动标准型").putExtra("serialid", "2593").putExtra("name", "奥迪A4L").putExtra("type", 3)))
				.getLocalActivityManager().getCurrentActivity();
		ListView rows = (ListView) dealerList.findViewById(R.id.dealer_list);
		BrandsAndSeriesTest.rows(rows, 3);
		// The title button of the second child row opens the form, which is then followed.
		rows.getChildAt(1).findViewById(R.id.title_button).performClick();
		Activity form = follow(nextStarted());
		awaitDealers(form, 2);
		assertEquals("奥迪A4L 2014款 35 TFSI 自动标准型", field(form, R.id.car_name).getText().toString());
		assertEquals("北京", field(form, R.id.ask_city).getText().toString());
		// Best weighted first; the first three are ticked.
		assertEquals("[【4S】北京中汽奥迪 27.77万 true, 【综合】北京亚运村汽车城 27.16万 true]", dealers(form).toString());
		assertEquals(View.GONE, form.findViewById(R.id.text_no_dealer).getVisibility());
		fill(form, "王先生", "13800138000");
		submit(form, form.getString(R.string.askprice_toast_message));
		// A successful submit closes the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void nameTelAndADealerAreNeeded() {
		Activity form = openForm(2);
		fill(form, "", "");
		submit(form, "姓名不能为空");
		fill(form, "王先生", "");
		submit(form, "联系电话不能为空");
		fill(form, "王先生", "13800138000");
		// Each click toggles one row, so both ticked dealers end up unticked, as the next
		// assertion shows.
		list(form).performItemClick(null, 1, 1);
		list(form).performItemClick(null, 2, 2);
		assertEquals("[【4S】北京中汽奥迪 27.77万 false, 【综合】北京亚运村汽车城 27.16万 false]", dealers(form).toString());
		submit(form, "请选择询价经销商");
	}

	@Test
	public void theCityChosenIsTheCityOfTheOrder() {
		Activity form = openForm(2);
		click(form, R.id.ask_city);
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(SettingFragmentActivity.class.getName(), pick.getComponent().getClassName());
		// The city screen is opened with settingregister 3.
		assertEquals(3, pick.getIntExtra("settingregister", 0));
		Activity cities = follow(pick);
		await("the city list", new Callable<Boolean>() {
			public Boolean call() {
				return cities.findViewById(R.id.shanghai) != null;
			}
		});
		click(cities, R.id.shanghai);
		assertTrue(cities.isFinishing());
		// Robolectric does not deliver results by itself, so the city screen's result code and
		// intent are fed back to the form as the answer to pick.
		shadowOf(form).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// Shanghai has one dealer, so the list reloads to a count of 2.
		awaitDealers(form, 1);
		assertEquals("上海", field(form, R.id.ask_city).getText().toString());
		assertEquals("[【4S】上海永达奥迪 28.07万 true]", dealers(form).toString());
		fill(form, "王先生", "13800138000");
		// With one dealer, the form shows the simple toast text instead of the one in the first
		// test.
		submit(form, form.getString(R.string.askprice_toast_message_simple));
	}

	@Test
	public void anOrderStillSendingWhenTheFormIsLeftIsReported() {
		// A controller is used instead of launch so the lifecycle can be driven through destroy.
		ActivityController<AskReplaceFragmentActivity> controller = Robolectric.buildActivity(AskReplaceFragmentActivity.class, form()).setup();
		Activity form = controller.get();
		awaitDealers(form, 2);
		fill(form, "王先生", "13800138000");
		ShadowToast.reset();
		click(form, R.id.commit_ask_price);
		// The form is destroyed right after the click, while the order is still sending, and the
		// toast is still expected.
		controller.pause().stop().destroy();
		await("the toast", new Callable<Boolean>() {
			public Boolean call() {
				return form.getString(R.string.askprice_toast_message_simple).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void dealersReloadedOverAnOldListAreTickedOnce() {
		Activity first = openForm(2);
		// The first open fetches the dealers into the database, and that form is closed before the
		// second open.
		first.finish();
		// The stored dealers are from yesterday: the form shows them, then reloads.
		ContentValues old = new ContentValues();
		// 24 × 3600 × 1000 = 86,400,000 ms, so the stored rows look one day old.
		old.put("updateTime", String.valueOf(System.currentTimeMillis() - 24L * 3600 * 1000));
		// A null where clause updates every row of the table.
		DBHandler.dbHandler.update("dealer", old, null, null);
		DBHandler.dbHandler.update("price", old, null, null);
		Activity form = openForm(2);
		fill(form, "王先生", "13800138000");
		list(form).performItemClick(null, 1, 1);
		list(form).performItemClick(null, 2, 2);
		// Two clicks leave no dealer ticked only if the reload ticked each row once, so this toast
		// shows that no extra ticks were left behind.
		submit(form, "请选择询价经销商");
	}
}
