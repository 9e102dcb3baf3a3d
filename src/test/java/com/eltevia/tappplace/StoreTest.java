package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.ui.TappMapActivity;
import com.eltevia.tappplace.ui.TappPhotoViewerActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappSearchActivity;
import com.eltevia.tappplace.ui.TappSettingActivity;
import com.eltevia.tappplace.ui.TappSnsCommentListActivity;
import com.eltevia.tappplace.ui.TappSnsCommentWriteActivity;
import com.eltevia.tappplace.ui.TappSnsPhotoListActivity;
import com.eltevia.tappplace.ui.TappSnsPhotoViewerActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;
import com.eltevia.tappplace.ui.widget.TappGridListView;
import com.eltevia.tappplace.ui.widget.ViewTouchImage;
import com.cyrilmottier.polaris2.maps.MapView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ApiServer;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

/**
 * Stores as a user reaches them: search, the store page with its tabs, likes, calls, map, share,
 * photos and comments, the store map and the Kakao recommendation, answered by the stand-in server
 * (stubs/data/seed.json: Cafe Haneul S001 has two images, two comments, one photo, 12 likes).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * restartWithLongLists and the map test replace this with the reseeded server, so tearDown
	 * stops the latest one.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// Every test here starts with the device already signed in.
		StandIn.signInDevice();
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	/** The store page as a store link opens it from the main screen. */
	private static TappStoreActivity openStore(String code) {
		TappPlaceActivity place = StandIn.openMainScreen();
		// Opens the store the way a store link does, through the URL scheme, not with a direct
		// intent.
		UrlSchemeHandler.openUrl(place, "tapp://com.eltevia.tappplace/store?store_code=" + code);
		final TappStoreActivity store = StandIn.follow(place, TappStoreActivity.class);
		// The container may not exist before the page is inflated. A first comment row is taken as
		// the sign that the store's data has arrived.
		StandIn.await(() -> ((ViewGroup) store.findViewById(R.id.snsCommentContainer)) != null
				&& ((ViewGroup) store.findViewById(R.id.snsCommentContainer)).getChildCount() > 0);
		return store;
	}

	@Test
	public void storePageShowsStoreInfoPhotosCommentsAndMenuTab() {
		TappStoreActivity store = openStore("S001");

		assertEquals("Cafe Haneul", store.getTitleText());
		// One page point per store image, and the seed gives S001 two.
		assertEquals(2, ((ViewGroup) store.findViewById(R.id.pagePointContainer)).getChildCount());
		assertEquals("12", StandIn.text(store, R.id.snsFavoriteText));
		assertTrue(store.findViewById(R.id.wifiIcon).isSelected());
		assertEquals("08:00 - 22:00", StandIn.text(store, R.id.storeDescriptionText));
		// Photos arrive separately from the store data, so they get their own wait.
		StandIn.await(() -> ((ViewGroup) store.findViewById(R.id.snsImageContainer)).getChildCount() == 1);
		ViewGroup comments = (ViewGroup) store.findViewById(R.id.snsCommentContainer);
		assertEquals(2, comments.getChildCount());

		ViewGroup tabs = (ViewGroup) store.findViewById(R.id.tabsBox);
		tabs.getChildAt(1).performClick();
		// The menu container exists only after the second tab's content is built.
		StandIn.await(() -> store.findViewById(R.id.recommendContainer) != null);
		ViewGroup recommended = (ViewGroup) store.findViewById(R.id.recommendContainer);
		assertEquals(1, recommended.getChildCount());
		assertEquals("Americano", StandIn.text(recommended.getChildAt(0), R.id.menuName));
		assertEquals("Honey bread", StandIn.text(((ViewGroup) store.findViewById(R.id.populaContainer)).getChildAt(0), R.id.menuName));
		assertEquals(View.GONE, store.findViewById(R.id.ray_menu).getVisibility());
	}

	@Test
	public void likeThenUnlikeUpdatesCountAndIcon() {
		final TappStoreActivity store = openStore("S001");
		ImageView icon = (ImageView) store.findViewById(R.id.snsFavoriteIcon);
		// The resource the drawable was created from tells the liked icon from the default one.
		assertEquals(R.drawable.store_likeico_default, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Both the box and the count text toggle the like. The count goes 12 to 13 here and back
		// to 12 below.
		store.findViewById(R.id.snsFavoriteBox).performClick();
		StandIn.await(() -> "13".equals(StandIn.text(store, R.id.snsFavoriteText)));
		assertEquals(R.drawable.store_likeico, shadowOf(icon.getDrawable()).getCreatedFromResId());

		store.findViewById(R.id.snsFavoriteText).performClick();
		StandIn.await(() -> "12".equals(StandIn.text(store, R.id.snsFavoriteText)));
		assertEquals(R.drawable.store_likeico_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void callMapAndInaviButtons() {
		TappStoreActivity store = openStore("S001");

		store.findViewById(R.id.callButton).performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-311-2001", dial.getDataString());

		store.findViewById(R.id.mapButton).performClick();
		Intent map = shadowOf(store).getNextStartedActivity();
		assertEquals(TappMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("37.5651", map.getStringExtra("latitude"));

		// iNavi is not installed: the dialog offers its store listing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		store.findViewById(R.id.inaviButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(store.getString(R.string.store_inavi_not_install_dialog), shadowOf(dialog).getMessage().toString());
		// Turned off again so the market intent is recorded even though no app resolves it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.thinkware.inaviair", shadowOf(store).getNextStartedActivity().getDataString());
	}

	@Test
	public void mapButtonOfStoreWithEventMapShowsItInPhotoViewer() {
		// S003 has an event map, so the map button opens the photo viewer instead of the map
		// screen. Saving is hidden there.
		TappStoreActivity store = openStore("S003");
		store.findViewById(R.id.mapButton).performClick();
		final TappPhotoViewerActivity viewer = StandIn.follow(store, TappPhotoViewerActivity.class);
		assertEquals("Noodle House", StandIn.text(viewer, R.id.photoTitle));
		StandIn.await(() -> viewer.findViewById(R.id.viewTouchImageProgress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.viewTouchImage).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.saveButton).getVisibility());
	}

	@Test
	public void shareButtonSendsShortenedMapLink() {
		final TappStoreActivity store = openStore("S001");
		final ViewGroup right = (ViewGroup) store.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_right_container);
		assertEquals(View.VISIBLE, right.getVisibility());
		// The click is repeated on every poll until an intent is recorded, so an early click that
		// starts nothing does not fail the test. Peeking leaves the intent for the next line.
		StandIn.await(() -> {
			right.getChildAt(0).performClick();
			return shadowOf(store).peekNextStartedActivity() != null;
		});
		Intent chooser = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Cafe Haneul\nTel: 02-311-2001\nAddress: Seoul, Jung-gu, Eulji-ro 35"));
		// The shortened link is served by this test's server under "s/".
		assertTrue(text, text.contains("\n" + server.baseUrl() + "s/"));
	}
	/** Checks that the store page, once its smooth scroll has run and been drawn, shows the section. */
	private static void assertScrolledTo(TappStoreActivity store, int sectionId) {
		// One second of main-looper time lets the smooth scroll reach its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View decor = store.getWindow().getDecorView();
		// A scroll view advances a smooth scroll while it is drawn, so the window is drawn once
		// before scrollY is read.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		View scrollView = store.findViewById(R.id.scrollView);
		int top = 0;
		// Adds the tops of the section and its parents up to the scroll view, giving the section's
		// offset in the scrolled content. The section must lie inside the scroll view.
		for (View view = store.findViewById(sectionId); view != scrollView; view = (View) view.getParent()) {
			top += view.getTop();
		}
		// With scrollY 600 and height 800, the section's top must lie in 600 to 1399.
		assertTrue("not scrolled to the section", scrollView.getScrollY() > 0 && top >= scrollView.getScrollY()
				&& top < scrollView.getScrollY() + scrollView.getHeight());
	}

	/** The ray menu item at index (0 photo, 1 comment, 2 like). */
	private static void clickRayMenuItem(TappStoreActivity store, int index) {
		((ViewGroup) store.findViewById(R.id.ray_menu).findViewById(R.id.item_layout)).getChildAt(index).performClick();
	}

	@Test
	public void uploadPhotoFromGalleryAfterPreview() throws Exception {
		final TappStoreActivity store = openStore("S001");
		StandIn.await(() -> ((ViewGroup) store.findViewById(R.id.snsImageContainer)).getChildCount() == 1);

		clickRayMenuItem(store, 0);
		// Item 1 of the photo dialog starts the gallery pick, checked on the next lines.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		// The gallery hands back a picture file.
		File picture = new File(store.getCacheDir(), "picked.png");
		// A real 40×30 PNG file, so the returned file URI can be read.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		TappPhotoViewerActivity preview = StandIn.follow(store, TappPhotoViewerActivity.class);
		preview.findViewById(R.id.saveButton).performClick();
		assertTrue(preview.isFinishing());
		// Hands the finished preview's result back to the store page, which then uploads the
		// picture.
		StandIn.returnResult(store, preview);

		StandIn.await(() -> ((ViewGroup) store.findViewById(R.id.snsImageContainer)).getChildCount() == 2);
		assertScrolledTo(store, R.id.snsImageContainer);
	}

	/** A gallery whose pictures have no file path (no _data column). */
	public static class GalleryWithoutPaths extends ContentProvider {
		/**
		 * Static so the test can check the cursor, since the instance running query is created by
		 * Robolectric.
		 */
		static MatrixCursor last;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			last = new MatrixCursor(new String[] { "_display_name" });
			last.addRow(new Object[] { "picked.png" });
			return last;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pictureWithoutFilePathFromGalleryOrCamera() throws Exception {
		final TappStoreActivity store = openStore("S001");
		Robolectric.buildContentProvider(GalleryWithoutPaths.class).create("gallery");
		clickRayMenuItem(store, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
		shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
		// The cursor without a _data column must still be closed after the app reads it.
		assertTrue(GalleryWithoutPaths.last.isClosed());

		// A camera capture (the camera cannot be started here) comes back on the same request: the
		// picture in the cache file it was given, and an intent with nothing in it.
		try (FileOutputStream out = new FileOutputStream(new File(store.getExternalCacheDir(), "image_capture_cache.jpg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// An intent without data on the same request is what marks a camera capture.
		shadowOf(store).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		StandIn.follow(store, TappPhotoViewerActivity.class);
	}

	@Test
	public void imageLoadersShareOnePoolAndServeAListenerWithoutAView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] ready = new int[1];
		// Four separate loaders fetch the same image with no view, and only the listener reports
		// it. ++ready[0] > 0 is always true.
		for (int i = 0; i < 4; i++) {
			new ImageLoader(activity).displayImage(server.imageBaseUrl() + "store/s001_1.png", null, (view, bitmap) -> ++ready[0] > 0);
		}
		StandIn.await(() -> ready[0] == 4);
		// Only pool threads loaded with the app's classes are counted. Four loaders using three
		// threads or fewer shows they share one pool.
		assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getClassLoader() == ImageLoader.class.getClassLoader()
				&& t.getClass().getSimpleName().equals("PriorityThread")).count() <= 3);
	}

	@Test
	public void scaleToFitLongSideFitsTheLongerSideToTheLength() {
		// The long side, 1440, goes to 720, a factor of 0.5, so 960 becomes 480.
		Bitmap scaled = ImageUtils.scaleToFitLongSide(Bitmap.createBitmap(1440, 960, Bitmap.Config.ARGB_8888), 720);
		assertEquals(720, scaled.getWidth());
		assertEquals(480, scaled.getHeight());
	}

	@Test
	public void contentUriPhotoOfAnotherTypeIsCompressedNotEmpty() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://standin.photos/1");
		// The stream holds PNG bytes while the provider below reports image/webp. The mismatch
		// must still give a non-empty result.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		ShadowContentResolver.registerProviderInternal("standin.photos", new ContentProvider() {
			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return "image/webp"; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		assertTrue(ImageUtils.compressContentUriToBytes(RuntimeEnvironment.getApplication(), photo).length > 0);
	}

	@Test
	public void writeCommentNeedsBothFieldsAndShowsOnStorePage() {
		final TappStoreActivity store = openStore("S001");
		clickRayMenuItem(store, 1);
		final TappSnsCommentWriteActivity write = StandIn.follow(store, TappSnsCommentWriteActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The counter shows typed characters out of 200. "Great coffee" has 12, hence "12/200"
		// below.
		assertEquals("0/200", StandIn.text(write, R.id.statusText));

		// The nick is checked before the comment. Each empty field gives a dialog with its hint,
		// and the screen stays open.
		write.findViewById(R.id.saveButton).performClick();
		assertEquals(write.getString(R.string.sns_nick_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((TextView) write.findViewById(R.id.nickEdit)).setText("tester");
		write.findViewById(R.id.saveButton).performClick();
		assertEquals(write.getString(R.string.sns_comment_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((TextView) write.findViewById(R.id.commentEdit)).setText("Great coffee");
		assertEquals("12/200", StandIn.text(write, R.id.statusText));
		write.findViewById(R.id.saveButton).performClick();
		StandIn.await(write::isFinishing);
		StandIn.returnResult(store, write);

		final ViewGroup comments = (ViewGroup) store.findViewById(R.id.snsCommentContainer);
		StandIn.await(() -> comments.getChildCount() == 3);
		// The new comment comes first, and the count goes from 2 to 3.
		assertEquals("Great coffee", StandIn.text(comments.getChildAt(0), R.id.snsCommentText));
		assertScrolledTo(store, R.id.snsCommentContainer);

		// The next comment starts with the nick the server now knows.
		clickRayMenuItem(store, 1);
		final TappSnsCommentWriteActivity again = StandIn.follow(store, TappSnsCommentWriteActivity.class);
		StandIn.await(() -> "tester".equals(StandIn.text(again, R.id.nickEdit)));
	}
	/**
	 * The default seed plus 25 more "Cafe Branch" stores and 25 more comments and photos at Cafe
	 * Haneul, so lists run past one page of 20. The server is restarted on it and the device
	 * signed in again.
	 */
	private void restartWithLongLists() throws Exception {
		// stores[0] is Cafe Haneul. Its copies get ids 101 to 125 and codes SB1 to SB25.
		ArrayNode stores = (ArrayNode) new ObjectMapper().readTree(new File("stubs/data/seed.json")).get("stores");
		ObjectNode cafe = (ObjectNode) stores.get(0);
		for (int i = 1; i <= 25; i++) {
			ObjectNode branch = cafe.deepCopy();
			branch.put("store_id", "" + (100 + i)).put("store_code", "SB" + i).put("store_name", "Cafe Branch " + i);
			branch.putArray("comments");
			branch.putArray("photos");
			stores.add(branch);
			((ArrayNode) cafe.get("comments")).addObject().put("nick_id", "guest" + i).put("comment", "Visit " + i);
			((ArrayNode) cafe.get("photos")).addObject().put("nick_id", "guest" + i).put("comment", "Photo " + i).put("image", "store/s001_x" + i + ".png");
		}
		server = StandIn.reseed(server, "stores", stores.toString());
		StandIn.signInDevice();
	}

	/** Scrolls a list to its last row, as a user's fling does; the list then asks for the next page. */
	private static void scrollToEnd(AbsListView list) {
		// The last row is selected, then 100 ms of looper time lets the scroll callback ask for
		// the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void searchListsMatchesPagesOnScrollAndOpensStore() throws Exception {
		restartWithLongLists();
		TappPlaceActivity place = StandIn.openMainScreen();
		// The action bar's buttons use their drawable resource as view id.
		place.getSupportActionBar().getCustomView().findViewById(R.drawable.main_icon_search).performClick();
		TappSearchActivity search = StandIn.follow(place, TappSearchActivity.class);

		((TextView) search.findViewById(R.id.searchEdit)).setText("cafe");
		search.findViewById(R.id.searchButton).performClick();
		final ListView list = (ListView) search.findViewById(R.id.listView);
		// First page: 20 of the 26 matching stores. The rest come after scrolling, 26 in all.
		StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Lets the list lay out its rows before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Cafe Haneul", StandIn.text(list.getChildAt(0), R.id.storeName));

		list.getChildAt(0).performClick();
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(TappStoreActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("S001", open.getStringExtra("store_code"));

		scrollToEnd(list);
		StandIn.await(() -> list.getAdapter().getCount() == 26);
	}

	@Test
	public void searchWithoutKeywordOrMatch() {
		TappPlaceActivity place = StandIn.openMainScreen();
		place.getSupportActionBar().getCustomView().findViewById(R.drawable.main_icon_search).performClick();
		final TappSearchActivity search = StandIn.follow(place, TappSearchActivity.class);

		search.findViewById(R.id.searchButton).performClick();
		assertEquals(search.getString(R.string.search_no_keyword), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.progressBox).getVisibility());

		((TextView) search.findViewById(R.id.searchEdit)).setText("submarine");
		search.findViewById(R.id.searchButton).performClick();
		StandIn.await(() -> search.findViewById(R.id.noResultBox).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.listView).getVisibility());
	}

	@Test
	public void commentListPagesAndDeletesOwnCommentAfterConfirming() throws Exception {
		restartWithLongLists();
		// Added through the API before the page opens, so it is the newest comment, 28 in all.
		StandIn.call(TappApi.addSnsComment(), "store_code", "S001", "nick_id", "tester", "comment", "Mine to delete");

		TappStoreActivity store = openStore("S001");
		store.findViewById(R.id.snsCommentMoreButton).performClick();
		final TappSnsCommentListActivity comments = StandIn.follow(store, TappSnsCommentListActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.listView);
		// one blank header row above the comments
		StandIn.await(() -> list.getCount() == 1 + 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		scrollToEnd(list);
		StandIn.await(() -> list.getCount() == 1 + 28);
		// getChildAt only sees rows on screen, so the list goes back to the top first.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		View mine = list.getChildAt(1);
		assertEquals("Mine to delete", StandIn.text(mine, R.id.snsCommentText));
		// Row 2 is another guest's comment, and its delete button is hidden.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.deleteButton).getVisibility());
		mine.findViewById(R.id.deleteButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(comments.getString(R.string.sns_comment_delete), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After deleting, the screen sets result 4408 and reloads its first page. The newest
		// comment left is then "Visit 25".
		StandIn.await(() -> shadowOf(comments).getResultCode() == 4408);
		StandIn.await(() -> list.getCount() == 1 + 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Visit 25", StandIn.text(list.getChildAt(1), R.id.snsCommentText));
	}

	@Test
	public void photoPagerGridAndFullScreenViewer() throws Exception {
		restartWithLongLists();
		TappStoreActivity store = openStore("S001");
		final ViewGroup photos = (ViewGroup) store.findViewById(R.id.snsImageContainer);
		// The store page shows 10 of the 26 photos, while the pager below has all 26, newest
		// first.
		StandIn.await(() -> photos.getChildCount() == 10);
		photos.getChildAt(0).performClick();
		final TappSnsPhotoViewerActivity pager = StandIn.follow(store, TappSnsPhotoViewerActivity.class);
		final ViewPager pages = (ViewPager) pager.findViewById(R.id.imageViewPage);
		StandIn.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 26);
		StandIn.await(() -> "Photo 25".equals(StandIn.text(pages.getChildAt(0), R.id.snsCommentText)));

		pager.findViewById(R.id.photoMoreButton).performClick();
		final TappSnsPhotoListActivity grid = StandIn.follow(pager, TappSnsPhotoListActivity.class);
		final GridView gridView = (GridView) grid.findViewById(R.id.listView);
		StandIn.await(() -> gridView.getCount() == 20);
		StandIn.await(() -> gridView.getNumColumns() == 3);
		scrollToEnd(gridView);
		StandIn.await(() -> gridView.getCount() == 26);

		// The click goes by the position, 3, whatever view is passed.
		gridView.performItemClick(gridView.getChildAt(0), 3, 0);
		Intent at = shadowOf(grid).getNextStartedActivity();
		assertEquals(TappSnsPhotoViewerActivity.class.getName(), at.getComponent().getClassName());
		assertEquals("3", at.getStringExtra("item_per_page"));

		View photo = pages.getChildAt(0).findViewById(R.id.image);
		photo.performClick();
		TappPhotoViewerActivity viewer = StandIn.follow(pager, TappPhotoViewerActivity.class);
		assertEquals("guest25", StandIn.text(viewer, R.id.photoTitle));
		assertTrue(viewer.findViewById(R.id.viewTouchImage) instanceof ViewTouchImage);
	}

	@Test
	public void photoGridPullCancelledByParentEndsThePull() {
		Context app = RuntimeEnvironment.getApplication();
		TappGridListView grid = new TappGridListView(app);
		// Pull-to-refresh on. The grid is measured and laid out at 400×400 so the touches land
		// inside it.
		grid.setPullReflashMode(true);
		grid.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		grid.layout(0, 0, 400, 400);
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// A 200 px downward drag starts a pull, which the parent then cancels.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 210, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 100, 210, 0));
		// The next tap is no pull: the grid has no top padding.
		StandIn.touch(grid, 100, 300, 100, 300);
		assertEquals(0, grid.getPaddingTop());
	}

	@Test
	public void storeReplyWithoutMenuHasNoRecommendedOrPopularMenu() throws Exception {
		// A store with no menu fields gives empty arrays, not null.
		TappStoreModel store = TappApi.parseModel(TappStoreModel.class, "{\"data\":{\"store\":{}}}");
		assertEquals(0, store.getData().getRecomendMenu().length);
		assertEquals(0, store.getData().getPopulaMenu().length);
	}

	@Test
	public void storeMapFocusesStoreOpensTappedStoreAndFollowsDevice() {
		TappStoreActivity store = openStore("S001");
		store.findViewById(R.id.mapButton).performClick();
		final TappMapActivity mapScreen = StandIn.follow(store, TappMapActivity.class);
		final View box = mapScreen.findViewById(R.id.storeBox);
		StandIn.await(() -> box.getVisibility() == View.VISIBLE);
		assertEquals("Cafe Haneul", StandIn.text(box, R.id.storeName));
		// Lets the map place its markers before coordinates are turned into screen points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// Bakery Morning, 0.8 km away, has a marker; tapping it shows its box.
		MapView map = (MapView) mapScreen.findViewById(R.id.map);
		Point bakery = StandIn.screenPoint(map, 37.5700, 126.9830);
		StandIn.touch(map, bakery.x, bakery.y, bakery.x, bakery.y);
		assertEquals("Bakery Morning", StandIn.text(box, R.id.storeName));
		box.findViewById(R.id.storeButton).performClick();
		Intent open = shadowOf(mapScreen).getNextStartedActivity();
		assertEquals(TappStoreActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("S002", open.getStringExtra("store_code"));

		// The focus button moves the map to the device.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5600);
		here.setLongitude(126.9780);
		here.setAccuracy(10);
		here.setTime(System.currentTimeMillis());
		// The simulated fix is the position the focus button centres on. The store box hides when
		// it does.
		shadowOf((LocationManager) mapScreen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		mapScreen.findViewById(R.id.focusButton).performClick();
		final Point centre = new Point(map.getWidth() / 2, map.getHeight() / 2);
		// The centre pixel turned back into coordinates must be within 0.0001 degrees of the fix.
		StandIn.await(() -> Math.abs(map.getPolarisMap().getProjection().fromScreenLocation(centre).latitude - 37.5600) < 0.0001);
		assertEquals(126.9780, map.getPolarisMap().getProjection().fromScreenLocation(centre).longitude, 0.0001);
		assertEquals(View.GONE, box.getVisibility());
	}

	/**
	 * The cafe's map opened for Riverside Grill, 7.6 km away (so without a marker) and without
	 * images, while Bakery Morning's longitude is missing from replies (a number in the seed); the
	 * user leaves the screen and comes back before the stores arrive.
	 */
	@Test
	public void storeMapForFarStoreAndPastStoreWithoutCoordinates() throws Exception {
		ArrayNode stores = (ArrayNode) new ObjectMapper().readTree(new File("stubs/data/seed.json")).get("stores");
		((ObjectNode) stores.get(1)).put("store_longitude", 126.9830);
		((ObjectNode) stores.get(4)).putArray("store_image");
		server = StandIn.reseed(server, "stores", stores.toString());
		StandIn.signInDevice();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TappMapActivity.class).putExtra("latitude", "37.5651")
				.putExtra("longitude", "126.9895").putExtra("store_code", "S005");
		// The user leaves before the stores arrive (another request's round trip lets their reply in).
		ActivityController<TappMapActivity> controller = Robolectric.buildActivity(TappMapActivity.class, intent).create().start().resume().pause();
		StandIn.call(TappApi.getAllStoreList(), "type_gb", "dis");
		controller.resume().visible();
		final View box = controller.get().findViewById(R.id.storeBox);
		StandIn.await(() -> box.getVisibility() == View.VISIBLE);
		assertEquals("Riverside Grill", StandIn.text(box, R.id.storeName));
		// Coming back gave no message to the user.
		assertNull(StandIn.latestMessage());

		// Tea Garden's marker comes after the bakery's gap; the cafe's then takes the focus from it.
		MapView map = (MapView) controller.get().findViewById(R.id.map);
		Point tea = StandIn.screenPoint(map, 37.5740, 126.9860);
		StandIn.touch(map, tea.x, tea.y, tea.x, tea.y);
		assertEquals("Tea Garden", StandIn.text(box, R.id.storeName));
		Point cafe = StandIn.screenPoint(map, 37.5651, 126.9895);
		StandIn.touch(map, cafe.x, cafe.y, cafe.x, cafe.y);
		assertEquals("Cafe Haneul", StandIn.text(box, R.id.storeName));

		// Leaving the screen releases the map.
		controller.pause().stop().destroy();
		// After destroy the map view no longer holds a map.
		assertNull(map.getPolarisMap());

		// The bakery's own map, without its longitude, opens on the bakery's box.
		TappMapActivity bakery = Robolectric.buildActivity(TappMapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				TappMapActivity.class).putExtra("latitude", "37.5700").putExtra("store_code", "S002")).setup().get();
		StandIn.await(() -> "Bakery Morning".equals(StandIn.text(bakery, R.id.storeName)));
	}

	@Test
	public void kakaoRecommendFromSettingsAndLink() {
		TappPlaceActivity place = StandIn.openMainScreen();
		place.getSupportActionBar().getCustomView().findViewById(R.drawable.main_icon_more).performClick();
		TappSettingActivity settings = StandIn.follow(place, TappSettingActivity.class);

		settings.findViewById(R.id.settingKakao).performClick();
		assertEquals(settings.getString(R.string.setting_list_kakao_recommend_notinstalled_alert),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without the messenger app a dialog explains it, and nothing is started.
		assertEquals(null, shadowOf(settings).getNextStartedActivity());

		// With KakaoTalk installed the recommendation goes to it as a kakaolink.
		Intent kakao = new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl"));
		ResolveInfo talk = new ResolveInfo();
		talk.activityInfo = new ActivityInfo();
		talk.activityInfo.packageName = "com.kakao.talk";
		talk.activityInfo.name = "com.kakao.talk.activity.SplashActivity";
		// A resolver for the kakaolink intent makes the app see the messenger as installed.
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(kakao, talk);

		settings.findViewById(R.id.settingKakao).performClick();
		Uri sent = shadowOf(settings).getNextStartedActivity().getData();
		assertEquals("kakaolink", sent.getScheme());
		assertEquals("app", sent.getQueryParameter("type"));
		assertEquals("com.eltevia.tappplace", sent.getQueryParameter("appid"));
		assertEquals(settings.getString(R.string.setting_list_kakao_recommend_message), sent.getQueryParameter("msg"));
		assertTrue(sent.getQueryParameter("metainfo"), sent.getQueryParameter("metainfo").contains("\"os\":\"android\""));

		// The link's parameters are percent-decoded. The link becomes the url parameter and the
		// message becomes msg, with no metainfo.
		UrlSchemeHandler.openUrl(place, "tapp://function/kakao?link=http%3A%2F%2Ftappplace.example%2F&message=Come%20along");
		sent = shadowOf(place).getNextStartedActivity().getData();
		assertEquals("http://tappplace.example/", sent.getQueryParameter("url"));
		assertEquals("Come along", sent.getQueryParameter("msg"));
		assertEquals(null, sent.getQueryParameter("metainfo"));
	}
}
