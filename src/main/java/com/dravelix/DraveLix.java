package com.dravelix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Scanner;

/**
 * Asks the update server whether it holds a newer APK of this app; when it does, downloads it into
 * the app's files, tells the observers, and raises a notification that opens it in the installer.
 * The server answers the check with the APK's location, or with nothing when there is no update.
 */
public class DraveLix extends Observable {
	private final Context context;
	private final String url;

	public DraveLix(Context context, String url) {
		this.context = context;
		this.url = url;
		// started from the main looper, once the creator has added its observers
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new Thread() {
					public void run() {
						check();
					}
				}.start();
			}
		});
	}

	public DraveLix(Context context, String path, String server) {
		this(context, server + path);
	}

	private void check() {
		try {
			int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			URL check = new URL(url + "?pkgname=" + context.getPackageName() + "&version=" + version);
			String answer = read(check.openStream()).trim();
			if (answer.length() == 0) {
				Log.i("DraveLix", "no update");
				return;
			}
			URL apk = new URL(check, answer);
			File file = new File(context.getFilesDir(), new File(apk.getPath()).getName());
			InputStream in = apk.openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;)
				out.write(b, 0, n);
			out.close();
			in.close();
			Log.i("DraveLix", "downloaded " + file);
			notify("autoupdate_got_update");
			raiseNotification(file);
			notify("autoupdate_have_update");
		} catch (Exception e) {
			Log.w("DraveLix", "update check failed: " + e);
		}
	}

	private void notify(String what) {
		setChanged();
		notifyObservers(what);
	}

	private void raiseNotification(File apk) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("update", "Updates", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "update");
		}
		Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle("Update available")
				.setContentText("Tap to install " + apk.getName()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
		nm.notify(1, builder.build());
	}

	private static String read(InputStream in) throws IOException {
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		in.close();
		return text;
	}
}
