/*
 * Checks that an expert finds questions to answer in each tab of the answer screen. A car owner
 * first posts a question through QuestAPI. The expert then logs in, opens the answer screen from
 * the ask tab, and switches tabs, reading the first row's title each time. The last tab lists a
 * different question, and clicking its row must start the detail screen with that question's id.
 */
package com.drarono.autoknow.askandquestion;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.api.QuestAPI;

import com.hans.pull.PullToRefreshListView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerTabsTest extends AppTest {

	/** Title of the first row the shown tab lists, once it has loaded. */
	private static String firstTitle(final Activity screen) {
		idle(0);
		// A one-element array, because the anonymous Callable can only capture final variables,
		// yet must hand the list back.
		final ListView[] list = new ListView[1];
		await("tab rows", new Callable<Boolean>() {
			public Boolean call() {
				// Looked up anew on every poll rather than once, so the list shown after a tab
				// switch is the one read.
				PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.lv_newslist);
				list[0] = ptr == null ? null : ptr.getCC().getWrappedView();
				// Loaded once position 1 exists; the first question sits there, as
				// getItemAtPosition(1) below relies on.
				return list[0] != null && list[0].getCount() > 1;
			}
		});
		return ((NormalQuestModel) list[0].getItemAtPosition(1)).getTitle();
	}

	@Test
	public void expertFindsQuestionsToAnswerInTheTabs() throws Exception {
		login("车友小王");
		QuestAPI.add(null, "奥迪A4L冬天启动后怠速有点抖，正常吗？", "", "1.0", "", "2593", "");
		login("奥迪技师刘工");
		Activity tab = launch(AskAndQuestionActivity.class, new Intent());
		click(tab, R.id.ask_question_answer);
		Activity answer = follow(nextStarted());
		assertEquals(View.VISIBLE, answer.findViewById(R.id.rg_columns).getVisibility());
		assertEquals("奥迪A4L冬天启动后怠速有点抖，正常吗？", firstTitle(answer));
		screenshot(answer, "j3-answer-tabs");

		click(answer, R.id.radio_system_recommend);
		assertEquals("奥迪A4L冬天启动后怠速有点抖，正常吗？", firstTitle(answer));
		click(answer, R.id.radio_broke_zero);
		assertEquals("奥迪A4L冬天启动后怠速有点抖，正常吗？", firstTitle(answer));
		click(answer, R.id.radio_ask_me);
		assertEquals("奥迪Q5做一次小保养大概多少钱？", firstTitle(answer));
		ListView list = ((PullToRefreshListView) answer.findViewById(R.id.lv_newslist)).getCC().getWrappedView();
		// Position 1 is the first question row, so this opens its detail.
		list.performItemClick(null, 1, 0);
		assertEquals("3006", nextStarted().getStringExtra("questid"));
	}
}
