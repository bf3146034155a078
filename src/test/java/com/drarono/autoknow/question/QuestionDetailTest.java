/*
 * Tests the question detail screen: which fragment and footer it picks, answering, adding to one's
 * own question, marking the same question, paging to choose a best answer, and following up on an
 * answer. Questions and answers are created through the app's own API calls and checked back
 * through read(), so each test sees both the screen and the stored result. open() waits for the
 * fragment the screen picks, row() finds and scrolls to one answer, and toast() also reads toasts
 * that carry only a custom view. ExpertsTest reuses these helpers.
 */
package com.drarono.autoknow.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.hans.pull.PullToRefreshListView;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.fragment.NoDataFragment;
import com.drarono.autoknow.commonview.fragment.PictureFragment;
import com.drarono.autoknow.commonview.fragment.UnsolvedQuestFragment;
import com.drarono.autoknow.commonview.fragment.UnsolvedUserFragment;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.commonview.model.ZhuiWen;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.net.api.QuestAPI;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.widget.QuestionAppendItem;

import uk.co.senab.photoview.PhotoView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionDetailTest extends AppTest {

	/** Posts a question as the signed-in user, the way the ask screen does; returns its id. */
	static String ask(String content, String imageUrl) throws Exception {
		// Sends the question with the version string "1.0" and empty strings for the remaining
		// fields, and takes the new id from the "Data" entry of the response.
		return (String) QuestAPI.add(null, content, imageUrl, "1.0", "", "", "").get("Data");
	}

	static String userId() {
		return String.valueOf(AutoKnowUserInfoPreferenceUtil.getUserId());
	}

	static void logout() {
		AutoKnowUserInfoPreferenceUtil.userUnsubscribe();
	}

	static QuestionDetail read(String questionId) throws Exception {
		// Reads the question as the current user, which tests checking per-user flags such as
		// IsSameQuestion depend on.
		return APIS.doGetQuestionDetail(userId(), questionId, 1);
	}

	/** Opens the detail screen as a question row does and waits for the fragment it picks. */
	static FragmentActivity open(String questionId) {
		// setup runs the activity through create, start and resume before the wait begins.
		return open(Robolectric.buildActivity(QuestDetiaFragmentlActivity.class, new Intent().putExtra("questid", questionId)).setup());
	}

	static FragmentActivity open(ActivityController<? extends FragmentActivity> controller) {
		final FragmentActivity a = controller.get();
		await("question detail", new Callable<Boolean>() {
			public Boolean call() {
				// The screen fills fragment_content only after its load, so waiting for both the
				// fragment and its view avoids reading a fragment that has no layout yet.
				return shown(a) != null && shown(a).getView() != null;
			}
		});
		// The extra 400 ms lets the list and header settle after the fragment's view exists.
		idle(400);
		return a;
	}

	static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	static ListView answers(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.resolved_newslist)).getCC().getWrappedView();
	}

	/** Waits for the list to show the answer with the given text; returns its row, scrolled into view. */
	static View row(final Activity a, final String answer) {
		// Uses a one-element array so the anonymous Callable can hand the found position back out,
		// since it cannot assign a local int.
		final int[] at = {-1};
		await("row " + answer, new Callable<Boolean>() {
			public Boolean call() {
				ListView list = answers(a);
				// Scans every position, header rows included, because getItemAtPosition counts
				// them; the instanceof check skips the headers.
				for (int i = 0; list != null && i < list.getCount(); i++) {
					Object item = list.getItemAtPosition(i);
					if (item instanceof QuestionDetail.Answer && answer.equals(((QuestionDetail.Answer) item).Content)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		ListView list = answers(a);
		// setSelection scrolls the row into view so that it has a child view. The child index is
		// its position minus the first visible one: position 21 with 19 first visible is child 2.
		list.setSelection(at[0]);
		idle(100);
		return list.getChildAt(at[0] - list.getFirstVisiblePosition());
	}

	/** The text of the latest toast, also of the app's own toast view (utils.T). */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast built from text has its text recorded, while one built from a custom view has
		// none, so its first child TextView is read instead; with no toast at all, null comes
		// back.
		if (t == null || ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole decor view, so views inside fragments and headers are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void awaitToast(final String text) {
		await("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	static void assertLogin(Intent next) {
		assertEquals(UserFragmentActivity.class.getName(), next.getComponent().getClassName());
		// A login screen started with user_layout_type 1 marks a redirect to login.
		assertEquals(1, next.getIntExtra("user_layout_type", 0));
	}

	@Test
	public void readsSomeonesQuestionAndOpensItsPicture() throws Exception {
		login("小周");
		String id = ask("仪表盘上黄色的发动机故障灯亮了还能继续开吗？", "http://img.carqa.example/photo/dash.png");
		APIS.addAnswer(id, "先检查油箱盖有没有拧紧，再去店里读故障码。", "10003", "老司机张哥");
		// Signing out after setting up the data means a signed-out visitor views the screen.
		logout();

		FragmentActivity a = open(id);
		assertTrue(shown(a) instanceof UnsolvedQuestFragment);
		assertEquals("仪表盘上黄色的发动机故障灯亮了还能继续开吗？", text(a, R.id.common_title_header_tv));
		assertEquals("小周", text(a, R.id.common_publisanthor_header_tv));
		assertEquals("老司机张哥", ((TextView) row(a, "先检查油箱盖有没有拧紧，再去店里读故障码。").findViewById(R.id.common_publisanthor_tv)).getText());
		screenshot(a, "j3b-detail-picture");

		click(a, R.id.quest_image_view);
		Intent full = nextStarted();
		assertEquals(FullScreeenFragmentActivity.class.getName(), full.getComponent().getClassName());
		// The picture opens full screen with fullscreen 0 and the question's image address.
		assertEquals(0, full.getIntExtra("fullscreen", -1));
		assertEquals("http://img.carqa.example/photo/dash.png", full.getStringExtra("imageUrl"));
		final FragmentActivity picture = (FragmentActivity) follow(full);
		assertTrue(picture.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PictureFragment);
		await("the picture", new Callable<Boolean>() {
			public Boolean call() {
				return ((PhotoView) picture.findViewById(R.id.picture_imageView)).getDrawable() != null;
			}
		});
	}

	@Test
	public void inactiveAnswersAreNotShown() {
		// Seed question 3007 holds three answers; the third is inactive.
		Activity a = open("3007");
		ListView list = answers(a);
		// Only the two active answers are listed once header rows are left out, and the last one
		// is the second of them.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		assertEquals("多跑跑不同的路况，别长时间一个转速。", ((QuestionDetail.Answer) list.getItemAtPosition(list.getCount() - 1)).Content);
	}

	@Test
	public void deletedQuestionSaysSo() {
		FragmentActivity a = open("9999");
		// An unknown id gives the no-data fragment with its deleted message instead of a detail
		// fragment.
		assertTrue(shown(a) instanceof NoDataFragment);
		assertEquals("内容已被删除", text(a, R.id.no_net));
	}

	@Test
	public void askerAndOthersGetDifferentFooters() throws Exception {
		login("小周");
		String id = ask("冬天早上冷车启动有异响正常吗", "");
		FragmentActivity mine = open(id);
		// The asker gets UnsolvedUserFragment, with the animator on its input panel and a 补充
		// button; anyone else gets UnsolvedQuestFragment, with the first panel and a 回答 button.
		assertTrue(shown(mine) instanceof UnsolvedUserFragment);
		assertEquals(1, ((ViewAnimator) mine.findViewById(R.id.view_anim)).getDisplayedChild());
		assertEquals("补充", text(mine, R.id.quest_detial_button));

		login("老马");
		FragmentActivity other = open(id);
		assertTrue(shown(other) instanceof UnsolvedQuestFragment);
		assertEquals(0, ((ViewAnimator) other.findViewById(R.id.view_anim)).getDisplayedChild());
		assertEquals("同问", text(other, R.id.check_tongwen));
		assertEquals("回答", text(other, R.id.quest_detial_button));
	}

	@Test
	public void loggedOutUsersAreSentToLogin() throws Exception {
		Activity a = open("3002");
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_no_login_warn).getVisibility());
		// The warning bar and the answer, same-question and submit controls each send a signed-out
		// visitor to login.
		for (int id : new int[] {R.id.linear_no_login_warn, R.id.text_i_answer, R.id.check_tongwen, R.id.quest_detial_button}) {
			click(a, id);
			assertLogin(nextStarted());
		}

		login("老马");
		a = open("3002");
		assertEquals(View.GONE, a.findViewById(R.id.linear_no_login_warn).getVisibility());
		// The warning bar is hidden but still clickable, and a signed-in user's click only shows a
		// toast.
		a.findViewById(R.id.linear_no_login_warn).performClick();
		assertEquals("您已经登录!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersSomeonesQuestion() throws Exception {
		login("小周");
		String id = ask("轮胎多久需要换一次？", "");
		login("老马");
		Activity a = open(id);
		click(a, R.id.text_i_answer);
		// Tapping answer switches the animator to its input panel.
		assertEquals(1, ((ViewAnimator) a.findViewById(R.id.view_anim)).getDisplayedChild());
		type(a, R.id.quest_detial_center_text, "太短了");
		click(a, R.id.quest_detial_button);
		// A three-character answer is under the six-character minimum, so the toast appears and
		// the server still counts 0 answers.
		assertEquals("您回答的问题字数不能少于6个字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, read(id).AnswersCount);

		type(a, R.id.quest_detial_center_text, "一般五六年或者六万公里，胎纹低于1.6毫米就要换。");
		click(a, R.id.quest_detial_button);
		// Submitting is asynchronous, and the success toast marks when the server holds the
		// answer, so read() must come after it.
		awaitToast("提交成功！");
		QuestionDetail q = read(id);
		assertEquals("老马", q.AnswerList.get(0).UserName);
		assertEquals("一般五六年或者六万公里，胎纹低于1.6毫米就要换。", q.AnswerList.get(0).Content);
		// The new answer also appears in the screen's own list.
		row(a, "一般五六年或者六万公里，胎纹低于1.6毫米就要换。");
	}

	@Test
	public void asksAddsToOwnQuestion() throws Exception {
		login("小周");
		String id = ask("空调开了有股霉味怎么办？", "");
		final Activity a = open(id);
		type(a, R.id.quest_detial_center_text, "补充一下");
		click(a, R.id.quest_detial_button);
		// The asker's input has the same minimum, and four characters are too few.
		assertEquals("您补充的问题字数不能少于6个字", ShadowToast.getTextOfLatestToast());

		type(a, R.id.quest_detial_center_text, "车是2012年的，从没换过空调滤芯。");
		click(a, R.id.quest_detial_button);
		awaitToast("提交成功！");
		assertEquals("车是2012年的，从没换过空调滤芯。", read(id).AppendList.get(0).AppendContent);
		await("the append under the question", new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup appends = (ViewGroup) a.findViewById(R.id.linear_header_list);
				// The append is added to the header container as its second child, after its
				// existing first child.
				return appends.getChildCount() == 2 && appends.getChildAt(1) instanceof QuestionAppendItem
						&& "车是2012年的，从没换过空调滤芯。".equals(text(appends.getChildAt(1), R.id.quest_append_title));
			}
		});
	}

	@Test
	public void marksTheSameQuestion() throws Exception {
		login("小周");
		String id = ask("高速上开定速巡航省油吗？", "");
		login("老马");
		final Activity a = open(id);
		click(a, R.id.check_tongwen);
		await("已同问", new Callable<Boolean>() {
			public Boolean call() {
				return "已同问".equals(text(a, R.id.check_tongwen));
			}
		});
		assertTrue(read(id).IsSameQuestion);
		// Once marked, the control also stays selected.
		assertTrue(a.findViewById(R.id.check_tongwen).isSelected());
	}

	@Test
	public void picksTheBestAnswerAfterLoadingMore() throws Exception {
		login("小周");
		String id = ask("刹车的时候方向盘抖动是什么原因？", "");
		for (int i = 1; i <= 21; i++) {
			APIS.addAnswer(id, "第" + i + "个回答：可能是刹车盘变形了，需要光盘或更换。", "10003", "老司机张哥");
		}
		final Activity a = open(id);
		final ListView list = answers(a);
		// Of the 21 answers, only 20 arrive in the first load; moving the selection to the last
		// position triggers the second page, which brings the count to 21.
		assertEquals(20, list.getCount() - list.getHeaderViewsCount());
		// Scrolling to the end loads the next page.
		list.setSelection(list.getCount() - 1);
		await("second page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getHeaderViewsCount() == 21;
			}
		});

		View last = row(a, "第21个回答：可能是刹车盘变形了，需要光盘或更换。");
		last.findViewById(R.id.detial_change_good).performClick();
		// Choosing a best answer asks for confirmation first, and only the positive button makes
		// the change.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("问题设为最佳答案后将无法取消", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("设置成功");
		QuestionDetail q = read(id);
		// After the choice, the question's status is 2 and the chosen answer is its best answer.
		assertEquals(2, q.Status);
		assertEquals("第21个回答：可能是刹车盘变形了，需要光盘或更换。", q.BestAnswer.Content);
		Intent reopened = nextStarted();
		assertEquals(id, reopened.getStringExtra("questid"));
		// The screen restarts itself for the same question and finishes the old copy.
		assertTrue(a.isFinishing());
	}

	@Test
	public void followsUpOnAnAnswer() throws Exception {
		// Seed question 3007 was asked by 车友小王; 老司机张哥 answered it.
		login("车友小王");
		// Another question's detail lies below, stopped, as after opening a question from an answerer's profile.
		ActivityController<QuestDetiaFragmentlActivity> below = Robolectric.buildActivity(QuestDetiaFragmentlActivity.class, new Intent().putExtra("questid", "3001")).setup();
		open(below);
		below.pause().stop();
		Activity detail = open("3007");
		row(detail, "多跑跑不同的路况，别长时间一个转速。").findViewById(R.id.common_quest_count).performClick();
		Intent next = nextStarted();
		assertEquals(ZhuiWenActivity.class.getName(), next.getComponent().getClassName());
		// No second start is recorded, so only the visible detail screen reacted to the click.
		assertNull(nextStarted());
		final Activity zhuiwen = follow(next);
		assertEquals(View.VISIBLE, zhuiwen.findViewById(R.id.layout_append).getVisibility());
		final ListView list = (ListView) zhuiwen.findViewById(R.id.listview);
		// The follow-up screen starts with two rows for this answer.
		assertEquals(2, list.getCount());

		type(zhuiwen, R.id.edit_content, "高速算吗");
		click(zhuiwen, R.id.button_send);
		// The four-character text is below the six-character minimum, and the app shows this with
		// its own toast view, so toast() is needed instead of ShadowToast's text.
		assertEquals("不能少于六个字", toast());
		type(zhuiwen, R.id.edit_content, "跑高速也算不同路况吗？");
		click(zhuiwen, R.id.button_send);
		await("the follow-up in the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 3;
			}
		});
		// The answer passed in the "a" extra gives the id under which the follow-up is stored, and
		// the stored follow-up carries the signed-in user's id.
		ZhuiWen sent = APIS.getZhuiWenDetail(((ZhuiWen) next.getSerializableExtra("a")).id).Data.get(0);
		assertEquals("跑高速也算不同路况吗？", sent.Content);
		assertEquals(userId(), sent.UserId);
		screenshot(zhuiwen, "j3b-zhuiwen");
	}
}
