package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.eltevia.tappplace.model.TappPushReceiverModel;
import com.eltevia.tappplace.ui.TappCouponActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappSearchActivity;
import com.eltevia.tappplace.ui.TappSettingActivity;
import com.eltevia.tappplace.ui.TappSplashActivity;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;
import com.eltevia.tappplace.ui.TappTagInfoActivity;
import com.eltevia.tappplace.ui.TappTutorialActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ApiServer;
import unnamed.NotiPrefKey;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

/**
 * The app's start and main screen: the splash's outcomes, the tutorial, the action bar, leaving
 * with back, tapp:// links, pushes and the session and error handling every screen shares.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private ApiServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	// ---------------------------------------------------------------- splash

	@Test
	public void noticeWarningShowsItsDialogAndClosesTheApp() throws Exception {
		// reseed hands back the server to use from here on, so it is stored in the field; tearDown
		// then stops the one that is current, not the replaced one.
		server = StandIn.reseed(server, "warning", "{\"view_fl\":\"y\",\"title\":\"Maintenance\",\"description\":\"Back at 6 pm.\"}");
		Activity splash = StandIn.startSplash();
		AlertDialog dialog = awaitAlert(splash);
		assertEquals("Back at 6 pm.", shadowOf(dialog).getMessage().toString());
		assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances the main looper by 2.5 seconds so that a close posted with a delay has run
		// before isFinishing is checked.
		idleFor(2500);
		assertTrue(splash.isFinishing());
		assertNull("the main screen opened despite the warning", shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void newerVersionPromptsUpdateAndYesOpensStoreListing() throws Exception {
		server = StandIn.reseed(server, "version", "{\"lastest_ver\":\"v.2.0.0\",\"min_ver\":\"1.0.0\"}");
		Activity splash = StandIn.startSplash();
		AlertDialog dialog = awaitAlert(splash);
		// The message formats the running version first and the server's lastest_ver second, as
		// "v.1.2.3" and "v.2.0.0".
		assertEquals(context.getString(R.string.version_noti_alert, "v.1.2.3", "v.2.0.0"), shadowOf(dialog).getMessage().toString());
		// The store links come with the app settings, sent at the same time.
		StandIn.await(() -> StringUtils.hasValue(TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_GOOGLE_STORE_LINK)));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.eltevia.tappplace", store.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void forcedUpdateClosesTheAppEvenWhenDeclined() throws Exception {
		// min_ver is raised to equal lastest_ver, so the running v.1.2.3 is below the minimum;
		// with min_ver 1.0.0 the same prompt lets the app go on.
		server = StandIn.reseed(server, "version", "{\"lastest_ver\":\"v.2.0.0\",\"min_ver\":\"2.0.0\"}");
		Activity splash = StandIn.startSplash();
		AlertDialog dialog = awaitAlert(splash);
		assertEquals(context.getString(R.string.noti_update_title), shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(2500);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void eventGuideStaysClosedWhenItsLatestEventWasSetNeverToShow() throws Exception {
		// (The guide opening at start is StartTest's.)
		StandIn.signInDevice();
		TappPrefManager.getInstance(context).setValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2, "EV02");
		Activity splash = StandIn.startSplash();
		StandIn.awaitWithClock(splash::isFinishing);
		// The guide would have been started last.
		assertStarted(splash, TappPlaceActivity.class);
	}

	// ---------------------------------------------------------------- tutorial

	@Test
	public void firstLaunchShowsSixPageTutorialThenMainScreen() throws Exception {
		StandIn.signInDevice();
		Intent fromSplash = new Intent(context, TappPlaceActivity.class).putExtra("data_splash_launch", true);
		TappPlaceActivity first = Robolectric.buildActivity(TappPlaceActivity.class, fromSplash).setup().get();
		// Started from the splash on a first launch, the main screen closes at once and hands over
		// to the tutorial.
		assertTrue(first.isFinishing());
		TappTutorialActivity tutorial = StandIn.follow(first, TappTutorialActivity.class);

		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.mainViewPager);
		assertEquals(6, pager.getAdapter().getCount());
		// Pages count from zero: item 4 of 6 is the fifth page, which holds the terms checkbox.
		pager.setCurrentItem(4);
		idleFor(0);
		View page5 = pager.findViewById(R.id.checkBox);
		// The agreement box starts out ticked; tapping its row opens the terms dialog rather than
		// unticking it.
		assertTrue(((CheckBox) pager.findViewById(R.id.checkButton)).isChecked());
		page5.performClick();
		assertEquals(context.getString(R.string.terms_of_service_agreement_dialog), shadowOf(awaitAlert(tutorial)).getMessage().toString());

		tutorial.onBackPressed();
		// On a first launch, back must not skip the tutorial; only the start button leaves it.
		assertFalse("back left the first-launch tutorial", tutorial.isFinishing());
		tutorial.findViewById(R.id.startButton).performClick();
		// Finishing the tutorial sets the first-login flag, and later tests set this flag to go
		// straight to the main screen.
		assertTrue(TappPrefManager.getInstance(context).isFirstLogin());
		TappPlaceActivity place = StandIn.follow(tutorial, TappPlaceActivity.class);
		assertFalse(place.isFinishing());
		assertEquals(2, ((ViewGroup) place.findViewById(R.id.tabsBox)).getChildCount());
	}

	@Test
	public void tutorialFromSettingsReturnsToSettings() throws Exception {
		StandIn.signInDevice();
		TappPlaceActivity place = StandIn.openMainScreen();
		actionBarView(place, R.drawable.main_icon_more).performClick();
		TappSettingActivity settings = StandIn.follow(place, TappSettingActivity.class);

		settings.findViewById(R.id.settingTutorial).performClick();
		TappTutorialActivity tutorial = StandIn.follow(settings, TappTutorialActivity.class);
		tutorial.onBackPressed();
		assertTrue(tutorial.isFinishing());

		settings.findViewById(R.id.settingTutorial).performClick();
		tutorial = StandIn.follow(settings, TappTutorialActivity.class);
		tutorial.findViewById(R.id.startButton).performClick();
		assertTrue(tutorial.isFinishing());
		// Opened from Settings, the start button only closes the tutorial and opens nothing.
		assertNull("the tutorial went on instead of back to Settings", shadowOf(tutorial).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- action bar, back

	@Test
	public void actionBarIconsOpenTheirScreensAndMoreTurnsNew() throws Exception {
		StandIn.signInDevice();
		// The NFC feature is declared before the adapter is fetched, because getDefaultAdapter
		// gives no adapter on a device without it.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
		TappPlaceActivity place = StandIn.openMainScreen();
		assertTrue("NFC is on", actionBarView(place, R.drawable.xml_img_actionbar_nfc_icon).isSelected());
		assertNull("NFC alert though NFC is on", ShadowDialog.getLatestDialog());

		// A new device has not read the pushes and notices yet.
		final ImageView more = (ImageView) actionBarView(place, R.drawable.main_icon_more);
		// The icon switches to its "new" drawable only after a reply arrives, so this waits
		// instead of checking once.
		StandIn.await(() -> shadowOf(more.getDrawable()).getCreatedFromResId() == R.drawable.main_icon_more_new);

		actionBarView(place, R.drawable.main_icon_search).performClick();
		assertStarted(place, TappSearchActivity.class);
		actionBarView(place, R.drawable.xml_img_actionbar_nfc_icon).performClick();
		assertStarted(place, TappTagInfoActivity.class);
		more.performClick();
		assertStarted(place, TappSettingActivity.class);
	}

	@Test
	public void nfcOffAlertCanBeSetNeverToShowAgain() throws Exception {
		StandIn.signInDevice();
		TappPlaceActivity place = StandIn.openMainScreen();
		assertFalse("NFC is off", actionBarView(place, R.drawable.xml_img_actionbar_nfc_icon).isSelected());
		// NFC was never enabled here, so the latest dialog is the NFC-off alert shown on opening.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());

		alert.findViewById(R.id.checkBox).performClick();
		assertTrue(((CheckBox) alert.findViewById(R.id.checkButton)).isChecked());
		alert.findViewById(R.id.buttonGoNfcSetting).performClick();
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(place).getNextStartedActivity().getAction());
		alert.findViewById(R.id.buttonClose).performClick();
		assertFalse(alert.isShowing());
		place.finish();

		StandIn.openMainScreen();
		// No new dialog was shown on the second open, so the latest is still the first alert.
		assertTrue("the alert came back", ShadowDialog.getLatestDialog() == alert);
	}

	@Test
	public void backTwiceLeavesTheMainScreen() throws Exception {
		StandIn.signInDevice();
		TappPlaceActivity place = StandIn.openMainScreen();
		place.onBackPressed();
		// The first back only warns with a toast; the second closes the screen.
		assertEquals(context.getString(R.string.exit_app_comment), ShadowToast.getTextOfLatestToast());
		assertFalse(place.isFinishing());
		place.onBackPressed();
		assertTrue(place.isFinishing());
	}

	// ---------------------------------------------------------------- links

	@Test
	public void viewLinkReachesTheStoreThroughTheSplash() throws Exception {
		StandIn.signInDevice();
		TappPrefManager.getInstance(context).setFirstLogin(true);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("tapp://com.eltevia.tappplace/store?store_code=S003"));
		view.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = context.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(TappPlaceActivity.class.getName(), target.activityInfo.name);

		// The link is given an explicit target so that buildActivity starts the screen that
		// resolved above.
		view.setClass(context, TappPlaceActivity.class);
		TappPlaceActivity outside = Robolectric.buildActivity(TappPlaceActivity.class, view).setup().get();
		// Opened from outside, the main screen closes and goes through the splash first; the store
		// opens only after the splash has reopened the main screen.
		assertTrue(outside.isFinishing());
		Intent main = StandIn.runSplash(StandIn.follow(outside, TappSplashActivity.class), TappPlaceActivity.class);
		assertNotNull("the splash did not open the main screen", main);
		TappPlaceActivity place = Robolectric.buildActivity(TappPlaceActivity.class, main).setup().get();
		assertEquals("S003", assertStarted(place, TappStoreActivity.class).getStringExtra("store_code"));
	}

	@Test
	public void tappUrlsReachTheirTargets() throws Exception {
		StandIn.signInDevice();
		TappPlaceActivity place = StandIn.openMainScreen();

		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/stamp?store_code=S001");
		assertEquals("S001", assertStarted(place, TappStampActivity.class).getStringExtra("store_code"));
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/ui/TappCouponActivity?store_code=S001&coupon_id=CP01");
		assertEquals("CP01", assertStarted(place, TappCouponActivity.class).getStringExtra("coupon_id"));
		UrlSchemeHandler.openUrl(place, "tapp://http%3A%2F%2Ftappplace.example%2Fevent");
		assertEquals("http://tappplace.example/event", shadowOf(place).getNextStartedActivity().getDataString());
		UrlSchemeHandler.openUrl(place, "market://details?id=com.eltevia.tappplace");
		assertEquals(Intent.ACTION_VIEW, shadowOf(place).getNextStartedActivity().getAction());
		UrlSchemeHandler.openUrl(place, "tel:0212345678");
		assertEquals(Intent.ACTION_DIAL, shadowOf(place).getNextStartedActivity().getAction());
		UrlSchemeHandler.openUrl(place, "tapp://function/nfc_setting");
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(place).getNextStartedActivity().getAction());

		UrlSchemeHandler.openUrl(place, "tapp://function/dialog?title=Noodles&message=Visit+us&positive=Go&negative=Later"
				+ "&positive_action=tapp%3A%2F%2Fcom.eltevia.tappplace%2Fstore%3Fstore_code%3DS002");
		AlertDialog dialog = awaitAlert(place);
		assertEquals("Visit us", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("S002", assertStarted(place, TappStoreActivity.class).getStringExtra("store_code"));

		UrlSchemeHandler.openUrl(place, "tapp://function/finish");
		assertTrue(place.isFinishing());
	}

	// ---------------------------------------------------------------- push

	@Test
	public void pushOnAResumedScreenShowsDialogAndOkOpensItsLink() throws Exception {
		StandIn.signInDevice();
		// Registered before the screen opens, so a screen that binds PushNotificationService gets
		// this instance's binder.
		PushNotificationService service = bindablePushService();
		TappPlaceActivity place = StandIn.openMainScreen();
		idleFor(0);

		// Flags 0 and start id 1, as for a plain first start.
		service.onStartCommand(push("Noodle House", "Spin the roulette today!", "tapp://com.eltevia.tappplace/store?store_code=S003"), 0, 1);
		AlertDialog dialog = awaitAlert(place);
		assertEquals("Noodle House", shadowOf(dialog).getTitle().toString());
		assertEquals("Spin the roulette today!", shadowOf(dialog).getMessage().toString());
		// While a screen is resumed, the push is shown as a dialog and no notification is posted.
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("S003", assertStarted(place, TappStoreActivity.class).getStringExtra("store_code"));
	}

	@Test
	public void tappedPushNotificationLandsOnMainScreenAndOpensItsLink() throws Exception {
		StandIn.signInDevice();
		PushNotificationService service = bindablePushService();
		TappPrefManager.getInstance(context).setFirstLogin(true);
		Intent fromSplash = new Intent(context, TappPlaceActivity.class).putExtra("data_splash_launch", true);
		ActivityController<TappPlaceActivity> controller = Robolectric.buildActivity(TappPlaceActivity.class, fromSplash).setup();
		// Stopping the screen sends the next push to the notification shade instead of a dialog.
		controller.pause().stop();

		// The title is empty, so the notification falls back to the app name.
		service.onStartCommand(push("", "Tea Garden joined TappPlace.", "tapp://com.eltevia.tappplace/stamp?store_code=S004"), 0, 1);
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(tap.getSerializableExtra("data_tapp_base_model") instanceof TappPushReceiverModel);

		// The tapped notification's intent reaches the existing screen as a new intent, which then
		// resumes.
		controller.newIntent(tap).restart().resume();
		TappPlaceActivity place = controller.get();
		// Started last, the link comes first.
		assertEquals("S004", assertStarted(place, TappStampActivity.class).getStringExtra("store_code"));
		assertStarted(place, TappPlaceActivity.class);
		// Opening the push clears its notification.
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	// ---------------------------------------------------------------- errors and session

	@Test
	public void expiredSessionShowsServerMessageAndReturnsToSplash() throws Exception {
		// Only a token is set; the server's reply to it carries the expiry message checked below.
		NotiPrefManager.getInstance(context).setValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN, "expired-token");
		TappPlaceActivity place = StandIn.openMainScreen();
		AlertDialog dialog = awaitAlert(place);
		assertEquals("Your login has expired. Please start the app again.", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(place.isFinishing());
		// Confirming clears the stored token before the splash opens again.
		assertFalse(StringUtils.hasValue(NotiPrefManager.getInstance(context).getAccessToken()));
		assertStarted(place, TappSplashActivity.class);
	}

	@Test
	public void screenResumedWithoutTokenClosesToSplash() throws Exception {
		// With no access token the main screen closes at once and sends the user to the splash.
		TappPlaceActivity place = StandIn.openMainScreen();
		assertTrue(place.isFinishing());
		assertStarted(place, TappSplashActivity.class);
	}

	@Test
	public void overlappingProgressIsAllDismissedAndReplacedContentShows() throws Exception {
		TappTagInfoActivity info = Robolectric.buildActivity(TappTagInfoActivity.class).setup().get();
		// Two requests at once: each shows the progress, each reply hides it.
		info.showProgress();
		info.showProgress();
		info.hideProgress();
		info.hideProgress();
		// getShownDialogs keeps every dialog shown so far, including ones dismissed since.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse("a progress dialog stayed up", dialog.isShowing());
		}

		// Content set after the progress has been hidden must show, not stay behind a dialog.
		info.setContentView(R.layout.tapp_push_config_activity);
		View box = info.findViewById(R.id.couponCheckBox);
		assertTrue("the new content is not on screen", box != null && box.isShown());
	}

	// ---------------------------------------------------------------- helpers

	/** The push service, whose binder Android hands to the screens that bind it. */
	private PushNotificationService bindablePushService() {
		PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, PushNotificationService.class), service.onBind(null));
		return service;
	}

	/** A push as it reaches the service. */
	private Intent push(String title, String content, String tappUrl) throws Exception {
		// The fields the push service reads; ObjectNode.toString writes them as JSON.
		ObjectNode data = new ObjectMapper().createObjectNode().put("title", title).put("content", content).put("tapp_url", tappUrl).put("action_gb", "ntc_nws");
		data.putObject("push_log_data").put("user_push_send_history_id", "UH1").put("push_histroy_id", "PH1");
		// The service expects the fields nested under a "data" key in the data_message extra.
		String json = "{\"data\":" + data + "}";
		return new Intent(context, PushNotificationService.class).setAction("action_push_receiver").putExtra("data_message", json);
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The alert dialog owner shows (replies of an earlier test may still end in other screens). */
	private static AlertDialog awaitAlert(final Activity owner) {
		StandIn.await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog == null || !dialog.isShowing()) {
				return false;
			}
			Context c = dialog.getContext();
			// Dialogs wrap their activity in one or more ContextWrappers, such as a theme wrapper;
			// unwrap until the owner is found or the chain ends at a context that is not a
			// wrapper.
			while (c != owner && c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			return c == owner;
		});
		// Read again after the wait: the latest alert was showing and belonged to owner when the
		// wait ended.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static View actionBarView(TappPlaceActivity place, int id) {
		return place.getSupportActionBar().getCustomView().findViewById(id);
	}

	/**
	 * getNextStartedActivity takes the most recently started intent off the list, so successive
	 * checks see starts in reverse order.
	 */
	private static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(expected.getSimpleName() + " did not start", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
