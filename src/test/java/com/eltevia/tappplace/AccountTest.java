package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eltevia.tappplace.model.TappLoginModel;
import com.eltevia.tappplace.ui.TappHelpListActivity;
import com.eltevia.tappplace.ui.TappJoinActivity;
import com.eltevia.tappplace.ui.TappJoinCheckActivity;
import com.eltevia.tappplace.ui.TappLoginActivity;
import com.eltevia.tappplace.ui.TappMyInfoActivity;
import com.eltevia.tappplace.ui.TappNoticeListActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappPushConfigActivity;
import com.eltevia.tappplace.ui.TappPushListActivity;
import com.eltevia.tappplace.ui.TappSettingActivity;
import com.eltevia.tappplace.ui.TappSettingDetailActivity;
import com.eltevia.tappplace.ui.TappSplashActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;
import com.eltevia.tappplace.ui.TappWebViewActivity;
import com.eltevia.tappplace.ui.sns.FacebookAuthActivity;
import com.eltevia.tappplace.ui.sns.FoursquareAuthActivity;
import com.eltevia.tappplace.ui.widget.TappListView;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import standin.ApiServer;
import unnamed.FileUtils;
import unnamed.FoursquareApi;
import unnamed.NotiPrefKey;
import unnamed.NotiPrefManager;
import unnamed.ServiceException;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

