/*
 * Runs the ask-a-question screen end to end. Typed and spoken text fill the description, and
 * submitting opens the new question's detail. The question is then read back from the server by
 * its detail, by its series and from the user's own list. Other tests cover a photo returned
 * through the camera intent, the login that asking requires, and the length checks made before
 * that login.
 */
package com.drarono.autoknow.askandquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.QuestFragmentActivity;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.model.QuestDetialModel;
import com.drarono.autoknow.net.api.QuestAPI;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskQuestionTest extends AppTest {

	/** Presses "完成" and waits for the detail screen the app opens; returns its question id. */
	private static String submit(Activity ask) {
		click(ask, R.id.right_btn);
		final Intent[] detail = new Intent[1];
		// Polls because the detail screen starts only after the submission returns. The intent
		// found is kept in the array for the checks below.
		await("the question's detail", new Callable<Boolean>() {
			public Boolean call() {
				detail[0] = nextStarted();
				return detail[0] != null;
			}
		});
		// The intent's text is the failure message, so a wrong screen is named in the report.
		assertEquals(detail[0].toString(), QuestDetiaFragmentlActivity.class.getName(), detail[0].getComponent().getClassName());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		return detail[0].getStringExtra("questid");
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void questionAskedFromASeriesTravelsThroughTheServer() throws Exception {
		login("新车主");
		// As the series page's "提问" opens it.
		Activity ask = launch(QuestFragmentActivity.class, new Intent().putExtra("arg_serial_id", "2593").putExtra("isfrom", 0));
		type(ask, R.id.ask_net_quest_describe, "奥迪A4L的保养周期是多久");
		click(ask, R.id.speak_image);
		// Spoken text is appended after the typed text rather than replacing it, as the next
		// assertion shows.
		SearchTest.speak("，多少公里换一次机油？");
		assertEquals("奥迪A4L的保养周期是多久，多少公里换一次机油？", text(ask, R.id.ask_net_quest_describe));
		String id = submit(ask);

		// The user id stored by the login, used to fetch this user's own questions.
		String userId = String.valueOf(AutoKnowUserInfoPreferenceUtil.getUserId());
		QuestDetialModel detail = QuestAPI.getQuestDetial(null, id, 1);
		assertEquals("奥迪A4L的保养周期是多久，多少公里换一次机油？", detail.getmContent());
		assertEquals("新车主", detail.getmUserName());
		assertEquals("1", detail.getmStatus());
		// Page 1 of the series' questions must start with the question just asked.
		NormalQuestModel inSeries = QuestAPI.getQuestBySeries(null, "2593", 1, 0).get(0);
		assertEquals(id, inSeries.getId());
		UserAskModel mine = QuestAPI.getUserAskQuestion(null, "myquestion", Integer.parseInt(userId), 1).QuestionList.get(0);
		assertEquals(detail.getmTitle(), mine.Title);
	}

	@Test
	public void photographedCarIsUploadedWithTheQuestion() throws Exception {
		login("拍车人");
		Activity tab = launch(AskAndQuestionActivity.class, new Intent());
		click(tab, R.id.ask_question_take_phone);
		Intent camera = nextStarted();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// A 64×48 red bitmap is returned in the "data" extra, where an IMAGE_CAPTURE result
		// carries its thumbnail.
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// Delivers the camera result to the tab screen, which then starts the ask screen with the
		// picture shown.
		shadowOf(tab).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		Activity ask = follow(nextStarted());
		assertEquals(View.VISIBLE, ask.findViewById(R.id.cam_pic).getVisibility());
		type(ask, R.id.ask_net_quest_describe, "路上拍到这辆车，请问是什么车型？");
		screenshot(ask, "j3-ask-photo");
		String id = submit(ask);
		// The stored image address must begin with the server's upload path, showing the picture
		// was sent with the question.
		assertTrue(QuestAPI.getQuestDetial(null, id, 1).getmContentImage().startsWith("http://img.carqa.example/upload/"));
	}

	@Test
	public void askingNeedsALogin() {
		// No login here, so asking must open the login screen first.
		Activity tab = launch(AskAndQuestionActivity.class, new Intent());
		click(tab, R.id.ask_question_ask);
		Activity login = follow(nextStarted());
		assertTrue(login instanceof UserFragmentActivity);
		signIn(login, "新车主", "secret");
		// After signing in, the app must go on to the ask screen by itself.
		await("the ask screen after login", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = nextStarted();
				return next != null && QuestFragmentActivity.class.getName().equals(next.getComponent().getClassName());
			}
		});
	}

	@Test
	public void lengthIsCheckedBeforeTheLoginGate() {
		Activity ask = launch(QuestFragmentActivity.class, new Intent().putExtra("isfrom", 0));
		// Seven characters counting the spaces but three without, so refusing it shows the check
		// trims before counting.
		type(ask, R.id.ask_net_quest_describe, "  太短了  ");
		click(ask, R.id.right_btn);
		assertEquals("您的问题字数不能少于6个字", ShadowToast.getTextOfLatestToast());
		StringBuilder tooLong = new StringBuilder();
		// 5001 characters, one over the limit.
		for (int i = 0; i < 5001; i++) {
			tooLong.append('车');
		}
		type(ask, R.id.ask_net_quest_describe, tooLong.toString());
		click(ask, R.id.right_btn);
		assertEquals("您的问题字数不能多于5000个字", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts any screen.
		assertEquals(null, nextStarted());

		// Exactly 5000 characters passes the length check. Being logged out, the app then opens
		// the login screen with fromintent "asknet".
		type(ask, R.id.ask_net_quest_describe, tooLong.substring(1));
		click(ask, R.id.right_btn);
		Intent login = nextStarted();
		assertEquals(UserFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("asknet", login.getStringExtra("fromintent"));
	}
}
