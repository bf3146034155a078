/*
 * Follows the paths into the expert pages. One runs from an answer's author to that answerer's
 * profile and on to asking him; another runs from a series page to its questions and expert list;
 * a third checks the expert list after a rotation. The tests borrow QuestionDetailTest's helpers
 * to open a question, find an answer row and read text views, and they unwrap pull-to-refresh
 * lists with list().
 */
package com.drarono.autoknow.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.fragment.ExpertIntroduceFragment;

/**
 * Runs under Robolectric's native graphics mode, which draws the views captured by the screenshots
 * below.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpertsTest extends AppTest {

	static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps the real ListView, which is what counts, positions and
		// clicks need; counts taken from it include header rows.
		return ((PullToRefreshListView) a.findViewById(id)).getCC().getWrappedView();
	}

	@Test
	public void answerersProfileListsHisAnswersAndTakesAQuestion() throws Exception {
		login("老马");
		Activity detail = QuestionDetailTest.open("3007");
		// Clicking the author's name on this answer opens that answerer's profile.
		QuestionDetailTest.row(detail, "前一千公里不要急加速急刹车，转速控制在三千转以内，首保按时做。")
				.findViewById(R.id.common_publisanthor_tv).performClick();
		Intent next = nextStarted();
		assertEquals(ExpertIntroduceActivity.class.getName(), next.getComponent().getClassName());
		// The expert-type extra tells the profile which kind of user it shows; here the value is
		// "2".
		assertEquals("2", next.getStringExtra(ExpertIntroduceActivity.ARG_EXPERT_TYPE));
		final FragmentActivity profile = (FragmentActivity) follow(next);
		assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.rl_container) instanceof ExpertIntroduceFragment);
		final ListView answered = list(profile, R.id.lv_introduce);
		await("his answered questions", new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed because the two answered questions can arrive before
				// the header's total is filled in, and reading an empty total would fail.
				return answered.getCount() - answered.getHeaderViewsCount() == 2 && !"".equals(QuestionDetailTest.text(profile, R.id.tv_answer_total_sum));
			}
		});
		assertEquals("奥迪技师刘工", QuestionDetailTest.text(profile, R.id.tv_name));
		assertEquals("2", QuestionDetailTest.text(profile, R.id.tv_answer_total_sum));
		assertEquals("擅长品牌：奥迪", QuestionDetailTest.text(profile, R.id.tv_brands));
		// The first row after the headers is question 3007, the question the profile was reached
		// from.
		assertEquals(3007, ((UserAnswerModel) answered.getItemAtPosition(answered.getHeaderViewsCount())).Id);
		screenshot(profile, "j3b-expert");

		click(profile, R.id.tv_ask_him);
		Intent ask = nextStarted();
		assertEquals(QuestFragmentActivity.class.getName(), ask.getComponent().getClassName());
		// Asking him passes the expert's id and name on to the ask screen.
		assertEquals("20001", ask.getStringExtra("arg_expert_id"));
		assertEquals("奥迪技师刘工", ask.getStringExtra("arg_expert_name"));
	}

	@Test
	public void seriesPageListsItsQuestionsAndLeadsToItsExperts() {
		Activity series = launch(QuestBySeriesFragmentActivityNew.class, new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		final ListView questions = list(series, R.id.lv_newslist);
		await("the series' questions", new Callable<Boolean>() {
			public Boolean call() {
				// Series 2593 has one question once header rows are subtracted.
				return questions.getCount() - questions.getHeaderViewsCount() == 1;
			}
		});
		idle(300);
		screenshot(series, "j3b-series-questions");
		View first = questions.getChildAt(questions.getHeaderViewsCount());
		assertEquals("奥迪A4L 35TFSI标准型和舒适型差在哪里，值得多花两万", QuestionDetailTest.text(first, R.id.common_title_tv));
		assertEquals("已解决", QuestionDetailTest.text(first, R.id.common_quest_issolution));
		// The item click carries the question id and the asker's user id to the detail screen.
		questions.performItemClick(first, questions.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(QuestDetiaFragmentlActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3001", detail.getStringExtra("questid"));
		assertEquals("10001", detail.getStringExtra("userid"));

		// With no one signed in, the ask entry opens login and carries the ask screen's intent in
		// its "intent" extra.
		click(series, R.id.linear_click);
		Intent login = nextStarted();
		assertEquals(UserFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(QuestFragmentActivity.class.getName(), ((Intent) login.getParcelableExtra("intent")).getComponent().getClassName());

		// The label shows the brand and a count of 32.
		assertEquals("咨询奥迪专家（32）", QuestionDetailTest.text(series, R.id.tv_expert));
		click(series, R.id.tv_expert);
		Intent experts = nextStarted();
		assertEquals("奥迪", experts.getStringExtra(ExpertsActivity.ARG_BRAND_NAME));
		assertEquals("2593", experts.getStringExtra(ExpertsActivity.ARG_SERIES_ID));

		// The experts screen loads nothing; its empty view asks the net friends instead.
		Activity list = follow(experts);
		// The empty view shows as soon as the screen opens, and clicking it follows the same login
		// path as the ask entry above.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
		click(list, R.id.tv_empty);
		login = nextStarted();
		assertEquals(UserFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(QuestFragmentActivity.class.getName(), ((Intent) login.getParcelableExtra("intent")).getComponent().getClassName());
	}

	@Test
	public void expertsScreenIsRebuiltAfterARotation() {
		// recreate destroys the activity and rebuilds it from the same intent, as a rotation does;
		// the rebuilt screen still shows its empty view.
		Activity experts = Robolectric.buildActivity(ExpertsActivity.class, new Intent()
				.putExtra(ExpertsActivity.ARG_BRAND_NAME, "奥迪").putExtra(ExpertsActivity.ARG_SERIES_ID, "2593"))
				.setup().recreate().get();
		assertEquals(View.VISIBLE, experts.findViewById(R.id.tv_empty).getVisibility());
	}
}
