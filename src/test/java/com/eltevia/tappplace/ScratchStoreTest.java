package com.eltevia.tappplace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilmottier.polaris2.maps.MapView;
import com.eltevia.tappplace.ui.*;
import com.eltevia.tappplace.ui.widget.TappEditText;
import com.eltevia.tappplace.ui.widget.TappViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchStoreTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.signInDevice();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void storePage() throws Exception {
		Intent i = new Intent().putExtra("store_code", "S001");
		final TappStoreActivity a = Robolectric.buildActivity(TappStoreActivity.class, i).setup().get();
		StandIn.await(() -> { idle(); ViewGroup c = (ViewGroup) a.findViewById(R.id.snsCommentContainer); return c != null && c.getChildCount() > 0; });
		ViewGroup comments = (ViewGroup) a.findViewById(R.id.snsCommentContainer);
		System.out.println("SCRATCH comments " + comments.getChildCount());
		StandIn.await(() -> { idle(); ViewGroup c = (ViewGroup) a.findViewById(R.id.snsImageContainer); return c.getChildCount() > 0; });
		ViewGroup imgs = (ViewGroup) a.findViewById(R.id.snsImageContainer);
		imgs.getChildAt(0).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(TappSnsPhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
		a.findViewById(R.id.snsCommentMoreButton).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(TappSnsCommentListActivity.class.getName(), list.getComponent().getClassName());
		// like
		TextView fav = (TextView) a.findViewById(R.id.snsFavoriteText);
		String before = fav.getText().toString();
		a.findViewById(R.id.snsFavoriteBox).performClick();
		StandIn.await(() -> { idle(); return !fav.getText().toString().equals(before); });
		System.out.println("SCRATCH like " + before + " -> " + fav.getText());
		// menu tab
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabsBox);
		tabs.getChildAt(1).performClick();
		idle();
		assertNotNull(a.findViewById(R.id.recommendContainer));
		// share: wait for shortened url, click the share button in the action bar
		View share = null;
		ViewGroup right = (ViewGroup) a.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_right_container);
		share = right.getChildAt(right.getChildCount() - 1);
		final View fshare = share;
		StandIn.await(() -> { idle(); fshare.performClick(); Intent n = shadowOf(a).getNextStartedActivity(); if (n != null) { System.out.println("SCRATCH share " + n + " " + n.getExtras()); return true; } return false; });
		// map button
		a.findViewById(R.id.mapButton).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		System.out.println("SCRATCH map " + map);
	}

	@Test
	public void search() throws Exception {
		final TappSearchActivity a = Robolectric.buildActivity(TappSearchActivity.class).setup().get();
		((TappEditText) a.findViewById(R.id.searchEdit)).setText("Cafe");
		a.findViewById(R.id.searchButton).performClick();
		final ListView lv = (ListView) a.findViewById(R.id.listView);
		StandIn.await(() -> { idle(); return lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() > 0; });
		View row = lv.getAdapter().getView(0, null, lv);
		System.out.println("SCRATCH search row " + ((TextView) row.findViewById(R.id.storeName)).getText() + " / " + ((TextView) row.findViewById(R.id.storeAddress)).getText());
		row.performClick();
		System.out.println("SCRATCH search click " + shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void map() throws Exception {
		Intent i = new Intent().putExtra("latitude", "37.5651").putExtra("longitude", "126.9895").putExtra("store_name", "Cafe Haneul").putExtra("store_code", "S001");
		final TappMapActivity a = Robolectric.buildActivity(TappMapActivity.class, i).setup().get();
		final View box = a.findViewById(R.id.storeBox);
		StandIn.await(() -> { idle(); return box.getVisibility() == View.VISIBLE; });
		System.out.println("SCRATCH map box " + ((TextView) box.findViewById(R.id.storeName)).getText());
		box.findViewById(R.id.storeButton).performClick();
		System.out.println("SCRATCH map open " + shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.focusButton).performClick();
		idle();
	}

	@Test
	public void snsScreens() throws Exception {
		Intent i = new Intent().putExtra("store_code", "S001").putExtra("store_name", "Cafe Haneul");
		final TappSnsCommentListActivity c = Robolectric.buildActivity(TappSnsCommentListActivity.class, i).setup().get();
		final ListView lv = (ListView) c.findViewById(R.id.listView);
		StandIn.await(() -> { idle(); return lv.getAdapter() != null && lv.getAdapter().getCount() > 1; });
		System.out.println("SCRATCH comments list " + lv.getAdapter().getCount());

		final TappSnsPhotoListActivity p = Robolectric.buildActivity(TappSnsPhotoListActivity.class, i).setup().get();
		final android.widget.GridView gv = (android.widget.GridView) p.findViewById(R.id.listView);
		StandIn.await(() -> { idle(); return gv.getAdapter() != null && gv.getAdapter().getCount() > 0; });
		System.out.println("SCRATCH photos " + gv.getAdapter().getCount());

		Intent v = new Intent(i).putExtra("item_per_page", "0");
		final TappSnsPhotoViewerActivity pv = Robolectric.buildActivity(TappSnsPhotoViewerActivity.class, v).setup().get();
		final TappViewPager vp = (TappViewPager) pv.findViewById(R.id.imageViewPage);
		StandIn.await(() -> { idle(); return vp.getAdapter() != null && vp.getAdapter().getCount() > 0; });
		StandIn.await(() -> { idle(); TextView t = (TextView) pv.findViewById(R.id.nickText); return t != null && t.getText().length() > 0; });
		System.out.println("SCRATCH viewer nick " + ((TextView) pv.findViewById(R.id.nickText)).getText());

		final TappSnsCommentWriteActivity w = Robolectric.buildActivity(TappSnsCommentWriteActivity.class, i).setup().get();
		idle();
		((TappEditText) w.findViewById(R.id.nickEdit)).setText("nick");
		((TappEditText) w.findViewById(R.id.commentEdit)).setText("hello");
		w.findViewById(R.id.saveButton).performClick();
		StandIn.await(() -> { idle(); return w.isFinishing(); });
		System.out.println("SCRATCH write result " + shadowOf(w).getResultCode());
	}

	@Test
	public void nearby() throws Exception {
		android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location loc = new android.location.Location("gps");
		loc.setLatitude(37.5651); loc.setLongitude(126.9895); loc.setTime(System.currentTimeMillis()); loc.setAccuracy(10);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled("gps", true);
		shadowOf(lm).simulateLocation(loc);
		final TappPlaceActivity a = Robolectric.buildActivity(TappPlaceActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabsBox);
		tabs.getChildAt(1).performClick();
		idle();
		final ListView[] lv = new ListView[1];
		StandIn.await(() -> { idle(); lv[0] = (ListView) a.findViewById(R.id.listView); return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() > 1; });
		System.out.println("SCRATCH nearby " + lv[0].getAdapter().getCount());
		MapView mv = (MapView) a.findViewById(R.id.map);
		System.out.println("SCRATCH map " + mv.getPolarisMap());
	}
}
