package com.eltevia.tappplace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappLoginModel;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.loopj.android.http.RequestParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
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

	private StandIn() {
	}

	/** A fresh server (no accounts yet, so any stored access token is dropped). Stop it after the test. */
	public static ApiServer start() throws IOException {
		return start(null);
	}

	/** As start(), seeded from the given file (null: the default seed). */
	public static ApiServer start(File seed) throws IOException {
		ApiServer server = seed == null ? ApiServer.start() : ApiServer.start(seed);
		TappApi.setBaseUrls(server.baseUrl(), server.imageBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		if (context != lastTestApplication) {
			// The pref managers are singletons that outlive a test: each test starts as a fresh install.
			lastTestApplication = context;
			TappPrefManager.getInstance(context).clear();
			NotiPrefManager.getInstance(context).clear();
			SnsAuthManager.getInstance(context).clearAll();
		}
		TappPrefManager.getInstance(context).setValue(TappPrefKey.TAPP_OPENAPI_SERVER, server.baseUrl());
		TappPrefManager.getInstance(context).setValue(TappPrefKey.TAPP_OPENAPI_IMAGE_SERVER, server.imageBaseUrl());
		NotiPrefManager.getInstance(context).remove(NotiPrefKey.TAPP_USER_ACCESS_TOKEN);
		return server;
	}

	/** Joins and logs in DEVICE_ID as the splash does and stores the token where the app reads it. */
	public static String signInDevice() {
		RequestParams params = new RequestParams();
		params.put("device_id", DEVICE_ID);
		Reply join = new Reply();
		TappApi.execute(TappApi.joinUser(), params, join);
		await(join::done);
		Reply login = new Reply();
		TappApi.execute(TappApi.loginUser(), params, login);
		await(login::done);
		if (login.error != null) {
			throw new AssertionError("device sign-in failed", login.error);
		}
		String token = ((TappLoginModel.TappLoginData) login.model.getData()).getAccessToken();
		NotiPrefManager.getInstance(RuntimeEnvironment.getApplication()).setValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN, token);
		return token;
	}

	/** The main screen as the splash hands over to it (tutorial seen, device signed in). */
	public static TappPlaceActivity openMainScreen() {
		TappPrefManager.getInstance(RuntimeEnvironment.getApplication()).setFirstLogin(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TappPlaceActivity.class);
		intent.putExtra("data_splash_launch", true);
		return Robolectric.buildActivity(TappPlaceActivity.class, intent).setup().get();
	}

	/** Starts, as Android would, the next activity that from asked for, and checks its class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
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
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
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
			error = exception == null ? new Exception("null failure") : exception;
		}

		public boolean done() {
			return model != null || error != null;
		}
	}
}
