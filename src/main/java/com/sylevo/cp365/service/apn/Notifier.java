/*
 * Turns an incoming push message into user-visible output depending on whether the app is in the
 * foreground. showNotification first drops messages addressed to this device's own uuid and
 * messages with an empty text. It then asks isInBackground, which checks the running process list.
 * In the background it posts a system notification that opens MainActivity with the message fields
 * as extras. In the foreground it wraps the same fields in a "show_alert" Intent and posts it on
 * EventBus as a ShowAlertEvnet.
 */
package com.sylevo.cp365.service.apn;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

public class Notifier {

	private static final String TAG = LogUtils.makeLogTag(Notifier.class);

	private static final Random random = new Random(System.currentTimeMillis());

	private SharedPreferences preferences;

	private Context context;

	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Finds the process whose name equals the package name; any importance value above
	 * IMPORTANCE_FOREGROUND (a larger value means less visible) counts as background. If no
	 * matching process is listed, the result is false, so the foreground path is taken.
	 */
	private static boolean isInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * The notificationTitle argument is passed on only as an extra; the visible title is a fixed
	 * string. A null notificationMessage throws at the isEmpty check.
	 */
	public final void showNotification(String notificationId, String notificationApiKey, String notificationTitle, String notificationMessage, String notificationUri, String from, String packetId) {

		Log.d(TAG, "notify()...");
		Log.d(TAG, "notificationId=" + notificationId);
		Log.d(TAG, "notificationApiKey=" + notificationApiKey);
		Log.d(TAG, "notificationTitle=" + notificationTitle);
		Log.d(TAG, "notificationMessage=" + notificationMessage);
		Log.d(TAG, "notificationUri=" + notificationUri);
		// A message whose uri contains "mac:" followed by the value of
		// CaiboApp.getInstance().getDeviceUuid() is dropped silently.
		if (notificationUri != null && notificationUri.length() > 0 && notificationUri.indexOf("mac:" + CaiboApp.getInstance().getDeviceUuid()) >= 0) {
			return;
		}
		if (notificationMessage.isEmpty()) {
			return;
		}

		if (Notifier.isInBackground(context)) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(R.drawable.ic_stat_notification);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

			// MainActivity tells a notification launch apart by the "formNotification" extra;
			// CLEAR_TOP reuses an existing MainActivity instance from the back stack rather than
			// stacking another.
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("formNotification", true);
			intent.putExtra("message", notificationMessage);
			intent.putExtra("uri", notificationUri);
			intent.putExtra("title", notificationTitle);
			intent.putExtra("from", from);
			intent.putExtra("notificationId", notificationId);
			intent.putExtra("packetId", packetId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras
			// are overwritten by the latest message, so tapping always opens the newest one.
			PendingIntent broadcast = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(broadcast);
			builder.setContentTitle("奶牛妈咪");
			builder.setContentText(notificationMessage);
			builder.setAutoCancel(true);
			// The sound is the app's raw notification resource, addressed by an android.resource
			// URI built from the package name and resource id.
			builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification));

			NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// The fixed id 1000 makes each new notification replace the previous one rather than
			// stack.
			nManager.notify(1000, builder.build());
		} else {
			// No system notification is shown in the foreground; subscribers to ShowAlertEvnet
			// read the same extras from this Intent to show an in-app alert.
			Intent broadcast = new Intent("show_alert");
			broadcast.putExtra("message", notificationMessage);
			broadcast.putExtra("formNotification", true);
			broadcast.putExtra("message", notificationMessage);
			broadcast.putExtra("uri", notificationUri);
			broadcast.putExtra("title", notificationTitle);
			broadcast.putExtra("from", from);
			broadcast.putExtra("notificationId", notificationId);
			broadcast.putExtra("packetId", packetId);

			EventBus.getDefault().post(new ShowAlertEvnet(broadcast));
		}
	}
}