/**
 * Settings, help/notice/push lists, push config, e-mail join and login, Facebook and Foursquare
 * sign-in, my info and the web pages, each reached from the main screen's more icon (or, for
 * Foursquare, from a tapp:// ui link) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ApiServer server;
	/**
	 * Set by openSettings. The logout test later pauses and resumes this main screen.
	 */
	private TappPlaceActivity place;

	@Before
	public void setUp() throws Exception {
		// Every test gets a fresh server and a device token before any screen opens.
		server = StandIn.start();
		StandIn.signInDevice();
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	// ------------------------------------------------------------------ settings

	@Test
	public void settingsShowVersionNewMarksLoginRowAndOfferMail() {
		TappSettingActivity settings = openSettings();

		assertEquals("v.1.2.3", StandIn.text(settings, R.id.settingVersionText));
		// A device-only token has no member detail, so the row offers login.
		assertEquals(settings.getString(R.string.login), StandIn.text(settings, R.id.settingMyInfo));
		// The two marks come from requests, so the test waits for them.
		StandIn.await(() -> visible(settings, R.id.settingPushIcon) && visible(settings, R.id.settingNotiIcon));
		assertFalse("same version needs no update", visible(settings, R.id.settingVersionButton));

		settings.findViewById(R.id.settingSend).performClick();
		// Settings starts a chooser, and the mail itself is the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Lines end in CRLF. The model line depends on the device, so only the start is compared.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("os: android\r\nos_version: 35\r\napp_version: 1.2.3\r\nmodel: "));
	}

	@Test
	public void settingsOfferUpdateWhenServerHasNewerVersion() throws Exception {
		// The server reports a newer latest version than the app's, so the update button shows.
		reseed("version", "{\"lastest_ver\": \"v.1.3.0\", \"min_ver\": \"1.0.0\"}");
		TappSettingActivity settings = openSettings();
		StandIn.await(() -> visible(settings, R.id.settingVersionButton));

		settings.findViewById(R.id.settingVersionButton).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}

	// ------------------------------------------------------------------ help, notices, push history

	@Test
	public void helpListPagesByTwentyAndOpensItemDetail() throws Exception {
		// 25 items are more than one page of 20, so the second page holds 5.
		StringBuilder help = new StringBuilder("[");
		for (int i = 1; i <= 25; i++) {
			help.append(i > 1 ? "," : "").append("{\"title\": \"Question " + i + "\", \"content_enc\": \"Answer " + i + "\"}");
		}
		reseed("help", help.append("]").toString());
		TappSettingActivity settings = openSettings();

		settings.findViewById(R.id.settingHelp).performClick();
		TappHelpListActivity list = StandIn.follow(settings, TappHelpListActivity.class);
		TappListView listView = (TappListView) list.findViewById(R.id.listView);
		StandIn.await(() -> listView.getAdapter().getCount() == 20);

		// The end of the first page scrolls into view.
		listView.onScroll(listView, 12, 8, 20);
		StandIn.await(() -> listView.getAdapter().getCount() == 25);

		// Row 21 counts from 0, so it is the 22nd item, on the second page.
		clickRow(listView, 21);
		TappSettingDetailActivity detail = StandIn.follow(list, TappSettingDetailActivity.class);
		assertEquals("Question 22", StandIn.text(detail, R.id.titleText));
		// The answer is loaded into the WebView as data, not as a URL.
		assertEquals("Answer 22", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void noticeListOpensNoticeDetailAndClearsSettingsMark() {
		TappSettingActivity settings = openSettings();
		StandIn.await(() -> visible(settings, R.id.settingNotiIcon));

		settings.findViewById(R.id.settingNoti).performClick();
		TappNoticeListActivity list = StandIn.follow(settings, TappNoticeListActivity.class);
		TappListView listView = (TappListView) list.findViewById(R.id.listView);
		StandIn.await(() -> listView.getAdapter().getCount() == 2);

		clickRow(listView, 0);
		TappSettingDetailActivity detail = StandIn.follow(list, TappSettingDetailActivity.class);
		StandIn.await(() -> StandIn.text(detail, R.id.titleText).length() > 0);
		assertEquals("Service check on Sunday", StandIn.text(detail, R.id.titleText));
		assertEquals("<p>The service pauses 02:00-04:00.</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

		list.finish();
		// Settings gets this result back and then hides the notice mark.
		assertEquals(4406, shadowOf(list).getResultCode());
		StandIn.returnResult(settings, list);
		assertFalse(visible(settings, R.id.settingNotiIcon));
	}

	@Test
	public void pushHistoryOpensRowLinkAndConfigAndClearsSettingsMark() {
		TappSettingActivity settings = openSettings();
		StandIn.await(() -> visible(settings, R.id.settingPushIcon));

		TappPushListActivity list = openPushList(settings);
		TappListView listView = (TappListView) list.findViewById(R.id.listView);
		StandIn.await(() -> listView.getAdapter().getCount() == 2);
		assertEquals("New shop nearby", rowTitle(listView, 0));

		clickRow(listView, 0);
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals(TappStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("S004", store.getStringExtra("store_code"));

		// The header icon's view id is the drawable's resource id.
		list.getSupportActionBar().getCustomView().findViewById(R.drawable.icon_push_setting).performClick();
		StandIn.follow(list, TappPushConfigActivity.class);

		list.finish();
		assertEquals(4405, shadowOf(list).getResultCode());
		StandIn.returnResult(settings, list);
		assertFalse(visible(settings, R.id.settingPushIcon));
	}

	@Test
	public void pushHistoryWithoutPushesShowsEmptyState() throws Exception {
		reseed("pushes", "[]");
		TappPushListActivity list = openPushList(openSettings());
		ViewGroup container = (ViewGroup) list.findViewById(R.id.container);
		// With no pushes, the list view is replaced, leaving the empty-state view as the only
		// child.
		StandIn.await(() -> container.findViewById(R.id.listView) == null);
		assertEquals(1, container.getChildCount());
		assertTrue(hasText(container, list.getString(R.string.empty_push_list)));
	}

	// ------------------------------------------------------------------ push config

	@Test
	public void pushConfigSavesChangedFlagsOnCloseOnly() {
		TappPushConfigActivity config = openPushConfig();
		assertTrue(checkBox(config, R.id.noticeCheckBox).isChecked());
		assertTrue(checkBox(config, R.id.couponCheckBox).isChecked());

		// This turns the notice flag off. Closing with a change first saves, so the screen does
		// not finish at once.
		config.findViewById(R.id.notiBox).performClick();
		config.finish();
		assertFalse("closes once saved", config.isFinishing());
		StandIn.await(config::isFinishing);

		// Opened again, the screen shows the saved flags; closing it unchanged sends nothing.
		TappPushConfigActivity again = Robolectric.buildActivity(TappPushConfigActivity.class, config.getIntent()).setup().get();
		StandIn.await(() -> checkBox(again, R.id.noticeCheckBox).isEnabled());
		assertFalse(checkBox(again, R.id.noticeCheckBox).isChecked());
		assertTrue(checkBox(again, R.id.couponCheckBox).isChecked());
		// With nothing changed, finish takes effect at once.
		again.finish();
		assertTrue(again.isFinishing());
	}

	@Test
	public void pushConfigKeepsScreenWithDialogWhenSaveFails() throws Exception {
		TappPushConfigActivity config = openPushConfig();
		config.findViewById(R.id.couponBox).performClick();

		// A new server does not know this device's session any more.
		StandIn.stop(server);
		server = StandIn.start();
		config.finish();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(config.getString(R.string.dialog_type_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(config.isFinishing());
	}

	@Test
	public void pushConfigServerEditorSetsServerPrefsAndLogsOut() {
		TappPushConfigActivity config = openPushConfig();
		// The hidden editor opens after the options menu was built more than five times in a row.
		for (int i = 0; i < 7; i++) {
			config.invalidateOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
		}
		config.findViewById(R.id.serverEditBox).performClick();
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("edit server", shadowOf(editor).getTitle().toString());

		// The editor's choices are only looked at, never requested.
		editor.findViewById(R.id.btn_test1).performClick();
		assertEquals("http://203.0.113.10/", ((TextView) editor.findViewById(R.id.test_server)).getText().toString());
		editor.findViewById(R.id.btn_default).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);

		Context context = RuntimeEnvironment.getApplication();
		assertEquals("https://api.service.example/", TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_OPENAPI_SERVER));
		assertEquals("http://img.service.example/", TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER));
		// Saving the servers removes the access token.
		assertNull("logged out", NotiPrefManager.getInstance(context).getAccessToken());
		assertTrue(config.isFinishing());
	}

	// ------------------------------------------------------------------ join and login by e-mail

	@Test
	public void joinByEmailSendsMailAndOpensLoginWithTheEmail() {
		TappLoginActivity login = openLogin();
		login.findViewById(R.id.joinButton).performClick();
		// The join button closes the login screen before opening the join screen.
		assertTrue(login.isFinishing());
		TappJoinActivity join = StandIn.follow(login, TappJoinActivity.class);

		fill(join, "jisoo@mail.example", "secret1", "secret1");
		join.findViewById(R.id.joinButton).performClick();
		// The first dialog asks to confirm the address. The second reports that the mail was sent.
		assertEquals(String.format(join.getString(R.string.user_join_warning_email_alert), "jisoo@mail.example"), StandIn.latestMessage());
		clickButton(DialogInterface.BUTTON_POSITIVE);

		StandIn.await(() -> join.getString(R.string.user_join_send_email_alert).equals(StandIn.latestMessage()));
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(join.isFinishing());
		TappLoginActivity next = StandIn.follow(join, TappLoginActivity.class);
		assertEquals("jisoo@mail.example", StandIn.text(next, R.id.emailEdit));
	}

	@Test
	public void joinChecksEmailConfirmationAndPasswordLength() {
		TappLoginActivity login = openLogin();
		login.findViewById(R.id.joinButton).performClick();
		TappJoinActivity join = StandIn.follow(login, TappJoinActivity.class);

		// Each case is e-mail, password, repeated password and the expected message. An address
		// without a dot, 5 letters and 22 letters are each refused.
		String[][] cases = {
				{ "jisoo@mail", "secret1", "secret1", join.getString(R.string.join_error_email_alert) },
				{ "jisoo@mail.example", "secret1", "", join.getString(R.string.join_error_repassword_alert) },
				{ "jisoo@mail.example", "secret1", "secret2", join.getString(R.string.join_error_password_incorrect_alert) },
				{ "jisoo@mail.example", "abcde", "abcde", join.getString(R.string.join_error_password_length_min_alert) },
				{ "jisoo@mail.example", "abcdefghijklmnopqrstuv", "abcdefghijklmnopqrstuv", join.getString(R.string.join_error_password_length_max_alert) },
		};
		for (String[] c : cases) {
			fill(join, c[0], c[1], c[2]);
			join.findViewById(R.id.joinButton).performClick();
			assertEquals(c[3], StandIn.latestMessage());
			// Each dialog is dismissed before the next case.
			clickButton(DialogInterface.BUTTON_POSITIVE);
		}
		assertFalse(join.isFinishing());
	}

	@Test
	public void loginByEmailResendsUnconfirmedMailThenStoresMemberTokenAndOpensMyInfo() {
		// Kept to show later that login replaced the device token.
		String deviceToken = NotiPrefManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
		// The member is joined by e-mail through the API, so login meets an address not yet
		// confirmed.
		StandIn.call(TappApi.joinUser(), "device_id", StandIn.DEVICE_ID, "channel_gb", "tp", "terms_fl", "y",
				"email", "jisoo@mail.example", "password", "secret1");
		TappLoginActivity login = openLogin();
		((TextView) login.findViewById(R.id.emailEdit)).setText("jisoo@mail.example");
		((TextView) login.findViewById(R.id.passwordEdit)).setText("secret1");

		// U024: the address is not confirmed yet, the app offers to send the mail again.
		login.findViewById(R.id.loginButton).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		StandIn.await(() -> String.format(login.getString(R.string.login_error_email_alert), "jisoo@mail.example").equals(StandIn.latestMessage()));
		clickButton(DialogInterface.BUTTON_POSITIVE);
		StandIn.await(() -> login.getString(R.string.user_join_send_email_alert).equals(StandIn.latestMessage()));
		clickButton(DialogInterface.BUTTON_POSITIVE);

		// The second attempt succeeds and stores a member token.
		login.findViewById(R.id.loginButton).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		StandIn.await(login::isFinishing);
		String token = NotiPrefManager.getInstance(login).getAccessToken();
		assertNotNull(token);
		assertNotEquals(deviceToken, token);
		TappMyInfoActivity myInfo = StandIn.follow(login, TappMyInfoActivity.class);
		StandIn.await(() -> StandIn.text(myInfo, R.id.emailEdit).equals("jisoo@mail.example"));
	}

	@Test
	public void loginOverlayChecksAndUnknownEmailOfferJoin() {
		// "n" makes the overlay show, and ticking its box stores "y".
		TappPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(TappPrefKey.TAPP_FIRST_LOGIN_PAGE_DIALOG, "n");
		TappLoginActivity login = openLogin();

		// First use: the overlay shows until its box is ticked.
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay.isShowing());
		overlay.findViewById(R.id.checkBox).performClick();
		overlay.findViewById(R.id.closeImage).performClick();
		assertFalse(overlay.isShowing());
		assertEquals("y", TappPrefManager.getInstance(login).getValue(TappPrefKey.TAPP_FIRST_LOGIN_PAGE_DIALOG));

		((TextView) login.findViewById(R.id.emailEdit)).setText("not an email");
		login.findViewById(R.id.loginButton).performClick();
		// The address is checked before the password, and both are checked before any request.
		assertEquals(login.getString(R.string.join_error_email_alert), ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.emailEdit)).setText("nobody@mail.example");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.join_error_password_alert), ShadowToast.getTextOfLatestToast());

		// U020: no member with this address; the app offers to join.
		((TextView) login.findViewById(R.id.passwordEdit)).setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		StandIn.await(() -> login.getString(R.string.login_error_join_alert).equals(StandIn.latestMessage()));
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
		StandIn.follow(login, TappJoinActivity.class);
	}

	// ------------------------------------------------------------------ web pages

	@Test
	public void forgotPasswordAndTermsOpenWebPagesWhoseLinksGoThroughTheApp() {
		TappLoginActivity login = openLogin();
		login.findViewById(R.id.infoPasswordButton).performClick();
		Intent forgot = shadowOf(login).getNextStartedActivity();
		assertEquals(TappWebViewActivity.class.getName(), forgot.getComponent().getClassName());
		assertEquals("http://www.mobileservice.example/html/user/forgot_password.html", forgot.getStringExtra("EXTRA_WEBVIEW_URL"));

		// The terms page is a setting; here it is the stand-in's page.
		TappPrefManager.getInstance(login).setValue(TappPrefKey.TAPP_WEB_EULA_URL, server.baseUrl() + "html/user/terms.html");
		login.findViewById(R.id.joinButton).performClick();
		TappJoinActivity join = StandIn.follow(login, TappJoinActivity.class);
		join.findViewById(R.id.serviceButton).performClick();
		TappWebViewActivity page = StandIn.follow(join, TappWebViewActivity.class);

		assertEquals(page.getString(R.string.terms_of_service), page.getTitle().toString());
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(server.baseUrl() + "html/user/terms.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		View progress = page.findViewById(R.id.progressBar);
		// The client's callbacks are driven by hand. The bar shows between page start and page
		// finish.
		client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());

		// App and market links are taken by the app (true), while http links load in the WebView
		// (false).
		assertTrue(client.shouldOverrideUrlLoading(web, "tapp://com.eltevia.tappplace/store?store_code=S001"));
		assertEquals("S001", shadowOf(page).getNextStartedActivity().getStringExtra("store_code"));
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.eltevia.tappplace"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		assertFalse("http pages load in place", client.shouldOverrideUrlLoading(web, server.baseUrl() + "html/user/privacy.html"));
	}

	// ------------------------------------------------------------------ Facebook and Foursquare

	@Test
	public void facebookSignInJoinsAfterTermsCheckAndOpensMyInfo() {
		// The profile fetch after the redirect goes to the test server.
		TappPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(TappPrefKey.TAPP_FACEBOOK_GRAPH_SERVER, server.baseUrl());
		TappLoginActivity login = openLogin();
		FacebookAuthActivity facebook = openFacebook(login);
		// The token arrives in the URL fragment, which UrlParser reads after the query.
		redirect(facebook, "fbconnect://success#access_token=fb-token-minsu&expires_in=5183999");
		StandIn.await(facebook::isFinishing);
		// Hands the sign-in's result to the login screen.
		StandIn.returnResult(login, facebook);

		// U025: this Facebook account has not joined yet.
		StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		TappJoinCheckActivity check = StandIn.follow(login, TappJoinCheckActivity.class);
		check.findViewById(R.id.privacyCheckText).performClick();
		assertEquals("ACTION_WEB_PRIVACY", shadowOf(check).getNextStartedActivity().getAction());
		// Both boxes must be ticked, and the service terms are checked first.
		check.findViewById(R.id.loginButton).performClick();
		assertEquals(check.getString(R.string.error_terms_of_service), ShadowToast.getTextOfLatestToast());
		checkBox(check, R.id.serviceCheckButton).setChecked(true);
		check.findViewById(R.id.loginButton).performClick();
		assertEquals(check.getString(R.string.error_privacy_policy), ShadowToast.getTextOfLatestToast());
		checkBox(check, R.id.privacyCheckButton).setChecked(true);
		check.findViewById(R.id.loginButton).performClick();
		assertTrue(check.isFinishing());
		StandIn.returnResult(login, check);

		StandIn.await(login::isFinishing);
		TappMyInfoActivity myInfo = StandIn.follow(login, TappMyInfoActivity.class);
		StandIn.await(() -> StandIn.text(myInfo, R.id.emailEdit).equals("minsu@mail.example"));
		assertEquals("KimMinsu", StandIn.text(myInfo, R.id.nameEdit));
	}

	@Test
	public void facebookCancelDoesNothingAndErrorReplyShowsDialog() {
		TappLoginActivity login = openLogin();
		FacebookAuthActivity facebook = openFacebook(login);
		redirect(facebook, "fbconnect://cancel?error_reason=user_denied");
		assertTrue(facebook.isFinishing());
		// Cancelling returns RESULT_CANCELED, and the login screen starts nothing.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).getResultCode());
		StandIn.returnResult(login, facebook);
		assertNull(shadowOf(login).peekNextStartedActivity());

		// An error reply: the dialog shows once the login screen is back in front.
		FacebookAuthActivity again = openFacebook(login);
		// With the login screen paused, the error dialog waits until it resumes.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(login);
		redirect(again, "fbconnect://success?error=access_denied&error_type=OAuthException");
		StandIn.returnResult(login, again);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(login);
		assertEquals(login.getString(R.string.dialog_type_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The error and error_type values from the query appear in the message, each ended by
		// CRLF.
		assertEquals("facebook login erroraccess_denied\r\nOAuthException\r\n", StandIn.latestMessage());
	}

	/**
	 * The test fails if the two copies share any buffer, because a's held write would then carry
	 * b's bytes.
	 */
	@Test
	public void twoCopiesAtOnceKeepTheirOwnBytes() throws Exception {
		// FileUtils carries the sign-in's downloads; copy a waits to write until copy b is done.
		CountDownLatch aWriting = new CountDownLatch(1), bDone = new CountDownLatch(1);
		ByteArrayOutputStream aOut = new ByteArrayOutputStream() {
			@Override
			public synchronized void write(byte[] b, int off, int len) {
				aWriting.countDown();
				try {
					bDone.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				super.write(b, off, len);
			}
		};
		Thread a = new Thread(() -> {
			try {
				FileUtils.copyStream(new ByteArrayInputStream("aaaa".getBytes()), aOut);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		a.start();
		// Waits until copy a has read its bytes and is blocked inside write.
		aWriting.await();
		FileUtils.copyStream(new ByteArrayInputStream("bbbb".getBytes()), new ByteArrayOutputStream());
		bDone.countDown();
		a.join();
		assertEquals("aaaa", aOut.toString());
	}

	@Test
	public void foursquareSignInFromUiLinkReturnsTheUser() {
		TappPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(TappPrefKey.TAPP_FOURSQUARE_API_SERVER, server.baseUrl());
		place = StandIn.openMainScreen();
		// Drops what the main screen started, so follow finds the Foursquare screen.
		drain(place);
		assertTrue(UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/ui/sns.FoursquareAuthActivity"));
		FoursquareAuthActivity foursquare = StandIn.follow(place, FoursquareAuthActivity.class);

		WebView web = (WebView) foursquare.findViewById(R.id.webView);
		// The client handles the redirect itself and takes the token from the fragment.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ton://connect#access_token=fsq-token-jisoo"));
		StandIn.await(foursquare::isFinishing);
		Intent user = shadowOf(foursquare).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(foursquare).getResultCode());
		assertEquals("fsq-token-jisoo", user.getStringExtra(FoursquareAuthActivity.ACCESS_TOKEN));
		assertEquals("Lee Jisoo", user.getStringExtra(FoursquareAuthActivity.USER_NAME));
		// The photo URL is built on the image server, not the API server.
		assertEquals(server.imageBaseUrl() + "fsq/original/5001.jpg", user.getStringExtra(FoursquareAuthActivity.USER_PHOTO));
	}

	@Test
	public void foursquareUserIsFetchedWhereTheLocaleWritesOtherDigits() {
		FoursquareApi.setApiUrl(server.baseUrl());
		Locale locale = Locale.getDefault();
		// ar-EG formats numbers with Arabic-Indic digits, and the fetch must still succeed.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			assertEquals("Jisoo", new FoursquareApi().fetchUserSelf("fsq-token-jisoo").getString("firstName"));
		} finally {
			// The default locale is shared by the whole JVM, so it is always restored.
			Locale.setDefault(locale);
		}
	}

	// ------------------------------------------------------------------ my info

	@Test
	public void myInfoShowsProfileAndLogoutGoesBackToSplash() {
		// The member is signed in through the API, skipping the Facebook screens.
		signInFacebookMember();
		TappSettingActivity settings = openSettings();
		// With a member token, the row offers my info instead of login.
		assertEquals(settings.getString(R.string.setting_list_my_info), StandIn.text(settings, R.id.settingMyInfo));
		settings.findViewById(R.id.settingMyInfo).performClick();
		TappMyInfoActivity myInfo = StandIn.follow(settings, TappMyInfoActivity.class);
		StandIn.await(() -> StandIn.text(myInfo, R.id.emailEdit).equals("minsu@mail.example"));
		assertEquals("KimMinsu", StandIn.text(myInfo, R.id.nameEdit));
		assertEquals("1985. 04. 12.", StandIn.text(myInfo, R.id.birthEdit));
		assertEquals(myInfo.getString(R.string.user_gender_male), StandIn.text(myInfo, R.id.genderEdit));

		myInfo.findViewById(R.id.logoutButton).performClick();
		assertEquals(myInfo.getString(R.string.logout_alert), StandIn.latestMessage());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(NotiPrefManager.getInstance(myInfo).getAccessToken());
		assertTrue(myInfo.isFinishing());

		// Back on the main screen, which hands over to the splash for a new device token.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(place);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(place);
		assertTrue(place.isFinishing());
		assertEquals(TappSplashActivity.class.getName(), lastStarted(place).getComponent().getClassName());
	}

	@Test
	public void withdrawRemovesTheMemberAndLogsOut() {
		signInFacebookMember();
		TappSettingActivity settings = openSettings();
		settings.findViewById(R.id.settingMyInfo).performClick();
		TappMyInfoActivity myInfo = StandIn.follow(settings, TappMyInfoActivity.class);
		StandIn.await(() -> StandIn.text(myInfo, R.id.emailEdit).length() > 0);

		myInfo.findViewById(R.id.withdrawButton).performClick();
		assertEquals(myInfo.getString(R.string.withdraw_alert), StandIn.latestMessage());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		StandIn.await(myInfo::isFinishing);
		assertNull(NotiPrefManager.getInstance(myInfo).getAccessToken());

		// The server no longer knows the account: a Facebook login asks to join again.
		RequestParams params = new RequestParams();
		params.put("device_id", StandIn.DEVICE_ID);
		params.put("channel_gb", "fb");
		params.put("sns_id", "1000123");
		StandIn.Reply login = new StandIn.Reply();
		TappApi.execute(TappApi.loginUser(), params, login);
		StandIn.await(login::done);
		assertEquals("U025", ((ServiceException) login.error).getErrorCode());
	}

	// ------------------------------------------------------------------ helpers

	/** The main screen's more icon opens settings; waits for the member check of the my-info row. */
	private TappSettingActivity openSettings() {
		place = StandIn.openMainScreen();
		drain(place);
		// The more icon's view id is the drawable's resource id.
		place.getSupportActionBar().getCustomView().findViewById(R.drawable.main_icon_more).performClick();
		TappSettingActivity settings = StandIn.follow(place, TappSettingActivity.class);
		// The row is enabled once the member check has answered.
		StandIn.await(() -> settings.findViewById(R.id.settingMyInfo).isEnabled());
		return settings;
	}

	private TappLoginActivity openLogin() {
		TappSettingActivity settings = openSettings();
		settings.findViewById(R.id.settingMyInfo).performClick();
		return StandIn.follow(settings, TappLoginActivity.class);
	}

	private static TappPushListActivity openPushList(TappSettingActivity settings) {
		settings.findViewById(R.id.settingPush).performClick();
		return StandIn.follow(settings, TappPushListActivity.class);
	}

	/** Settings, push history, its header icon; waits until the flags are loaded. */
	private TappPushConfigActivity openPushConfig() {
		TappPushListActivity list = openPushList(openSettings());
		list.getSupportActionBar().getCustomView().findViewById(R.drawable.icon_push_setting).performClick();
		TappPushConfigActivity config = StandIn.follow(list, TappPushConfigActivity.class);
		StandIn.await(() -> checkBox(config, R.id.noticeCheckBox).isEnabled());
		return config;
	}

	private static FacebookAuthActivity openFacebook(TappLoginActivity login) {
		login.findViewById(R.id.facebookButton).performClick();
		return StandIn.follow(login, FacebookAuthActivity.class);
	}

	/** Hands the OAuth redirect to the sign-in page's client, as the browser would. */
	private static void redirect(Activity auth, String url) {
		WebView web = (WebView) auth.findViewById(R.id.webView);
		// True means the client took the URL itself instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** A Facebook member joined and signed in on this device, as the Facebook sign-in leaves it. */
	private static void signInFacebookMember() {
		// Joins, logs in and stores the token where the app reads it.
		StandIn.call(TappApi.joinUser(), "device_id", StandIn.DEVICE_ID, "channel_gb", "fb", "terms_fl", "y", "user_name", "KimMinsu",
				"birth_ymd", "19850412", "gender_gb", "m", "email", "minsu@mail.example", "sns_id", "1000123");
		TappLoginModel.TappLoginData data = (TappLoginModel.TappLoginData) StandIn.call(TappApi.loginUser(),
				"device_id", StandIn.DEVICE_ID, "channel_gb", "fb", "sns_id", "1000123").getData();
		NotiPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN, data.getAccessToken());
	}

	/** Restarts the stand-in with one seed entry replaced and signs the device in. */
	private void reseed(String key, String json) throws IOException {
		// A restarted server forgets the device, so the device signs in again.
		server = StandIn.reseed(server, key, json);
		StandIn.signInDevice();
	}

	private static void drain(Activity activity) {
		// Discards every started intent.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	private static Intent lastStarted(Activity activity) {
		Intent last = null;
		// Returns the last started intent, or null when none was started.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			last = next;
		}
		return last;
	}

	private static void fill(TappJoinActivity join, String email, String password, String again) {
		((TextView) join.findViewById(R.id.emailEdit)).setText(email);
		((TextView) join.findViewById(R.id.passwordEdit)).setText(password);
		((TextView) join.findViewById(R.id.passwordReEdit)).setText(again);
	}

	private static void clickRow(TappListView listView, int position) {
		ListAdapter adapter = listView.getAdapter();
		// The row is built from the adapter, so it need not be on screen.
		listView.performItemClick(adapter.getView(position, null, listView), position, adapter.getItemId(position));
	}

	private static String rowTitle(TappListView listView, int position) {
		return StandIn.text(listView.getAdapter().getView(position, null, listView), R.id.textView);
	}

	/** Clicks a button of the latest alert dialog; its listener runs from the main looper. */
	private static void clickButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The dialog's listener runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CheckBox checkBox(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	private static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Searches depth first for a TextView whose whole text matches.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
