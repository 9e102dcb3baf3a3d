package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltevia.tappplace.model.TappEventGuideModel;
import com.eltevia.tappplace.ui.TappEventGuideActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappPrefManager;

/**
 * The app's start as a phone runs it: the launcher activity of the manifest loads its start-up
 * data from the stand-in server, signs the device in silently and hands over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The runner makes a new instance per test, so each test gets its own server, started here and
	 * stopped in tearDown.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		StandIn.stop(server);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void launcherSignsDeviceInAndOpensMainScreenWithTwoTabs() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The tutorial was seen before; its own test covers the first-login detour.
		TappPrefManager.getInstance(context).setFirstLogin(true);

		// The class comes from the manifest's MAIN/LAUNCHER entry, so the test follows whichever
		// activity is marked as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs create, start, resume and visible, so the splash begins its start-up work
		// here.
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// The splash leaves after its six ready steps, one of them a 2 s timer.
		StandIn.awaitWithClock(splash::isFinishing);

		String token = NotiPrefManager.getInstance(context).getAccessToken();
		assertTrue("no device token stored", StringUtils.hasValue(token));

		// The event guide, as the server has one, is started after the main screen.
		Intent main = null;
		Intent guide = null;
		// Each call removes one recorded intent, so this loop reads all of them in any order.
		// Intents for other activities are ignored.
		for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
			if (started.getComponent().getClassName().equals(TappPlaceActivity.class.getName())) {
				main = started;
			} else if (started.getComponent().getClassName().equals(TappEventGuideActivity.class.getName())) {
				guide = started;
			}
		}
		assertNotNull("the splash did not open the main screen", main);
		assertNotNull("the splash did not open the event guide", guide);
		assertTrue(guide.getSerializableExtra("data_event_guide_model") instanceof TappEventGuideModel);
		// The main screen is built from the intent the splash started, so it sees exactly the
		// extras the splash passed.
		TappPlaceActivity place = Robolectric.buildActivity(TappPlaceActivity.class, main).setup().get();
		// Runs the work the main screen posted while starting, before its views are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(place.isFinishing());
		assertEquals(View.VISIBLE, place.findViewById(R.id.content_container).getVisibility());
		ViewGroup tabs = (ViewGroup) place.findViewById(R.id.tabsBox);
		assertEquals(2, tabs.getChildCount());
		assertEquals(place.getString(R.string.tab_my_stamp_card), ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(place.getString(R.string.tab_my_arround), ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue("first tab not selected", tabs.getChildAt(0).isSelected());

		// A new device has no stamp cards, so the main screen moves on to the nearby stores once
		// its data arrived; print what it shows.
		final ViewGroup content = (ViewGroup) place.findViewById(R.id.fragmentContainer);
		// Only adapter rows start with "- ", so this waits until a list has rows, not just until
		// the tabs show.
		StandIn.awaitWithClock(() -> rows(content).stream().anyMatch(row -> row.startsWith("- ")));
		System.out.println("Main screen tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			System.out.println("  [" + (tab.isSelected() ? "x" : " ") + "] " + tab.getText());
		}
		System.out.println("Selected tab shows:");
		for (String row : rows(content)) {
			System.out.println("  " + row);
		}
	}

	/** The texts a user sees in view: one line per list row (from its adapter), other texts alone. */
	private static List<String> rows(View view) {
		// An invisible or gone view adds nothing, and neither do its children.
		List<String> rows = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return rows;
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Each row is built fresh from the adapter, so rows off screen are listed too. A
				// row showing "Cafe" and "0.8 km" prints as "- Cafe | 0.8 km".
				List<String> texts = rows(adapter.getView(i, null, (ViewGroup) view));
				rows.add("- " + String.join(" | ", texts));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			rows.add(((TextView) view).getText().toString());
		}
		return rows;
	}
}
