package com.example;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class StatisticeUtils {
	static final String STAT_URL = "http://appdl.example/statistics";

	// 后台上报本次启动
	public static void postHttp(final Context context) {
		new Thread() {
			public void run() {
				try {
					String body = "package=" + context.getPackageName()
							+ "&version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
							+ "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
							+ "&sdk=" + Build.VERSION.SDK_INT;
					HttpURLConnection conn = (HttpURLConnection) new URL(STAT_URL).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					Scanner s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					Log.i("StatisticeUtils", "post answer: " + (s.hasNext() ? s.next() : ""));
					s.close();
				} catch (Exception e) {
					Log.w("StatisticeUtils", "post failed: " + e);
				}
			}
		}.start();
	}

	// 背景图: assets 中第一个以 bz 开头的文件
	public static String getBz(Context context) {
		try {
			for (String name : context.getAssets().list(""))
				if (name.startsWith("bz"))
					return name;
		} catch (IOException e) {
		}
		return "";
	}

	public static Bitmap getImageFromAssets(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// 把 assets/mataid.txt 复制到应用的 files 目录
	public static boolean fileCopyToFiles(Context context) {
		try {
			InputStream in = context.getAssets().open("mataid.txt");
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "mataid.txt"));
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1;)
				out.write(b, 0, n);
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getStartActivityName(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("start_activity");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
