package com.eltevia.tappplace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrilmottier.polaris2.maps.MapView;
import com.cyrilmottier.polaris2.maps.model.LatLng;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappLoginModel;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappSplashActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.loopj.android.http.RequestParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import unnamed.ApiRequest;
import unnamed.ModelCallback;
import unnamed.NotiPrefKey;
import unnamed.NotiPrefManager;
import unnamed.SnsAuthManager;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

/**
 * Starts the stand-in backend (standin.ApiServer) for a test and points the app at it the way the
 * app is pointed at a server: TappApi.setBaseUrls and the TAPP_OPENAPI_SERVER/_IMAGE_SERVER prefs
 * that TappBaseActivity.onCreate reads. Replies reach the app through loopj's Handler on the main
 * looper, so waiting means idling that looper.
 */
public final class StandIn {
	public static final String DEVICE_ID = "standin-test-device";
	private static Context lastTestApplication;
	/** The app's request threads (loopj's own pool is a cached one too), watched by stop(). */
	private static final ThreadPoolExecutor REQUESTS = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

	private StandIn() {
	}

	/** A fresh server (no accounts yet, so any stored access token is dropped). Stop it after the test. */
	public static ApiServer start() throws IOException {
		return start(null);
	}

	/** Stops old and starts, as start() does, one whose seed is stubs/data/seed.json with key set to json. */
	public static ApiServer reseed(ApiServer old, String key, String json) throws IOException {
		// The old server is stopped first, before the seed file is read.
		stop(old);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode seed = (ObjectNode) mapper.readTree(new File("stubs/data/seed.json"));
		seed.set(key, mapper.readTree(json));
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		mapper.writeValue(file, seed);
		return start(file);
	}

