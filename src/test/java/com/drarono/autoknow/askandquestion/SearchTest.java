/*
 * Covers the search screen reached from the ask tab. Voice input fills the search box; submitting
 * lists related questions and saves the query to history and to the latest-query preference; a
 * result row opens its detail. Other tests check the 30-character limit for typed and spoken text,
 * the empty view when nothing matches, and the no-network fragment shown offline while the query
 * is still saved.
 */
package com.drarono.autoknow.askandquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.fragment.NoNetFragment;
import com.drarono.autoknow.dao.CommonQuestDao;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.parser.AnswerParser;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

import com.hans.pull.PullToRefreshListView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends AppTest {

	/** Speaks text to the recogniser the app started last. */
	static void speak(String text) {
		Bundle result = new Bundle();
		// A recogniser reports a list of candidates; only one is sent, under the key the app
		// reads.
		result.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(text)));
		// The latest recogniser is the one the app created when its voice button was pressed.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(result);
		idle(0);
	}

	private static Activity search(String text) {
		Activity search = launch(SearchAndResultFragmentActivity.class, new Intent());
		type(search, R.id.search_edittext, text);
		click(search, R.id.right_btn);
		return search;
	}

	private static ListView results(Activity search) {
		// The pull-to-refresh wrapper holds the real ListView; the tests read results from
		// position 1.
		return ((PullToRefreshListView) search.findViewById(R.id.lv_newslist)).getCC().getWrappedView();
	}

	@Test
	public void voiceFillsTheSearchWhichFindsRelatedQuestionsAndTakesAUsefulVote() throws Exception {
		Activity tab = launch(AskAndQuestionActivity.class, new Intent());
		click(tab, R.id.speak_btn);
		speak("新车磨合期要注意什么呢");
		final Activity search = follow(nextStarted());
		assertEquals("新车磨合期要注意什么呢", ((EditText) search.findViewById(R.id.search_edittext)).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_list_View).getVisibility());

		click(search, R.id.right_btn);
		await("related questions", new Callable<Boolean>() {
			public Boolean call() {
				// More than one row means at least one result after position 0.
				return search.findViewById(R.id.lv_newslist) != null && results(search).getAdapter().getCount() > 1;
			}
		});
		NormalQuestModel first = (NormalQuestModel) results(search).getItemAtPosition(1);
		assertEquals("新车磨合期需要注意什么？", first.getTitle());
		// History query 0 must hold exactly the spoken query, once.
		assertEquals(Arrays.asList("新车磨合期要注意什么呢"), CommonQuestDao.getInstance().query(0));
		assertEquals("新车磨合期要注意什么呢", PreferenceTool.get("key_lastest"));
		screenshot(search, "j3-search-results");

		results(search).performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(QuestDetiaFragmentlActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3007", detail.getStringExtra("questid"));

		// The robot's answer was of type "ask" (4); a useful vote adds one to its score.
		click(search, R.id.quest_is_usefull);
		// The vote is sent in the background, so the test polls the robot's score for type 4 until
		// it reads 1.
		await("useful vote", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1".equals(NetworkHelper.doGet(null, "http://app-api.example/webapi/askrobot.ashx?score=0&typeid=4", new AnswerParser()).get("Data"));
			}
		});
	}

	@Test
	public void longTextIsRefusedAndVoiceIsCutToThirty() {
		// Over 30 characters the search is refused with a toast, nothing enters history and the
		// loading view stays hidden.
		Activity search = search("请问二零一四款的奥迪A4L和宝马3系相比在油耗保养和保值率方面哪个更划算一些");
		assertEquals("您最多可输入30个字", ShadowToast.getTextOfLatestToast());
		assertTrue(CommonQuestDao.getInstance().query(0).isEmpty());
		assertEquals(View.GONE, search.findViewById(R.id.search_result_loading).getVisibility());

		Activity tab = launch(AskAndQuestionActivity.class, new Intent());
		click(tab, R.id.speak_btn);
		speak("请问二零一四款的奥迪A4L和宝马3系相比在油耗保养和保值率方面哪个更划算一些");
		// Spoken text is cut to its first 30 characters before the search screen is started with
		// it under "queststr".
		assertEquals("请问二零一四款的奥迪A4L和宝马3系相比在油耗保养和保值率方", nextStarted().getStringExtra("queststr"));
	}

	@Test
	public void noRelatedQuestionShowsTheEmptyView() {
		final Activity search = search("轮毂螺丝拧不动");
		await("empty result", new Callable<Boolean>() {
			public Boolean call() {
				View empty = search.findViewById(R.id.no_result_view);
				return empty != null && empty.getVisibility() == View.VISIBLE;
			}
		});
		// With no result, the bottom bar is hidden as well.
		assertEquals(View.GONE, search.findViewById(R.id.search_result_bottom).getVisibility());
	}

	@Test
	public void offlineShowsNoNet() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app treats the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchAndResultFragmentActivity search = (SearchAndResultFragmentActivity) search("保养周期");
		idle(100);
		assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.serch_result_content) instanceof NoNetFragment);
		// The query is still saved to history, although the search could not run.
		assertEquals(Arrays.asList("保养周期"), CommonQuestDao.getInstance().query(0));
	}
}
