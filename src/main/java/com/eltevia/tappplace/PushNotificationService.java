package com.eltevia.tappplace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eltevia.tappplace.model.TappPushReceiverModel;
import com.eltevia.tappplace.model.feed.TappPushReceiverFeed;
import com.eltevia.tappplace.ui.TappPlaceActivity;

import unnamed.IntentKeys;
import unnamed.PushServiceStub;
import unnamed.StringUtils;
import unnamed.TappApi;

/**
 * Push service. Each resumed screen binds it and registers a callback. A push comes in as an
 * Intent with action IntentKeys.actionPushReceiver whose "data_message" extra holds the push JSON.
 * The bound screens get the JSON; with no screen bound, a notification is posted whose tap opens
 * TappPlaceActivity with the push model. Every push is reported with sendPushReceiverLog.
 */
public class PushNotificationService extends Service {

	/**
	 * A single fixed id, so each new push notification replaces the one still showing instead of
	 * stacking.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Every bind gets this same instance, so all screens register their callbacks on one stub.
	 */
	private final PushServiceStub binder = new PushServiceStub();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any other action is ignored, and stopSelf is not called for that start.
		if (intent != null && IntentKeys.actionPushReceiver.equals(intent.getAction())) {
			receivePush(intent.getStringExtra(IntentKeys.dataMessage));
			// The screens start and stop the service themselves; a push start ends here.
			stopSelf(startId);
		}
		// If the process is killed, the system does not restart the service to redeliver a push.
		return START_NOT_STICKY;
	}

	/**
	 * A null message, JSON that fails to parse, or a push without "data" is dropped with nothing
	 * forwarded, shown or logged.
	 */
	private void receivePush(String pushMessage) {
		TappPushReceiverModel pushModel = null;
		try {
			pushModel = TappApi.parseModel(TappPushReceiverModel.class, pushMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pushModel == null || pushModel.getData() == null) {
			return;
		}

		// The screens get the raw JSON, not the parsed model. A notification is posted only when
		// sendPush returns 0.
		if (binder.sendPush(pushMessage) == 0) {
			showNotification(pushModel);
		}
		// Sent after forwarding, whether or not a notification was posted.
		TappApi.sendPushReceiverLog(this, pushModel.getData());
	}

	private void showNotification(TappPushReceiverModel pushModel) {
		TappPushReceiverFeed feed = pushModel.getData();
		// An empty title falls back to the app name, as in the in-app popup.
		String title = feed.getTitle();
		if (!StringUtils.hasValue(title)) {
			title = getString(R.string.app_name);
		}

		Intent intent = new Intent(this, TappPlaceActivity.class);
		// The model travels as a Serializable extra, so everything it holds must be serializable.
		intent.putExtra(IntentKeys.dataTappBaseModel, pushModel);
		// Needed because the activity is started from a service context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
		// replaced by the latest push.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ico_logo)
				.setContentTitle(title)
				.setContentText(feed.getContent())
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
