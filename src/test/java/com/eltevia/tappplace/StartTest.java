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
import android.widget.TextView;

import com.eltevia.tappplace.ui.TappPlaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void launcherSignsDeviceInAndOpensMainScreenWithTwoTabs() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The tutorial was seen before; its own test covers the first-login detour.
		TappPrefManager.getInstance(context).setFirstLogin(true);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// The splash leaves after its six ready steps, one of them a 2 s timer.
		StandIn.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return splash.isFinishing();
		});

		String token = NotiPrefManager.getInstance(context).getAccessToken();
		assertTrue("no device token stored", StringUtils.hasValue(token));

		// The event guide, when the server has one, is started after the main screen.
		Intent main = null;
		for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
			if (started.getComponent().getClassName().equals(TappPlaceActivity.class.getName())) {
				main = started;
			}
		}
		assertNotNull("the splash did not open the main screen", main);
		TappPlaceActivity place = Robolectric.buildActivity(TappPlaceActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(place.isFinishing());
		assertEquals(View.VISIBLE, place.findViewById(R.id.content_container).getVisibility());
		ViewGroup tabs = (ViewGroup) place.findViewById(R.id.tabsBox);
		assertEquals(2, tabs.getChildCount());
		assertEquals(place.getString(R.string.tab_my_stamp_card), ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(place.getString(R.string.tab_my_arround), ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue("first tab not selected", tabs.getChildAt(0).isSelected());
	}
}
