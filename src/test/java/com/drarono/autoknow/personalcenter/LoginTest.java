/*
 * Drives the login screen against the stub server. Cases cover login from the My tab, refusal of
 * empty fields and of a lost network, the captcha after a failed login, registration and password
 * reset on web pages, and activation of a new account. The browser's side of a web form is played
 * by submit, which posts the form with plain HttpURLConnection. arrive then hands the redirect
 * address to the app's WebViewClient as if the page had loaded. A lost network is made by pointing
 * http.proxyPort at port 1 and restoring it in finally.
 */
package com.drarono.autoknow.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

/** Jobs 6-9: log in, register, reset the password and activate, on the sign-in stand-in's pages. */
public class LoginTest extends AppTest {

	/**
	 * fromintent is "" for a plain login and "notice" when the login screen was opened from a
	 * notification.
	 */
	private static Activity loginScreen(String from) {
		return launch(UserFragmentActivity.class, new Intent().putExtra("user_layout_type", 1).putExtra("fromintent", from));
	}

	private static void awaitToast(final String text) {
		await(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void awaitReply() {
		await("sign-in reply", new Callable<Boolean>() {
			public Boolean call() {
				// The sign-in progress dialog closes once the reply is handled, so this must
				// follow an action that showed a dialog.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static WebView webView(Activity screen) {
		return (WebView) screen.findViewById(R.id.webview);
	}

	/** What the browser does with the page's form: posts it; returns where the server sends it next. */
	private static String submit(String page, String nameField, String name) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read and handed to
		// the WebView instead.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The form carries the user name under the given field name, with the password always
			// "secret".
			out.write((nameField + "=" + URLEncoder.encode(name, "UTF-8") + "&txt_Password=secret").getBytes("UTF-8"));
		}
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	/** The WebView reaching the address the form led to. */
	private static void arrive(WebView web, String url) {
		// Calling onPageStarted by hand plays the WebView reaching the address, because the shadow
		// WebView loads nothing; the app acts on the URL it sees.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	@Test
	public void loginFromMyTabStoresTheUser() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.main_bottom_btn5);
		// The My tab's own activity holds the login button, so the click goes to the current tab
		// activity.
		click(main.getLocalActivityManager().getCurrentActivity(), R.id.personal_center_login);
		Activity login = follow(nextStarted());
		assertEquals("登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
		signIn(login, "奥迪技师刘工", "secret");
		awaitToast("登录成功");
		// A successful login stores the user id as a string, the name, a numeric UserId and
		// UserType, and a non-empty token.
		assertEquals("20001", PreferenceTool.get("userid"));
		assertEquals("奥迪技师刘工", PreferenceTool.get("username"));
		assertEquals(20001, PreferenceTool.get("UserId", 0));
		assertEquals(2, PreferenceTool.get("UserType", 0));
		assertFalse(PreferenceTool.get("token").isEmpty());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldsAndNoNetworkAreRefused() {
		Activity login = loginScreen("");
		signIn(login, "", "secret");
		// Empty fields are refused before any request is sent, so these toasts are checked without
		// waiting.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		signIn(login, "车友小王", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			signIn(login, "车友小王", "secret");
			awaitToast("网络异常，请稍候再试。");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the network failure the progress dialog is closed and the user is still logged
		// out.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ToolBox.isLogin());
	}

	@Test
	public void failedLoginThenAsksForCaptcha() {
		Activity login = loginScreen("");
		// A single space passes the empty-name check at 684, reaches the server, and is refused
		// there.
		signIn(login, " ", "secret");
		awaitToast("登录失败用户名或密码错误");
		signIn(login, "车友小王", "secret");
		// The next attempt after a failure brings up the captcha row; login without a code is then
		// refused on the client.
		awaitReply();
		assertEquals(View.VISIBLE, login.findViewById(R.id.vcode).getVisibility());
		click(login, R.id.loginBtn);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edittext_vcode, "abcd");
		click(login, R.id.loginBtn);
		// A wrong code keeps the user logged out, and the captcha row stays shown.
		awaitReply();
		assertFalse(ToolBox.isLogin());
		assertEquals(View.VISIBLE, login.findViewById(R.id.vcode).getVisibility());

		// A new code asked for offline leaves the screen as it was.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			click(login, R.id.vcode_image);
			// await is used only as a clock here: for one real second it keeps pumping the looper
			// so the failed request can come back.
			final long until = System.currentTimeMillis() + 1000;
			await("the code request to fail", new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > until;
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(View.VISIBLE, login.findViewById(R.id.vcode).getVisibility());
	}

	@Test
	public void registerOnTheWebPage() throws IOException {
		click(loginScreen(""), R.id.right_btn);
		Intent next = nextStarted();
		assertEquals(2, next.getIntExtra("user_layout_type", 0));
		Activity register = follow(next);
		WebView web = webView(register);
		// The form is posted to the page the register screen loaded into its WebView.
		String location = submit(shadowOf(web).getLastLoadedUrl(), "txt_UserName", "新车主小周");
		arrive(web, location);
		// The stored token is everything after "token=" (6 characters) in the redirect; for
		// example, "…?token=abc" gives "abc".
		assertEquals(location.substring(location.indexOf("token=") + 6), PreferenceTool.get("token"));
		assertTrue(register.isFinishing());
	}

	@Test
	public void resetPasswordFromNoticeOpensMyPage() throws IOException {
		click(loginScreen("notice"), R.id.resetPwdBtn);
		Activity reset = follow(nextStarted());
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.title)).getText().toString());
		WebView web = webView(reset);
		String location = submit(shadowOf(web).getLastLoadedUrl(), "txt_UserName", "车友小王");
		arrive(web, location);
		assertEquals(location.substring(location.indexOf("token=") + 6), PreferenceTool.get("token"));
		// Because this login screen came from a notice, finishing the reset starts the personal
		// center with ismore 5.
		assertEquals(5, nextStarted().getIntExtra("ismore", 0));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void unactivatedAccountIsActivatedOnItsPage() throws IOException {
		// The account is registered by posting the register form directly; no register screen is
		// involved.
		submit("http://api.service.example/webapi/userregister.ashx", "txt_UserName", "新车主小吴");
		Activity login = loginScreen("");
		signIn(login, "新车主小吴", "secret");
		awaitReply();
		assertEquals("激活", ((TextView) login.findViewById(R.id.title)).getText().toString());
		WebView web = webView(login);
		String page = shadowOf(web).getLastLoadedUrl();
		// Page progress reaching 100 makes the app run JavaScript that clicks the page's login
		// button.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("javascript:$('#btn_Login').trigger('click')", shadowOf(web).getLastLoadedUrl());
		// Activation posts the login name under txt_LoginName; after it, a normal login succeeds.
		submit(page, "txt_LoginName", "新车主小吴");

		signIn(loginScreen(""), "新车主小吴", "secret");
		awaitToast("登录成功");
		assertTrue(ToolBox.isLogin());
	}
}
