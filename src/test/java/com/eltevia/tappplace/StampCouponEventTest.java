package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListData;
import com.eltevia.tappplace.model.TappCouponStoreUserListModel.TappCouponStoreUserListFeed;
import com.eltevia.tappplace.model.TappEventDetailModel;
import com.eltevia.tappplace.model.TappEventDetailModel.TappEventDetailData;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel.TappStampStoreDefaultListData;
import com.eltevia.tappplace.model.feed.TappEventGiftInfoFeed;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.model.feed.TappStampCardFeed;
import com.eltevia.tappplace.ui.TappCouponActivity;
import com.eltevia.tappplace.ui.TappEventGuideActivity;
import com.eltevia.tappplace.ui.TappEventResultActivity;
import com.eltevia.tappplace.ui.TappEventRouletteActivity;
import com.eltevia.tappplace.ui.TappEventTagStarterActivity;
import com.eltevia.tappplace.ui.TappNFCActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;
import com.eltevia.tappplace.ui.TappTagInfoActivity;
import com.eltevia.tappplace.ui.TappWebViewActivity;
import com.eltevia.tappplace.ui.widget.TappListView;
import com.eltevia.tappplace.ui.widget.TappStampLayout;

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
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import unnamed.DateFormatter;
import unnamed.NfcSettingView;
import unnamed.NfcTagger;
import unnamed.StampAdapter;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

