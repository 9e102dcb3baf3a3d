package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilmottier.polaris2.maps.MapView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.widget.TappMapListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.ApiServer;
import unnamed.NearbyStoreFragment;
import unnamed.TappApi;

/**
 * The main screen's two tabs: the user's stamp cards and the stores around the device, located
 * through Robolectric's location manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	/** Seed stores (stubs/data/seed.json) and stamp tags of Cafe Haneul (S001) and Bakery Morning (S002). */
	private static final double[] CAFE = { 37.5651, 126.9895 };
	private static final double[] BAKERY = { 37.5700, 126.9830 };
	private static final String CAFE_TAG = "04A1B2C3D4E501";
	private static final String BAKERY_TAG = "04A1B2C3D4E503";

	private ApiServer server;
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.signInDevice();
		// Taken from the application, so the fixes and provider switches set through its shadow
		// are what the screens read.
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	/** Stamps saved with a store's stamp tag, as the stamp screen saves them. */
	private static void saveStamps(String tagId, int count) {
		StandIn.call(TappApi.addStampStoreUser(), "tag_id", tagId, "count", "" + count);
	}

	/** The device's last GPS fix. */
	private void fixAt(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(10);
		// Stamped with the current time, so the fix is never older than the test.
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static View tabContent(TappPlaceActivity place) {
		// Throws NullPointerException while no fragment sits in the container, so call it only
		// once the tab has loaded.
		return place.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
	}

	private static void openTab(TappPlaceActivity place, int index) {
		((ViewGroup) place.findViewById(R.id.tabsBox)).getChildAt(index).performClick();
		// Runs the posted tab switch, so the new fragment's views exist on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(ListView list, int position, int id) {
		// A null convertView inflates a fresh row, so rows can be read even while off screen; the
		// id must name a TextView.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void settle() {
		// Advances the main looper clock by 500 ms, so delayed posts and short animations run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void myStampCardsShowCountsSortAndOpenStampScreen() {
		// Seven stamps at six a card: one full card with its coupon, and a second card at 1 of 6.
		saveStamps(BAKERY_TAG, 7);
		// Saved after the bakery's, so the cafe's card is the one started last.
		saveStamps(CAFE_TAG, 3);
		// The fix on the bakery makes it the nearest store.
		fixAt(BAKERY[0], BAKERY[1]);
		TappPlaceActivity place = StandIn.openMainScreen();
		final ListView cards = (ListView) place.findViewById(R.id.listView);
		// One card row per store with stamps.
		StandIn.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);

		// Nearest first: the bakery's second card (1 of 6) and the coupon of its full first card.
		assertEquals("Bakery Morning", rowText(cards, 0, R.id.storeName));
		assertEquals("1", rowText(cards, 0, R.id.stampCurrent));
		assertEquals("6", rowText(cards, 0, R.id.stampTotal));
		// One coupon, from the bakery's full first card.
		assertEquals("1", rowText(cards, 0, R.id.textView));
		assertEquals("3", rowText(cards, 1, R.id.stampCurrent));
		// The cafe's 3 stamps fill no card, so it has no coupon to show.
		assertEquals(View.GONE, cards.getAdapter().getView(1, null, cards).findViewById(R.id.couponBox).getVisibility());

		// "Recently added": the cafe's card was started last.
		((ViewGroup) tabContent(place).findViewById(R.id.tabsBox)).getChildAt(1).performClick();
		// The re-sorted list arrives later, in the same list view.
		StandIn.await(() -> "Cafe Haneul".equals(rowText(cards, 0, R.id.storeName)));

		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		Intent stamp = shadowOf(place).getNextStartedActivity();
		assertEquals(TappStampActivity.class.getName(), stamp.getComponent().getClassName());
		// S001 is Cafe Haneul, which "Recently added" puts first.
		assertEquals("S001", stamp.getStringExtra("store_code"));
	}

	@Test
	public void withoutStampCardsEmptyBoxAndNearbyTabOnce() {
		fixAt(CAFE[0], CAFE[1]);
		final TappPlaceActivity place = StandIn.openMainScreen();
		// With no stamp cards, the main screen moves to the nearby tab by itself.
		StandIn.await(() -> place.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NearbyStoreFragment);
		ViewGroup tabs = (ViewGroup) place.findViewById(R.id.tabsBox);
		assertTrue(tabs.getChildAt(1).isSelected());

		// Back on the stamp cards tab the empty text stays.
		openTab(place, 0);
		StandIn.await(() -> tabContent(place).findViewById(R.id.emptyBox).getVisibility() == View.VISIBLE);
		// The extra time shows the screen does not switch to the nearby tab a second time.
		settle();
		assertTrue(tabs.getChildAt(0).isSelected());
	}

	@Test
	public void nearbyStoresOnListAndMapMarkerOpensStampScreen() {
		saveStamps(BAKERY_TAG, 1);
		// 0.002 degrees of longitude at latitude 37.565 is about 111.32 × cos(37.565°) × 0.002 ≈
		// 0.18 km east of the cafe, shown as "0.2km".
		fixAt(CAFE[0], CAFE[1] + 0.002);
		TappPlaceActivity place = StandIn.openMainScreen();
		openTab(place, 1);
		final TappMapListView stores = (TappMapListView) place.findViewById(R.id.listView);
		StandIn.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 1);

		// Row 0 is the map header; stores follow by distance, the farthest 7.6 km away.
		assertEquals(6, stores.getAdapter().getCount());
		assertEquals("Cafe Haneul", rowText(stores, 1, R.id.storeName));
		assertEquals("0.2km", rowText(stores, 1, R.id.distanceText));
		assertEquals("Riverside Grill", rowText(stores, 5, R.id.storeName));

		// Tapping the map over the list expands it; the cafe's pin lies west of the camera (the fix).
		stores.getHeadView().performClick();
		settle();
		// The list button shows only while the map is expanded.
		assertEquals(View.VISIBLE, place.findViewById(R.id.listButton).getVisibility());
		Point pin = StandIn.screenPoint((MapView) place.findViewById(R.id.map), CAFE[0], CAFE[1]);
		// Down and up at the same point make a tap on the pin.
		StandIn.touch(place.findViewById(R.id.fragmentContainer), pin.x, pin.y, pin.x, pin.y);
		View storeBox = place.findViewById(R.id.storeBox);
		assertEquals(View.VISIBLE, storeBox.getVisibility());
		assertEquals("Cafe Haneul", ((TextView) storeBox.findViewById(R.id.storeName)).getText().toString());
		storeBox.findViewById(R.id.storeButton).performClick();
		Intent stamp = shadowOf(place).getNextStartedActivity();
		assertEquals(TappStampActivity.class.getName(), stamp.getComponent().getClassName());
		assertEquals("S001", stamp.getStringExtra("store_code"));

		// Back first folds the map back over the list, without the exit toast.
		place.onBackPressed();
		settle();
		assertEquals(View.GONE, place.findViewById(R.id.listButton).getVisibility());
		// No exit toast and no finish: the first back only collapses the map.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(place.isFinishing());
	}

	@Test
	public void searchThisAreaAfterPanningAndBackToMyLocation() {
		saveStamps(BAKERY_TAG, 1);
		// The fix exactly on the cafe gives it "0.0km" once the map is back on the fix.
		fixAt(CAFE[0], CAFE[1]);
		TappPlaceActivity place = StandIn.openMainScreen();
		openTab(place, 1);
		final TappMapListView stores = (TappMapListView) place.findViewById(R.id.listView);
		StandIn.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 1);
		stores.getHeadView().performClick();
		settle();

		// Dragging the map 250 px down moves the view north, towards Tea Garden.
		View box = place.findViewById(R.id.visibleMapButtonBox);
		// The "search this area" button stays hidden until the map is dragged.
		assertEquals(View.GONE, box.getVisibility());
		// Two taps far apart are no drag.
		StandIn.touch(place.findViewById(R.id.fragmentContainer), 160, 50, 160, 50);
		StandIn.touch(place.findViewById(R.id.fragmentContainer), 160, 150, 160, 150);
		assertEquals(View.GONE, box.getVisibility());
		// A drag of 250 px, from y 50 to y 300.
		StandIn.touch(place.findViewById(R.id.fragmentContainer), 160, 50, 160, 300);
		assertEquals(View.VISIBLE, box.getVisibility());
		place.findViewById(R.id.visibleMapButton).performClick();
		// Tea Garden at latitude 37.5740 is about 0.0089 degrees, roughly 1 km, north of the cafe.
		StandIn.await(() -> "Tea Garden".equals(rowText(stores, 1, R.id.storeName)));

		place.findViewById(R.id.focusButton).performClick();
		StandIn.await(() -> "Cafe Haneul".equals(rowText(stores, 1, R.id.storeName)));
		assertEquals("0.0km", rowText(stores, 1, R.id.distanceText));
	}

	/** Bakery Morning's longitude is missing from replies (a number in the seed); Cafe Haneul has no images. */
	@Test
	public void nearbyStoresAfterAPauseAndMarkersPastStoreWithoutCoordinates() throws Exception {
		// Read relative to the working directory; index 0 is Cafe Haneul and index 1 Bakery
		// Morning.
		ArrayNode seedStores = (ArrayNode) new ObjectMapper().readTree(new File("stubs/data/seed.json")).get("stores");
		((ObjectNode) seedStores.get(1)).put("store_longitude", BAKERY[1]);
		((ObjectNode) seedStores.get(0)).putArray("store_image");
		// The reseeded server replaces the old one, so tearDown stops the right one, and the
		// device signs in on it again.
		server = StandIn.reseed(server, "stores", seedStores.toString());
		StandIn.signInDevice();
		saveStamps(BAKERY_TAG, 1);
		fixAt(CAFE[0], CAFE[1] + 0.002);
		TappPlaceActivity place = StandIn.openMainScreen();
		openTab(place, 1);

		// The user leaves before the stores arrive (another request's round trip lets their reply in).
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(place);
		StandIn.call(TappApi.getAllStoreList(), "type_gb", "dis");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(place);
		final TappMapListView stores = (TappMapListView) place.findViewById(R.id.listView);
		// The reply that came in while paused must still fill the list after resume.
		StandIn.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 1);
		stores.getHeadView().performClick();
		settle();

		// Tea Garden's marker comes after the bakery's gap; the cafe's then takes the focus from it.
		MapView map = (MapView) place.findViewById(R.id.map);
		View storeBox = place.findViewById(R.id.storeBox);
		// Tea Garden's coordinates.
		Point tea = StandIn.screenPoint(map, 37.5740, 126.9860);
		StandIn.touch(map, tea.x, tea.y, tea.x, tea.y);
		assertEquals("Tea Garden", StandIn.text(storeBox, R.id.storeName));
		Point cafe = StandIn.screenPoint(map, CAFE[0], CAFE[1]);
		StandIn.touch(map, cafe.x, cafe.y, cafe.x, cafe.y);
		assertEquals("Cafe Haneul", StandIn.text(storeBox, R.id.storeName));
	}

	@Test
	public void withLocationOffNearbyTabShowsGpsWarning() {
		saveStamps(BAKERY_TAG, 1);
		// Both providers off, so no fix can come.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		TappPlaceActivity place = StandIn.openMainScreen();
		openTab(place, 1);
		// No warning until the wait for a fix has run out.
		assertEquals(View.GONE, place.findViewById(R.id.gpsWarningBox).getVisibility());

		// With no fix after 3 s the stores come unsorted, without distances.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, place.findViewById(R.id.gpsWarningBox).getVisibility());
		final TappMapListView stores = (TappMapListView) place.findViewById(R.id.listView);
		StandIn.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 1);
		// Without a fix the distance text is empty.
		assertEquals("", rowText(stores, 1, R.id.distanceText));
	}
}
