/*
 * Exercises the licence-plate lottery tools end to end under Robolectric: the list screen built
 * from numbers stored through DD, the add form's checks and the result it hands back, the
 * next-draw hint, and the daily alarm that starts ApplyNumberPushService. The list helpers read
 * rows through the adapter's getView, so assertions see the text each row would render, not only
 * what is laid out. addApplicant drives the form and then delivers its result to the lottery
 * screen through the shadow, because Robolectric does not pass activity results back by itself.
 * clockAt changes only the default time zone to fake the local day and hour, and pushAt always
 * puts the real zone back.
 */
package com.drarono.autoknow.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.LaunchActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.db.ApplyNum;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.pushservice.ApplyNumberPushService;
import com.drarono.autoknow.tools.fragment.ApplyNumberFragment;
import com.hans.mydb.in.DD;

/** Jobs 51-53: licence-plate lottery numbers, adding an applicant, the daily result notification. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyNumberTest extends AppTest {
	/** Codes of the replacement server's data: Beijing winners of last month's draw (shown there as 张*) and of this month's, and one that never won. */
	private static final String WINNER = "7730192846551", THIS_MONTH_WINNER = "9081726354418", LOSER = "1111222233334";

	/** The lottery screen as 工具 → 摇号查询 opens it, once its rows are shown. */
	private static Activity openLottery(final int rows) {
		Activity tools = launch(CarToolsActivity.class, new Intent());
		click(tools, R.id.car_tools_apply);
		final Activity lottery = follow(nextStarted());
		// The list fills asynchronously, so this polls until enough rows exist; the adapter's
		// count includes the header views, which are subtracted. Callers count city headings plus
		// the numbers they expect, e.g. 4 for 北京, two numbers and 广州.
		await("lottery rows", new Callable<Boolean>() {
			public Boolean call() {
				return list(lottery).getAdapter().getCount() - list(lottery).getHeaderViewsCount() >= rows;
			}
		});
		return lottery;
	}

	private static ListView list(Activity lottery) {
		// The view under layout_main_content is a pull-to-refresh wrapper; the ListView holding
		// the adapter, header views and listeners sits behind it. It is looked up on every call,
		// so a poll inside await always reads the current adapter.
		return ((com.hans.pull.PullToRefreshListView) lottery.findViewById(R.id.layout_main_content)).getCC().getWrappedView();
	}

	/** What the rows show, one line each. */
	private static List<String> rows(Activity lottery) {
		ListView list = list(lottery);
		List<String> out = new ArrayList<String>();
		// Positions start after the header views; getView with a null convertView builds a fresh
		// row each time, so rows that are off screen are read too.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A visible view_city marks a city heading, read as "city time total" in the shape "北京
			// dd月26日 d,ddd,ddd"; any other row is a number, read as "code name desc", e.g. WINNER
			// + " 张* 恭喜你中中签了".
			out.add(row.findViewById(R.id.view_city).getVisibility() == View.VISIBLE ? text(row, R.id.text_city) + " " + text(row, R.id.text_time) + " " + text(row, R.id.text_all)
					: text(row, R.id.text_apply_code) + " " + text(row, R.id.text_name) + " " + text(row, R.id.text_desc));
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void lotteryScreenChecksStoredNumbersPerCity() {
		// Both numbers are stored under city "201" before the screen opens, so they must be listed
		// under the 北京 heading.
		DD.saveSingle(new ApplyNum("张三", WINNER, 0, "201", null));
		DD.saveSingle(new ApplyNum("周八", LOSER, 0, "201", null));
		Activity lottery = openLottery(4);
		List<String> rows = rows(lottery);
		// The regexes fix only the shape: draw day 26, a seven-digit grouped total for 北京 and a
		// six-digit one for 广州, so month and counts may follow the data.
		assertTrue(rows.toString(), rows.get(0).matches("北京 \\d\\d月26日 \\d,\\d{3},\\d{3}"));
		// The winner is shown with the masked name 张* although the full name was stored; the
		// non-winner keeps its stored name.
		assertEquals(WINNER + " 张* 恭喜你中中签了", rows.get(1));
		assertEquals(LOSER + " 周八 请等待26日，摇号开始", rows.get(2));
		assertTrue(rows.toString(), rows.get(3).matches("广州 \\d\\d月26日 \\d{3},\\d{3}"));
		idle(100);
		screenshot(lottery, "j6-lottery");
	}

	/** Fills in the add form that the lottery screen started, and hands its result back; waits for the row the screen then shows. */
	private static void addApplicant(final Activity lottery, String name, String code, final String row) {
		// Peeking leaves the started-for-result record in place; the later
		// getNextStartedActivityForResult takes the same intent, and receiveResult finds the
		// request code by that intent before calling the screen's onActivityResult with RESULT_OK
		// and the form's result intent.
		Activity form = follow(shadowOf(lottery).peekNextStartedActivityForResult().intent);
		type(form, R.id.apply_name, name);
		type(form, R.id.apply_code, code);
		click(form, R.id.addBtn);
		// A valid entry closes the form; the invalid cases in
		// applicantNeedsNameAndACodeOfTheCitysLength keep it open.
		assertTrue(form.isFinishing());
		shadowOf(lottery).receiveResult(shadowOf(lottery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(form).getResultIntent());
		// row is a regex fragment matched with .* on both sides against the list's toString, so
		// callers may pass patterns such as "请等待\\d+月26日".
		await("the new number", new Callable<Boolean>() {
			public Boolean call() {
				return rows(lottery).toString().matches(".*" + row + ".*");
			}
		});
	}

	@Test
	public void addedApplicantsAreCheckedKeptAndDeleted() {
		Activity lottery = openLottery(2);
		ListView list = list(lottery);
		// Clicking the first row after the headers, the 北京 heading, starts the add form for that
		// city; its cityid "201" is what links 北京 to the "201" used elsewhere in this class.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("201", shadowOf(lottery).peekNextStartedActivityForResult().intent.getStringExtra("cityid"));
		addApplicant(lottery, "张三", WINNER, WINNER + " 张三 恭喜你中中签了");
		// The new number is listed directly under 北京, whose heading is index 0 of rows.
		assertEquals(WINNER, rows(lottery).get(1).split(" ")[0]);

		// "+ 添加申请人" names no city: the form's spinner (北京 first) gives it. This applicant has not won.
		click(lottery, R.id.btn_backgroud_layout);
		// Unlike the number stored directly in the first test, this waiting hint carries a month,
		// so the pattern allows any month before 26日.
		addApplicant(lottery, "周八", LOSER, LOSER + " 周八 请等待\\d+月26日，摇号开始");

		// The winner is deleted; on the next open the other stays under 北京 and the deleted one stays gone.
		int winner = list.getHeaderViewsCount() + rows(lottery).indexOf(WINNER + " 张三 恭喜你中中签了");
		// The long-click listener is called directly, and item 0 of the dialog it opens is the
		// delete choice.
		list.getOnItemLongClickListener().onItemLongClick(list, null, winner, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A fresh screen reads the stored numbers again: 北京, the remaining number and 广州 make
		// three rows, showing the delete reached storage.
		Activity reopenedLottery = openLottery(3);
		List<String> reopened = rows(reopenedLottery);
		assertEquals(reopened.toString(), 3, reopened.size());
		assertTrue(reopened.get(1), reopened.get(1).startsWith(LOSER + " 周八 请等待"));

		// A number added after a delete redraws the list without the deleted one.
		list = list(reopenedLottery);
		// Header count + 1 is the row right after 北京, the remaining non-winner, deleted here
		// before a new number is added.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(reopenedLottery, R.id.btn_backgroud_layout);
		// Only code and name are fixed; the trailing space leaves the result text free.
		addApplicant(reopenedLottery, "王五", THIS_MONTH_WINNER, THIS_MONTH_WINNER + " 王五 ");
		// The deleted number must not come back when the add redraws the list.
		assertTrue(rows(reopenedLottery).toString(), !rows(reopenedLottery).toString().contains(LOSER));
	}

	@Test
	public void applicantNeedsNameAndACodeOfTheCitysLength() throws Exception {
		// Before any city list is stored, even WINNER, whose 13 digits are accepted for "201" once
		// cities exist, is refused as a malformed code.
		Activity noCities = launch(AddApplyNumberActivity.class, new Intent());
		type(noCities, R.id.apply_name, "王五");
		type(noCities, R.id.apply_code, WINNER);
		click(noCities, R.id.addBtn);
		assertEquals("申请编码格式不对", ShadowToast.getTextOfLatestToast());

		// Stores the cities that APIS.getApplyCitys2() returns, which gives city "201" its code
		// length.
		DD.saveaLot(APIS.getApplyCitys2());
		Activity form = launch(AddApplyNumberActivity.class, new Intent().putExtra("cityid", "201"));
		// Each case breaks one rule: an empty name, an empty code, and a 12-digit code where the
		// 13-digit WINNER is valid for "201".
		String[][] cases = {{"", WINNER, "姓名不能为空"}, {"王五", "", "申请编码不能为空"}, {"王五", "123456789012", "申请编码格式不对"}};
		for (String[] c : cases) {
			type(form, R.id.apply_name, c[0]);
			type(form, R.id.apply_code, c[1]);
			click(form, R.id.addBtn);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Nothing is saved after any rejected case.
			assertTrue(DD.get(ApplyNum.class, null).isEmpty());
		}
		// The form stays open after every rejection.
		assertTrue(!form.isFinishing());
	}

	@Test
	public void lotteryHintWrapsPastDecember() {
		ApplyNumberFragment.ApplyItem item = new ApplyNumberFragment.ApplyItem(RuntimeEnvironment.getApplication());
		// Last year's months keep the inputs in the past whenever the test runs; each input is the
		// year followed by a two-digit month.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// For city "201" the expected month is two after the given one, wrapping past December: 10
		// gives 12, while 11 gives 13, which wraps to 1.
		assertEquals("请等待1月26日，摇号开始", item.getWelcomeWarpper(lastYear + "11", "201"));
		assertEquals("请等待1月26日，摇号开始", item.getWelcomeWarpper(lastYear + "12", "501"));
		assertEquals("请等待12月26日，摇号开始", item.getWelcomeWarpper(lastYear + "10", "201"));
	}

	/** Moves the JVM's local clock (Calendar, Date) to the given day of the month at the given time, by the default time zone. */
	private static TimeZone clockAt(int day, int hour, int minute, int second) {
		TimeZone real = TimeZone.getDefault();
		// Works in UTC, so the fields set below are plain values with no daylight-saving shift.
		Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Chooses the month whose target day is nearest today: on the 3rd, day 26 gives 3 < 26 −
		// 14 = 12, so last month's 26th (about a week back) is used, not this month's (23 days
		// ahead).
		if (target.get(Calendar.DAY_OF_MONTH) > day + 14) {
			target.add(Calendar.MONTH, 1);
		} else if (target.get(Calendar.DAY_OF_MONTH) < day - 14) {
			target.add(Calendar.MONTH, -1);
		}
		// Only day and time fields change; the milliseconds of now stay.
		target.set(Calendar.DAY_OF_MONTH, day);
		target.set(Calendar.HOUR_OF_DAY, hour);
		target.set(Calendar.MINUTE, minute);
		target.set(Calendar.SECOND, second);
		// The raw offset is target minus now, so the local time of now reads as the target's UTC
		// fields; a target 7 days back gives about −604,800,000 ms, and shifts of up to about 16
		// days stay within the int range. System.currentTimeMillis is unchanged, so only code
		// reading local fields sees the new day.
		TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - System.currentTimeMillis()), "test"));
		// Callers must pass this back to TimeZone.setDefault, or later tests run in the shifted
		// zone.
		return real;
	}

	/** Runs the push service as the alarm's PendingIntent starts it, with the clock at the given time; the notification it posts. */
	private static Notification pushAt(Intent alarm, boolean expected, int day, int hour, int minute, int second) {
		TimeZone real = clockAt(day, hour, minute, second);
		try {
			// Starts the service with the alarm's saved intent, calling onCreate and
			// onStartCommand (flags 0, start id 1) as the system would when the alarm fires.
			Robolectric.buildService(ApplyNumberPushService.class, alarm).create().startCommand(0, 1);
			idle(3000);
			final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// When no notification is expected, the result is read at once without waiting, and
			// the caller asserts it is null.
			if (!expected) {
				return shadowOf(nm).getNotification(2);
			}
			await("the result notification", new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(nm).getNotification(2) != null;
				}
			});
			return shadowOf(nm).getNotification(2);
		} finally {
			// Runs on every path, including a failed await, and only after the service's work has
			// used the shifted clock.
			TimeZone.setDefault(real);
		}
	}

	@Test
	public void dailyPushNotifiesOnDay26AtNoonOnly() throws Exception {
		DD.saveaLot(APIS.getApplyCitys2());
		// The number is added through the form, so the service has a stored winner of this month
		// to report.
		Activity form = launch(AddApplyNumberActivity.class, new Intent().putExtra("cityid", "201"));
		type(form, R.id.apply_name, "张三");
		type(form, R.id.apply_code, THIS_MONTH_WINNER);
		click(form, R.id.addBtn);
		// Setting up LaunchActivity is what schedules the repeating alarm checked below.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// One day, 86,400,000 ms: the service runs daily and itself decides whether to post.
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		// The PendingIntent's saved intent must resolve to ApplyNumberPushService, so starting
		// that service with it matches what the alarm does.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ApplyNumberPushService.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(fired, 0).serviceInfo.name);

		// The silent cases run first: a notification posted by an earlier call would stay in the
		// shadow NotificationManager and make them fail.
		assertNull(pushAt(fired, false, 26, 13, 0, 0));
		assertNull(pushAt(fired, false, 25, 12, 0, 1));
		// Only the 26th just after noon posts; the 26th at 13:00 and the 25th at 12:00:01 stay
		// silent.
		Notification n = pushAt(fired, true, 26, 12, 0, 1);
		assertNotNull(n);
		String title = n.extras.getString(Notification.EXTRA_TITLE);
		// The month in the title varies; only its ending is fixed.
		assertTrue(title, title.endsWith("月的摇号结果已经揭晓了"));
		assertEquals("恭喜你！摇号中了！可以买车了！快来看看，记得分享攒人品噢！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