	/**
	 * Stops the server once the app's requests in flight are answered (bounded), so that none of
	 * them fails against a stopped server into the next test's dialogs.
	 */
	public static void stop(ApiServer server) {
		long deadline = System.currentTimeMillis() + 5000;
		// Requests are sent from the main looper, and their replies come back to it: done when a
		// whole pass of it leaves no request running, twice in a row.
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < deadline; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (REQUESTS.getActiveCount() == 0 && REQUESTS.getQueue().isEmpty()) {
				quiet++;
			} else {
				quiet = 0;
				Thread.yield();
			}
		}
		server.stop();
	}

	/** As start(), seeded from the given file (null: the default seed). */
	private static ApiServer start(File seed) throws IOException {
		// This must be set before the first request, so that stop() can watch every request the
		// app sends.
		TappApi.getClient().setThreadPool(REQUESTS);
		ApiServer server = seed == null ? ApiServer.start() : ApiServer.start(seed);
		TappApi.setBaseUrls(server.baseUrl(), server.imageBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric gives each test a new application object, so a change of identity marks the
		// start of a new test.
		if (context != lastTestApplication) {
			// The pref managers are singletons that outlive a test: each test starts as a fresh install.
			lastTestApplication = context;
			TappPrefManager.getInstance(context).clear();
			NotiPrefManager.getInstance(context).clear();
			SnsAuthManager.getInstance(context).clearAll();
		}
		TappPrefManager.getInstance(context).setValue(TappPrefKey.TAPP_OPENAPI_SERVER, server.baseUrl());
		TappPrefManager.getInstance(context).setValue(TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER, server.imageBaseUrl());
		// This is always dropped, because a token issued by an earlier server means nothing to
		// this one.
		NotiPrefManager.getInstance(context).remove(NotiPrefKey.TAPP_USER_ACCESS_TOKEN);
		return server;
	}

	/** Joins and logs in DEVICE_ID as the splash does and stores the token where the app reads it. */
	public static void signInDevice() {
		call(TappApi.joinUser(), "device_id", DEVICE_ID);
		String token = ((TappLoginModel.TappLoginData) call(TappApi.loginUser(), "device_id", DEVICE_ID).getData()).getAccessToken();
		NotiPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN, token);
	}

	/** A request the app makes, sent with the stored access token; fails the test on a failure reply. */
	public static TappBaseModel call(ApiRequest request, String... pairs) {
		RequestParams params = new RequestParams();
		params.put("access_token", NotiPrefManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
		// pairs alternates key and value. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		Reply reply = new Reply();
		TappApi.execute(request, params, reply);
		// A success carrying a null model never counts as done, so it ends in the 10 s timeout.
		await(reply::done);
		if (reply.error != null) {
			throw new AssertionError(reply.error);
		}
		return reply.model;
	}

	/** The main screen as the splash hands over to it (tutorial seen, device signed in). */
	public static TappPlaceActivity openMainScreen() {
		TappPrefManager.getInstance(RuntimeEnvironment.getApplication()).setFirstLogin(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TappPlaceActivity.class);
		intent.putExtra("data_splash_launch", true);
		return Robolectric.buildActivity(TappPlaceActivity.class, intent).setup().get();
	}

	/** The launcher screen as the phone starts it, the tutorial seen before. */
	public static TappSplashActivity startSplash() {
		Context context = RuntimeEnvironment.getApplication();
		TappPrefManager.getInstance(context).setFirstLogin(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(TappSplashActivity.class, launch).setup().get();
	}

	/** Runs the splash to its end; returns the intent it started for target, null if none. */
	public static Intent runSplash(Activity splash, Class<? extends Activity> target) {
		// The clock must run too, or the splash's timers never fire.
		awaitWithClock(splash::isFinishing);
		Intent found = null;
		// Drains every started intent and keeps the last one for target, so a later follow() sees
		// none of them.
		for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
			if (started.getComponent().getClassName().equals(target.getName())) {
				found = started;
			}
		}
		return found;
	}

	/** Starts, as Android would, the next activity that from asked for, and checks its class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// The intent is consumed even when the check below fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no reply from the stand-in server within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives the request threads time to run between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Like await, letting the clock run too (timers such as the splash's 2 s or a 3 s location lookup). */
	public static void awaitWithClock(BooleanSupplier done) {
		await(() -> {
			// Each check moves the clock 100 ms, so a 2 s timer needs about 20 checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/** Delivers the finished activity's result to the one that started it for a result. */
	public static void returnResult(Activity caller, Activity finished) {
		// finished.getIntent() stands in for the request intent the caller sent.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The message of the latest alert dialog, null before any. */
	public static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog with no message gives the string "null", not null.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	public static String text(View root, int id) {
		// Throws if id is missing or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A finger put down at (fromX, fromY) and lifted at (toX, toY): a tap where they are the same, else a drag. */
	public static void touch(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t. The move comes at +50 ms and the lift at +100 ms, and
		// metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		if (fromX != toX || fromY != toY) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Where the stand-in map draws a position: Web Mercator at the map's zoom around its centre. */
	public static Point screenPoint(MapView map, double latitude, double longitude) {
		Point centre = new Point(map.getWidth() / 2, map.getHeight() / 2);
		LatLng target = map.getPolarisMap().getProjection().fromScreenLocation(centre);
		// 256-px tiles at a fixed zoom of 15 give a world 8,388,608 px wide, so one degree of
		// longitude is about 23,302 px.
		double world = 256 * Math.pow(2, 15);
		double dx = (longitude - target.longitude) / 360 * world;
		// mercatorY grows southward, so a latitude south of the centre gives a positive dy, which
		// is downward on screen.
		double dy = (mercatorY(latitude) - mercatorY(target.latitude)) * world;
		return new Point((int) Math.round(centre.x + dx), (int) Math.round(centre.y + dy));
	}

	/**
	 * Maps a latitude to 0..1 from the top of the world, for example 0 degrees to 0.5. At exactly
	 * ±90 degrees the log is infinite.
	 */
	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** A ModelCallback that keeps what arrived. */
	public static class Reply implements ModelCallback {
		public TappBaseModel model;
		public Exception error;

		@Override
		public void onSuccess(TappBaseModel result) {
			model = result;
		}

		@Override
		public void onFailure(Exception exception) {
			// A null exception is replaced so that done() still becomes true.
			error = exception == null ? new Exception("null failure") : exception;
		}

		public boolean done() {
			return model != null || error != null;
		}
	}
}
