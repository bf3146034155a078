/*
 * Checks the personal center and the lists it opens against the stub Q&A service. post sends the
 * same form requests the app's ask and answer screens send and returns the new id, so a test can
 * create questions, answers and same-question marks without those screens. tab opens a main-screen
 * tab, and firstRow waits until a pull-to-refresh list has laid out its first data row. Every
 * posting test signs in first, because ask takes the user id from preferences.
 */
package com.drarono.autoknow.personalcenter;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.message.MessageActivity;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

public class PersonalCenterTest extends AppTest {

	/** Posts to the Q&A service as the app's ask and answer screens do; returns the new id. */
	static String post(String path, String form) throws Exception {
		// The path is appended to the Q&A service's base address, and the form is sent as the POST
		// body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://ask-api.example/app/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			// The whole reply is read at once (\A delimiter) and the first "Data":"digits" value
			// is taken; if there is none, group(1) throws IllegalStateException.
			Matcher m = Pattern.compile("\"Data\":\"(\\d+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			m.find();
			return m.group(1);
		}
	}

	static String ask(String content) throws Exception {
		// The asker is whoever is stored as signed in.
		return post("question/addquestion.json", "userid=" + AutoKnowUserInfoPreferenceUtil.getUserId() + "&content=" + URLEncoder.encode(content, "UTF-8"));
	}

	/** Opens a tab of the main screen and returns its activity. */
	static Activity tab(int button) {
		// MainActivity is an ActivityGroup, so after the click its current activity is the tab's
		// screen; the 100 ms idle lets the tab switch finish.
		ActivityGroup main = (ActivityGroup) launch(MainActivity.class, new Intent());
		click(main, button);
		idle(100);
		return main.getCurrentActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows rows; returns the text of the given view of the first row. */
	static String firstRow(Activity a, int listId, final int rowViewId) {
		// The inner ListView is taken out of the pull-to-refresh wrapper so its child rows can be
		// read.
		final ListView list = ((PullToRefreshListView) a.findViewById(listId)).getCC().getWrappedView();
		await("rows", new Callable<Boolean>() {
			public Boolean call() {
				// The first data row is read at child index 1, and the wait lasts until that child
				// holds the wanted view.
				return list.getChildCount() > 1 && list.getChildAt(1).findViewById(rowViewId) != null;
			}
		});
		return ((TextView) list.getChildAt(1).findViewById(rowViewId)).getText().toString();
	}

	@Test
	public void profileShowsTheUserAndServerCounters() throws Exception {
		login("lina");
		ask("冬天早上冷车启动有异响正常吗");
		ask("保养时机油一定要用全合成的吗");
		final Activity profile = tab(R.id.main_bottom_btn5);
		await("question count", new Callable<Boolean>() {
			public Boolean call() {
				// Two questions from this user make the count 2. The wait is needed because the
				// counters arrive from the server after the tab opens.
				return "2".equals(text(profile, R.id.tv_questions_sum));
			}
		});
		assertEquals("lina", text(profile, R.id.person_center_user_name));
		assertEquals("0", text(profile, R.id.tv_sum));
		assertEquals(View.GONE, profile.findViewById(R.id.personal_center_login_layout).getVisibility());
		// For this signed-in user, the login layout, the adoption count and the line beside it are
		// hidden.
		assertEquals(View.GONE, profile.findViewById(R.id.ll_adoption_sum).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.iv_columns_line).getVisibility());
	}

	@Test
	public void myQuestionsListsWhatIPosted() throws Exception {
		login("mao");
		ask("冬天早上冷车启动有异响正常吗");
		Activity profile = launch(PersonalCenterActivity.class, new Intent());
		click(profile, R.id.ll_question);
		Activity mine = follow(nextStarted());
		assertEquals("冬天早上冷车启动有异响正常吗", firstRow(mine, R.id.user_quest_list, R.id.common_title_tv));
		assertEquals("共提问了1个问题", text(mine, R.id.quest_count));
	}

	@Test
	public void myAnswersAndSameQuestionsListWhatIDid() throws Exception {
		login("lina");
		String id = ask("冬天早上冷车启动有异响正常吗");
		// lina asks the question, then mao answers it and marks it as the same question, so mao's
		// answer and same-question lists each show it once.
		login("mao");
		String me = "&userid=" + AutoKnowUserInfoPreferenceUtil.getUserId();
		post("answer/addanswer.json", "questionid=" + id + me + "&answercontent=" + URLEncoder.encode("正常，是液压挺杆回油", "UTF-8"));
		post("samequestion/addsamequestion.json", "questionid=" + id + me);
		Activity profile = launch(PersonalCenterActivity.class, new Intent());
		click(profile, R.id.ll_answer);
		Activity answered = follow(nextStarted());
		assertEquals("冬天早上冷车启动有异响正常吗", firstRow(answered, R.id.user_quest_list, R.id.common_title_tv));
		assertEquals("共回答了1个问题", text(answered, R.id.quest_count));
		ListView rows = ((PullToRefreshListView) answered.findViewById(R.id.user_quest_list)).getCC().getWrappedView();
		// Tapping data row 1 opens the question, with its id passed as questid.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertEquals(id, nextStarted().getStringExtra("questid"));
		// The profile activity is still live after follow, so its other entry can be tapped.
		click(profile, R.id.ll_same_question);
		Activity same = follow(nextStarted());
		assertEquals("冬天早上冷车启动有异响正常吗", firstRow(same, R.id.user_quest_list, R.id.common_title_tv));
		assertEquals("共同问了1个问题", text(same, R.id.quest_count));
	}

	@Test
	public void myMessagesShowAnAnswerToMyQuestion() throws Exception {
		login("lina");
		String id = ask("冬天早上冷车启动有异响正常吗");
		// The answer is posted with userid 20001, which LoginTest shows is the id of 奥迪技师刘工, the
		// name expected on the message row.
		post("answer/addanswer.json", "questionid=" + id + "&userid=20001&answercontent=" + URLEncoder.encode("正常，是液压挺杆回油", "UTF-8"));
		Activity messages = tab(R.id.main_bottom_btn4);
		assertEquals(MessageActivity.class, messages.getClass());
		assertEquals("冬天早上冷车启动有异响正常吗", firstRow(messages, R.id.user_quest_list, R.id.quest_title_txt));
		assertEquals("奥迪技师刘工", text(messages, R.id.common_title_tv));
	}

	@Test
	public void noMessagesShowsTheEmptyText() {
		login("lina");
		final Activity messages = launch(MessageActivity.class, new Intent());
		await("empty text", new Callable<Boolean>() {
			public Boolean call() {
				// The empty text appears only after the message request returns with no rows.
				return messages.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("暂无消息", text(messages, R.id.list_empty));
	}

	@Test
	public void loggedOutProfileOpensLogin() {
		Activity profile = launch(PersonalCenterActivity.class, new Intent());
		// While logged out, the profile shows its login layout, and both the login button and the
		// my-questions entry start the login screen in layout type 1.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.personal_center_login_layout).getVisibility());
		click(profile, R.id.personal_center_login);
		assertEquals(UserFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(profile, R.id.ll_question);
		Intent next = nextStarted();
		assertEquals(UserFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("user_layout_type", 0));
	}
}