/**
 * Stamps, coupons, events and NFC tagging as a user reaches them: tags arrive through the
 * foreground dispatch the screens register, the stand-in server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StampCouponEventTest {
	/** Seed tags (stubs/data/seed.json): 04A1B2C3D4E5 and one byte more. */
	private static final byte[] STAMP_TAG_S001 = seedTag(0x01);
	/**
	 * The ids end in 0x01, 0x02, 0x05, 0x06 and 0x08; 0x01 gives "04A1B2C3D4E501" in hex.
	 */
	private static final byte[] COUPON_TAG_S001 = seedTag(0x02);
	private static final byte[] EVENT_TAG_S003 = seedTag(0x05);
	private static final byte[] LINK_TAG_S004 = seedTag(0x06);
	private static final byte[] SURVEY_TAG_S004 = seedTag(0x08);
	/** Stamp and coupon tag of Bakery Morning, as the app sends it. */
	private static final String STAMP_COUPON_TAG_S002 = "04A1B2C3D4E503";

	private ApiServer server;
	private NfcAdapter adapter;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.signInDevice();
		// Hardware and the NFC feature are set before getDefaultAdapter, which otherwise yields no
		// adapter.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	/** What the system sends to the foreground dispatch's PendingIntent when a tag is held to the phone. */
	private Intent tagIntent(byte[] id, NdefRecord record) {
		// Set only while a screen has foreground dispatch on, which is when it is resumed.
		PendingIntent dispatch = shadowOf(adapter).getIntent();
		assertNotNull("no foreground dispatch registered", dispatch);
		// A copy, so the extras below leave the saved dispatch intent unchanged.
		Intent intent = new Intent(shadowOf(dispatch).getSavedIntent());
		NdefMessage message = new NdefMessage(record);
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		// createMockTag is hidden, hence the reflection; there is one extras bundle per
		// technology, and the last argument is the tag's service handle.
		Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
				ClassParameter.from(byte[].class, id),
				ClassParameter.from(int[].class, new int[] { 6 /* TagTechnology.NDEF */ }),
				ClassParameter.from(Bundle[].class, new Bundle[] { ndef }),
				ClassParameter.from(long.class, 0L));
		intent.setAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		// The id and the messages are put in the extras too, as the system does for a tag.
		intent.putExtra(NfcAdapter.EXTRA_ID, id);
		intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
		return intent;
	}

	private static byte[] seedTag(int last) {
		// Bytes above 0x7F need the cast, because Java bytes are signed.
		return new byte[] { 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) last };
	}

	private static NdefRecord tappRecord() {
		// The MIME type matches the manifest filter checked in
		// stampTagOnMainScreenOpensStampScreenOfItsStore.
		return NdefRecord.createMime("application/tapp", "tapp".getBytes(StandardCharsets.UTF_8));
	}

	/** Seven stamps at Bakery Morning (6 a card) and its reward spent: one old card, one in use. */
	private static void bakeryCardFilledAndSpent() {
		StandIn.call(TappApi.addStampStoreUser(), "tag_id", STAMP_COUPON_TAG_S002, "count", "7");
		// The only coupon, from the full first card.
		TappCouponStoreUserListFeed coupon = ((TappCouponStoreUserListData) StandIn.call(TappApi.getCouponStoreUserList(), "store_code", "S002").getData()).getFeed()[0];
		// Spending the coupon leaves the first card as an old, used one.
		StandIn.call(TappApi.removeCouponStoreUser(), "store_code", "S002", "coupon_id", coupon.getCouponFeed().getCouponId(),
				"user_coupon_id", coupon.getUserCouponFeed().getUserCouponId(), "tag_id", STAMP_COUPON_TAG_S002);
	}

	@Test
	public void stampTagOnMainScreenOpensStampScreenOfItsStore() {
		TappPlaceActivity place = StandIn.openMainScreen();
		final TappNFCActivity nfc = Robolectric.buildActivity(TappNFCActivity.class, tagIntent(STAMP_TAG_S001, tappRecord())).setup().get();
		// The tag screen finishes once the server has answered and the next screen is started.
		StandIn.await(nfc::isFinishing);
		final TappStampActivity stamp = StandIn.follow(nfc, TappStampActivity.class);
		StandIn.await(() -> "Cafe Haneul".equals(((TextView) stamp.findViewById(R.id.storeName)).getText().toString()));

		// Tags of other kinds lead to the main screen, with what the server said about them.
		final TappNFCActivity coupon = Robolectric.buildActivity(TappNFCActivity.class, tagIntent(COUPON_TAG_S001, tappRecord())).setup().get();
		StandIn.await(coupon::isFinishing);
		Intent main = shadowOf(coupon).getNextStartedActivity();
		assertEquals(TappPlaceActivity.class.getName(), main.getComponent().getClassName());
		// The server's type for the coupon tag reaches the main screen in the model extra.
		assertEquals("cd", ((TappNFCTagFeed) ((TappNFCTagModel) main.getSerializableExtra("data_tapp_base_model")).getData()).getTagTypeGb());

		// With no screen of the app in front, the system finds the same one through the manifest.
		Intent coldStart = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/tapp");
		// Flags 0: matched against the manifest's intent filters alone.
		assertEquals(TappNFCActivity.class.getName(), place.getPackageManager().resolveActivity(coldStart, 0).activityInfo.name);

		// A tag that is not the app's (a plain text record) is refused on the spot.
		TappNFCActivity other = Robolectric.buildActivity(TappNFCActivity.class,
				tagIntent(new byte[] { 0x01, 0x02 }, NdefRecord.createTextRecord("en", "hello"))).setup().get();
		// An unknown record is refused during setup, so no wait is needed.
		assertTrue(other.isFinishing());
		assertEquals(other.getString(R.string.tagging_not_support), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myStampCardOpensStampScreenWithUsableCardsAndOlderOnPull() {
		bakeryCardFilledAndSpent();
		TappPlaceActivity place = StandIn.openMainScreen();
		final ListView stores = (ListView) place.findViewById(R.id.listView);
		StandIn.awaitWithClock(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1);
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		final TappStampActivity stamp = StandIn.follow(place, TappStampActivity.class);
		final TappListView cards = (TappListView) stamp.findViewById(R.id.listView);
		StandIn.await(() -> "Bakery Morning".equals(((TextView) stamp.findViewById(R.id.storeName)).getText().toString())
				&& cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
		assertEquals("Bread out of the oven at 7, 11 and 16.", ((TextView) stamp.findViewById(R.id.ownerMessage)).getText().toString());
		assertEquals("Seoul, Jung-gu, Sejong-daero 110", ((TextView) stamp.findViewById(R.id.storeAddress)).getText().toString());
		// Only the card still in use (1 of 6 stamps); the spent one comes with a pull.
		StampAdapter adapter = stampAdapter(stamp);
		assertEquals(1, adapter.getCount());
		// A downward pull of 390 px, from y 10 to y 400.
		StandIn.touch(cards, 100, 10, 100, 400);
		assertEquals(2, adapter.getCount());

		// The reward slot of the spent card links to its coupon.
		View firstCard = adapter.getView(0, null, cards);
		((ViewGroup) firstCard.findViewById(R.id.stampBox)).getChildAt(5).performClick();
		Intent coupon = shadowOf(stamp).getNextStartedActivity();
		assertEquals(TappCouponActivity.class.getName(), coupon.getComponent().getClassName());

		stamp.findViewById(R.id.storeBox).performClick();
		assertEquals(TappStoreActivity.class.getName(), shadowOf(stamp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stampCardEndDateAtNoonKeepsItsHour() throws Exception {
		// The server's dates are 24-hour ("yyyy-MM-dd HH:mm:ss").
		String noon = "2026-12-20 12:30:00";
		// Both sides use the default time zone. With hh (1 to 12) and no AM/PM marker, "12:30"
		// reads as 00:30, twelve hours off.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(noon).getTime(), DateFormatter.parseDateTime(noon));
	}

	/** The stamp screen a stamp tag leads to from the main screen. */
	private ActivityController<TappStampActivity> tagStampOnMainScreen(byte[] id) {
		StandIn.openMainScreen();
		TappNFCActivity nfc = Robolectric.buildActivity(TappNFCActivity.class, tagIntent(id, tappRecord())).setup().get();
		StandIn.await(nfc::isFinishing);
		Intent open = shadowOf(nfc).getNextStartedActivity();
		assertEquals(TappStampActivity.class.getName(), open.getComponent().getClassName());
		// The controller is returned, so tests can hand the screen further tags through newIntent.
		return Robolectric.buildActivity(TappStampActivity.class, open).setup();
	}

	private static StampAdapter stampAdapter(TappStampActivity stamp) {
		ListAdapter list = ((ListView) stamp.findViewById(R.id.listView)).getAdapter();
		// Once headers are added the list wraps its adapter, so it is unwrapped to reach the
		// StampAdapter.
		return (StampAdapter) (list instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list).getWrappedAdapter() : list);
	}

	/** The stamp cells of the card in row position, as the list shows them. */
	private static ViewGroup cells(TappStampActivity stamp, int position) {
		ListView list = (ListView) stamp.findViewById(R.id.listView);
		// Lets the list lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only visible rows, so the first visible position is taken off; a row
		// off screen gives a NullPointerException.
		return (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.stampBox);
	}

	@Test
	public void stampTagEditsCardAndSavesTappedStamps() {
		ActivityController<TappStampActivity> screen = tagStampOnMainScreen(STAMP_TAG_S001);
		final TappStampActivity stamp = screen.get();
		final View saveBox = stamp.findViewById(R.id.saveBox);
		StandIn.await(() -> saveBox.getVisibility() == View.VISIBLE);
		StampAdapter adapter = stampAdapter(stamp);
		assertEquals(TappStampActivity.MODE_EDIT, adapter.getMode());
		assertEquals(1, adapter.getCount());

		// Stamps go on in order only.
		cells(stamp, 0).getChildAt(1).performClick();
		assertEquals(stamp.getString(R.string.stamp_card_edit_add_error), ShadowToast.getTextOfLatestToast());
		// Ten taps fill a ten-stamp card, rewards at 5 and 10.
		for (int i = 0; i < 10; i++) {
			cells(stamp, 0).getChildAt(i).performClick();
		}
		assertEquals("a full card adds a fresh one", 2, adapter.getCount());

		saveBox.findViewById(R.id.saveButton).performClick();
		// After saving, the empty fresh card is gone and the tenth stamp is saved.
		StandIn.await(() -> saveBox.getVisibility() == View.GONE && stampAdapter(stamp).getCount() == 1
				&& "y".equals(((TappStampCardFeed) stampAdapter(stamp).getFeed(0)).getStamp()[9].getSavingFlag()));
		// The reward at stamp 5 is now an unused coupon, marked on its slot.
		assertEquals(View.VISIBLE, cells(stamp, 0).getChildAt(4).findViewById(R.id.stampImageMask).getVisibility());
		assertEquals(View.GONE, cells(stamp, 0).getChildAt(3).findViewById(R.id.stampImageMask).getVisibility());

		// The screen reads tags itself: a tag with a link opens it, once, and the screen stays.
		screen.newIntent(tagIntent(LINK_TAG_S004, tappRecord()));
		StandIn.await(() -> shadowOf(stamp).peekNextStartedActivity() != null);
		assertEquals(TappStoreActivity.class.getName(), shadowOf(stamp).getNextStartedActivity().getComponent().getClassName());
		// Five more seconds show the link is not opened a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(stamp).getNextStartedActivity());
		assertFalse(stamp.isFinishing());

		// Another stamp tag: left alone, edit mode saves by itself after 30 s.
		screen.newIntent(tagIntent(STAMP_TAG_S001, tappRecord()));
		StandIn.await(() -> shadowOf(stamp).peekNextStartedActivity() != null);
		final TappStampActivity again = StandIn.follow(stamp, TappStampActivity.class);
		StandIn.await(() -> again.findViewById(R.id.saveBox).getVisibility() == View.VISIBLE);
		cells(again, 0).getChildAt(0).performClick();
		// Thirty seconds with no save pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Back in stamp mode with two cards: the full one and the new one holding the tapped
		// stamp.
		StandIn.await(() -> stampAdapter(again).getMode() == TappStampActivity.MODE_STAMP && stampAdapter(again).getCount() == 2);
		assertEquals("y", ((TappStampCardFeed) stampAdapter(again).getFeed(1)).getStamp()[0].getSavingFlag());
	}

	@Test
	public void freshCardClonedFromTheStoreCardKeepsItsNotice() throws Exception {
		TappStampCardFeed card = ((TappStampStoreDefaultListData) StandIn.call(TappApi.getStampStoreDefaultList(), "store_code", "S001").getData()).getStampCard();
		// The notice survives clone() with its markup left as it is.
		assertEquals("One stamp per drink.<br>Rewards at 5 and 10 stamps.", ((TappStampCardFeed) card.clone()).getNoticeMessage());
	}

	@Test
	public void stampBoxAndCardListKeepToTheirStampsAndSize() {
		Context app = RuntimeEnvironment.getApplication();
		// Stamps reset to fewer than the count animated before: the one filled stamp animates.
		TappStampLayout stamps = new TappStampLayout(app);
		stamps.setStamps(R.drawable.stamp_bg_stamp_use, R.drawable.stamp_bg_stamp_select, 3, 10);
		stamps.setStampAnimation("3");
		stamps.setStamps(R.drawable.stamp_bg_stamp_use, R.drawable.stamp_bg_stamp_select, 1, 10);
		assertNotNull(stamps.getChildAt(0).getAnimation());
		// Padding lies inside the size the parent gives.
		stamps.setPadding(16, 16, 16, 16);
		// Exact specs of 400 × 300; the 16 px padding must not add to them.
		stamps.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		assertEquals(400, stamps.getMeasuredWidth());
		assertEquals(300, stamps.getMeasuredHeight());

		// The card list in pull mode lays out with no card in it yet.
		TappListView cards = new TappListView(app);
		cards.setPullReflashMode(true);
		cards.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1));
		cards.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		// An empty adapter in pull mode must lay out without any row.
		cards.layout(0, 0, 400, 300);
		assertEquals(0, cards.getChildCount());
	}

	/** The event page of the stamp screen's pager that shows title. */
	private static View eventPage(TappStampActivity stamp, String title) {
		ViewGroup pager = (ViewGroup) stamp.findViewById(R.id.eventViewPage);
		// Pages are found by title, because the pager's children need not be in page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.eventTitle);
			if (shown != null && title.equals(shown.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no event page " + title);
	}

	@Test
	public void stampScreenShowsStoreEventsWithArrows() {
		TappPlaceActivity place = StandIn.openMainScreen();
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/stamp?store_code=S001");
		final TappStampActivity stamp = StandIn.follow(place, TappStampActivity.class);
		final ViewPager pager = (ViewPager) stamp.findViewById(R.id.eventViewPage);
		// Both pages are instantiated as children before eventPage searches them.
		StandIn.await(() -> stamp.findViewById(R.id.eventViewPageBox).getVisibility() == View.VISIBLE
				&& pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);

		View first = eventPage(stamp, "Morning set");
		assertEquals("2024-01-01 ~ 2030-12-31", ((TextView) first.findViewById(R.id.eventDate)).getText().toString());
		// The first page has no left arrow, the last no right arrow.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.eventLeftArrow).getVisibility());
		View last = eventPage(stamp, "Rainy day");
		assertEquals(View.VISIBLE, last.findViewById(R.id.eventLeftArrow).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.eventRightArrow).getVisibility());

		first.findViewById(R.id.eventRightArrow).performClick();
		assertEquals(1, pager.getCurrentItem());
		// An event with a link opens it.
		first.findViewById(R.id.eventBox).performClick();
		assertEquals(TappStoreActivity.class.getName(), shadowOf(stamp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void couponFromStampCardIsSpentByCouponTag() {
		// Ten stamps fill the card and earn both of its rewards: two coupons.
		StandIn.call(TappApi.addStampStoreUser(), "tag_id", "04A1B2C3D4E501" /* STAMP_TAG_S001 */, "count", "10");
		TappPlaceActivity place = StandIn.openMainScreen();
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/stamp?store_code=S001");
		final TappStampActivity stamp = StandIn.follow(place, TappStampActivity.class);
		StandIn.await(() -> stampAdapter(stamp).getCount() == 1);
		// The reward slot at stamp 10 links to that coupon.
		cells(stamp, 0).getChildAt(9).performClick();
		ActivityController<TappCouponActivity> screen = Robolectric.buildActivity(TappCouponActivity.class,
				shadowOf(stamp).getNextStartedActivity()).setup();
		final TappCouponActivity coupon = screen.get();
		final ViewPager pager = (ViewPager) coupon.findViewById(R.id.tapp_main_pager);
		StandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Page 1 is the coupon of stamp 10.
		assertEquals("focused on the coupon tapped", 1, pager.getCurrentItem());
		// The screen now waits for a coupon tag.
		assertTrue(coupon.getTagPending());

		// A stamp tag does not spend a coupon.
		screen.newIntent(tagIntent(STAMP_TAG_S001, tappRecord()));
		StandIn.await(() -> coupon.getString(R.string.tagging_not_coupon_remove_tag).equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		screen.newIntent(tagIntent(COUPON_TAG_S001, tappRecord()));
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(coupon.getString(R.string.coupon_use_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirms the use; the next dialog reports the coupon as used.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> coupon.getString(R.string.coupon_used_alert).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing that report closes the coupon screen.
		assertTrue(coupon.isFinishing());

		TappCouponStoreUserListFeed[] left = ((TappCouponStoreUserListData) StandIn.call(TappApi.getCouponStoreUserList(), "store_code", "S001").getData()).getFeed();
		// Only the other reward is left unspent.
		assertEquals(1, left.length);
		assertEquals("Free americano", left[0].getCouponFeed().getCouponContentEnc());
	}

	private static boolean dotSelected(ViewGroup dots, int i) {
		// A dot is selected when its first child shows.
		return ((ViewGroup) dots.getChildAt(i)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eventGuideAtStartPagesWithDotsUntilNeverShown() {
		// Null when the start opens no event guide.
		Intent open = StandIn.runSplash(StandIn.startSplash(), TappEventGuideActivity.class);
		assertNotNull("the start did not open the event guide", open);
		TappEventGuideActivity guide = Robolectric.buildActivity(TappEventGuideActivity.class, open).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.imageViewPage);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.pagePointContainer);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dotSelected(dots, 0));

		dots.getChildAt(1).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertTrue(dotSelected(dots, 1));
		assertFalse(dotSelected(dots, 0));

		// A click on the box toggles the check button inside it.
		guide.findViewById(R.id.checkBox).performClick();
		assertTrue(((CheckBox) guide.findViewById(R.id.checkButton)).isChecked());
		guide.findViewById(R.id.closeButton).performClick();
		assertTrue(guide.isFinishing());

		// The next start leaves the guide closed while this is still the latest event (MainScreenTest).
		assertEquals("EV02", TappPrefManager.getInstance(guide).getValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2));
	}

	@Test
	public void eventGuideFromLinkTakesNeverShownOnlyOnceLoaded() {
		TappPlaceActivity place = StandIn.openMainScreen();
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/ui/TappEventGuideActivity");
		// Only created, so the guide has not loaded its event yet.
		ActivityController<TappEventGuideActivity> screen = Robolectric.buildActivity(TappEventGuideActivity.class, shadowOf(place).getNextStartedActivity()).create();
		TappEventGuideActivity guide = screen.get();
		CheckBox never = (CheckBox) guide.findViewById(R.id.checkButton);
		// Ticked while the guide is still on its way: there is no event to remember yet.
		guide.findViewById(R.id.checkBox).performClick();
		assertFalse(never.isChecked());

		// The rest of the lifecycle loads the guide.
		screen.start().resume().visible();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.imageViewPage);
		StandIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
		guide.findViewById(R.id.checkBox).performClick();
		assertTrue(never.isChecked());
		// Ticked after loading, the choice is kept with the event's id.
		assertEquals("EV02", TappPrefManager.getInstance(guide).getValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2));
	}

	/** The intents the tag event starter opens for an event tag held to the main screen. */
	private Intent[] eventTagOnMainScreen(byte[] id) {
		StandIn.openMainScreen();
		TappNFCActivity nfc = Robolectric.buildActivity(TappNFCActivity.class, tagIntent(id, tappRecord())).setup().get();
		StandIn.await(nfc::isFinishing);
		final TappEventTagStarterActivity starter = StandIn.follow(nfc, TappEventTagStarterActivity.class);
		StandIn.await(starter::isFinishing);
		// Most recent first, so each goes to the front: the result is in the order they were started.
		List<Intent> opened = new ArrayList<Intent>();
		for (Intent started; (started = shadowOf(starter).getNextStartedActivity()) != null; ) {
			opened.add(0, started);
		}
		return opened.toArray(new Intent[0]);
	}

	@Test
	public void eventTagStartsRouletteOrSurvey() {
		Intent[] roulette = eventTagOnMainScreen(EVENT_TAG_S003);
		assertEquals(1, roulette.length);
		assertEquals(TappEventRouletteActivity.class.getName(), roulette[0].getComponent().getClassName());
		assertEquals("EV01", roulette[0].getStringExtra("event_id"));
		assertEquals("S003", roulette[0].getStringExtra("store_code"));

		// The survey event also carries a link, opened first.
		Intent[] survey = eventTagOnMainScreen(SURVEY_TAG_S004);
		// The store screen first, then the survey web page.
		assertEquals(2, survey.length);
		assertEquals(TappStoreActivity.class.getName(), survey[0].getComponent().getClassName());
		assertEquals("S004", survey[0].getStringExtra("store_code"));
		assertEquals(TappWebViewActivity.class.getName(), survey[1].getComponent().getClassName());
		assertEquals("ACTION_WEB_VIEW", survey[1].getAction());
		assertEquals("Tea Garden survey", survey[1].getStringExtra("EXTRA_WEBVIEW_TITLE"));
		assertTrue(survey[1].getStringExtra("EXTRA_WEBVIEW_URL"), survey[1].getStringExtra("EXTRA_WEBVIEW_URL")
				.startsWith("http://survey.tappplace.example/ev02?access_token="));

		// Tagged on that store's own screen, the store is not opened over itself.
		ActivityController<TappStoreActivity> store = Robolectric.buildActivity(TappStoreActivity.class, survey[0]).setup();
		store.newIntent(tagIntent(SURVEY_TAG_S004, tappRecord()));
		StandIn.await(() -> shadowOf(store.get()).peekNextStartedActivity() != null);
		final TappEventTagStarterActivity starter = StandIn.follow(store.get(), TappEventTagStarterActivity.class);
		StandIn.await(starter::isFinishing);
		assertEquals(TappWebViewActivity.class.getName(), shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
		// Only the web page: the store screen is already open.
		assertNull(shadowOf(starter).getNextStartedActivity());
	}

	/** Opens the roulette, presses start once the wheel shows, and returns the result screen it opens. */
	private static Intent spin(Intent open) {
		final TappEventRouletteActivity roulette = Robolectric.buildActivity(TappEventRouletteActivity.class, open).setup().get();
		final View content = roulette.findViewById(R.id.content_container);
		StandIn.await(() -> content.getVisibility() == View.VISIBLE);
		assertEquals("Tag the event tag at the counter, then press Start.", ((TextView) roulette.findViewById(R.id.eventWayText)).getText().toString());
		roulette.findViewById(R.id.startButton).performClick();
		StandIn.awaitWithClock(roulette::isFinishing);
		// Kept in a field because spin returns the result intent; each spin overwrites it before
		// it is read.
		lastWheelAngle = roulette.findViewById(R.id.rouletteImage).getRotation();
		return shadowOf(roulette).getNextStartedActivity();
	}

	private static float lastWheelAngle;

	@Test
	public void rouletteTurnsToDrawnGiftAndWinnerClaimsPrize() {
		Intent open = eventTagOnMainScreen(EVENT_TAG_S003)[0];

		// The stand-in's first draw is a blank, in its sector at 135 degrees, after five turns.
		TappEventResultActivity slam = Robolectric.buildActivity(TappEventResultActivity.class, spin(open)).setup().get();
		// Five full turns, 5 × 360 = 1800 degrees, plus the 135-degree sector.
		assertEquals(1800f + 135f, lastWheelAngle, 0.01f);
		assertEquals(Html.fromHtml(slam.getString(R.string.event_slam)).toString(), ((TextView) slam.findViewById(R.id.eventHeadText)).getText().toString());
		assertEquals("Three spins per person.", ((TextView) slam.findViewById(R.id.eventMessage)).getText().toString());
		slam.findViewById(R.id.eventHistoryButton).performClick();
		Intent history = shadowOf(slam).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, history.getAction());
		assertTrue(history.getDataString(), history.getDataString().startsWith("http://event.tappplace.example/ev01/history?access_token="));
		// The query ends with the store, the tag id in hex and the event.
		assertTrue(history.getDataString(), history.getDataString().endsWith("&store_code=S003&tag_id=04A1B2C3D4E505&event_id=EV01"));

		// The second draw wins the drink voucher: the form checks consent, name and phone in turn.
		final TappEventResultActivity win = Robolectric.buildActivity(TappEventResultActivity.class, spin(open)).setup().get();
		assertEquals("You won Drink voucher!", ((TextView) win.findViewById(R.id.eventHeadText)).getText().toString());
		View ok = win.findViewById(R.id.okButton);
		// Sent with nothing filled in, the form stops first at consent.
		ok.performClick();
		assertEquals(win.getString(R.string.event_error_consent), StandIn.latestMessage());
		((CheckBox) win.findViewById(R.id.checkButton)).setChecked(true);
		ok.performClick();
		assertEquals(win.getString(R.string.event_error_name), StandIn.latestMessage());
		((EditText) win.findViewById(R.id.nameEdit)).setText("Minsu Kim");
		ok.performClick();
		assertEquals(win.getString(R.string.event_error_phone), StandIn.latestMessage());
		((EditText) win.findViewById(R.id.phoneEdit)).setText("010-1234-5678");
		ok.performClick();
		assertEquals("The voucher goes by text message to 010-1234-5678.", StandIn.latestMessage());
		// The server takes the claim only when it decrypts to phone and name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(win::isFinishing);

		// After the last of three spins the event tells why it cannot be played and closes.
		spin(open);
		// Opening the roulette again shows why it cannot be played.
		final TappEventRouletteActivity done = Robolectric.buildActivity(TappEventRouletteActivity.class, open).setup().get();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "You have used all your spins for this event.".equals(StandIn.latestMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.isFinishing());
	}

	@Test
	public void winnerClaimsPrizeMissingFromEventGiftList() {
		Intent open = eventTagOnMainScreen(EVENT_TAG_S003)[0];
		spin(open);
		// The second draw wins, but the gift is no longer in the list the event detail gave.
		Intent won = spin(open);
		TappEventDetailModel detail = (TappEventDetailModel) won.getSerializableExtra("data_tapp_base_model");
		((TappEventDetailData) detail.getData()).setGiftInfo(new TappEventGiftInfoFeed[0]);
		final TappEventResultActivity win = Robolectric.buildActivity(TappEventResultActivity.class, won.putExtra("data_tapp_base_model", detail)).setup().get();
		((CheckBox) win.findViewById(R.id.checkButton)).setChecked(true);
		((EditText) win.findViewById(R.id.nameEdit)).setText("Minsu Kim");
		((EditText) win.findViewById(R.id.phoneEdit)).setText("010-1234-5678");
		win.findViewById(R.id.okButton).performClick();
		// With no gift to match, the claim still goes through and the screen closes.
		StandIn.await(win::isFinishing);
	}

	@Test
	public void aReplyThatIsNoTagModelOpensNoScreen() {
		// A reply that is no tag model gives null, not an intent.
		assertNull(new NfcTagger().createIntent(RuntimeEnvironment.getApplication(), new TappBaseModel()));
	}

	@Test
	public void nfcOffAlertAndSlidingPanelLeadToNfcSettings() {
		// NFC off makes the main screen show its alert.
		shadowOf(adapter).setEnabled(false);
		TappPlaceActivity place = StandIn.openMainScreen();
		// The action bar's alert, closed, stays away only until the main screen is left (its
		// never-show choice and settings button are MainScreenTest's).
		Dialog alert = ShadowDialog.getLatestDialog();
		alert.findViewById(R.id.buttonClose).performClick();
		assertFalse(alert.isShowing());
		// Leaving and reopening the main screen shows a new alert.
		place.finish();
		place = StandIn.openMainScreen();
		assertNotSame(alert, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The stamp screen slides its own NFC panel open.
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/stamp?store_code=S001");
		TappStampActivity stamp = StandIn.follow(place, TappStampActivity.class);
		View panel = ((ViewGroup) stamp.findViewById(R.id.popupContainer)).getChildAt(0);
		assertTrue(panel instanceof NfcSettingView);
		panel.findViewById(R.id.slidingTitleBox).performClick();
		// The panel slides open over 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, panel.findViewById(R.id.slidingCloseBox).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.slidingOpenBox).getVisibility());
		panel.findViewById(R.id.buttonGoNfcSetting).performClick();
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(stamp).getNextStartedActivity().getAction());

		// So does the coupon screen, under its own title.
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/ui/TappCouponActivity?store_code=S001");
		TappCouponActivity coupon = StandIn.follow(place, TappCouponActivity.class);
		panel = ((ViewGroup) coupon.findViewById(R.id.popupContainer)).getChildAt(0);
		assertEquals(coupon.getString(R.string.coupon_popup_nfc_title_open), ((TextView) panel.findViewById(R.id.openText)).getText().toString());
	}

	@Test
	public void actionBarNfcIconOpensTagInfoWithThreePages() {
		TappPlaceActivity place = StandIn.openMainScreen();
		place.findViewById(R.drawable.xml_img_actionbar_nfc_icon).performClick();
		TappTagInfoActivity info = StandIn.follow(place, TappTagInfoActivity.class);
		View page2 = info.findViewById(R.id.tabContainer2);
		assertEquals(View.VISIBLE, info.findViewById(R.id.tabContainer1).getVisibility());
		assertEquals(View.GONE, page2.getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tabContainer3).getVisibility());

		info.findViewById(R.id.tab2).performClick();
		assertEquals(View.VISIBLE, page2.getVisibility());
		// An open tab labels itself with the close text; a second click folds it again.
		assertEquals(info.getString(R.string.tag_info_close),
				((TextView) info.findViewById(R.id.tab2).findViewById(R.id.moreText)).getText().toString());
		info.findViewById(R.id.tab2).performClick();
		assertEquals(View.GONE, page2.getVisibility());

		info.findViewById(R.id.nfcSettingButton).performClick();
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(info).getNextStartedActivity().getAction());
	}
}
