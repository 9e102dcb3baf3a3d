package com.eltevia.tappplace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import unnamed.IPushService;
import unnamed.PushCallbackStub;
import unnamed.PushServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ScratchPushTest {
	@Test
	public void push() throws Exception {
		standin.ApiServer server = StandIn.start();
		ServiceController<PushNotificationService> c = Robolectric.buildService(PushNotificationService.class).create();
		IPushService svc = PushServiceStub.asInterface(c.get().onBind(new Intent()));
		final List<String> got = new ArrayList<String>();
		PushCallbackStub cb = new PushCallbackStub() {
			public void onPushReceived(String m) { got.add(m); }
		};
		svc.registerCallback(cb);
		String json = "{\"data\":{\"title\":\"T\",\"content\":\"C\",\"tapp_url\":\"tapp://function/finish\",\"action_gb\":\"r\"}}";
		Intent push = new Intent("action_push_receiver").putExtra("data_message", json);
		c.withIntent(push).startCommand(0, 1);
		assertEquals(1, got.size());
		svc.unregisterCallback(cb);
		c.withIntent(push).startCommand(0, 2);
		assertEquals(1, got.size());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
		assertEquals("com.eltevia.tappplace.ui.TappPlaceActivity", tap.getComponent().getClassName());
		assertNotNull(tap.getSerializableExtra("data_tapp_base_model"));
		System.out.println("SCRATCH OK " + tap.getSerializableExtra("data_tapp_base_model"));
		server.stop();
	}
}
