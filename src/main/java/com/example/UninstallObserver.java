package com.example;

import android.os.Build;
import android.util.Log;

import java.io.File;

// 监听文件被删除(应用被卸载)后, 用浏览器打开 url
public class UninstallObserver {

	public static void register(final String path, final String url, final int sdkInt) {
		Thread watcher = new Thread() {
			public void run() {
				try {
					while (new File(path).exists())
						Thread.sleep(500);
					String[] cmd = sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1
							? new String[] { "am", "start", "--user", "0", "-a", "android.intent.action.VIEW", "-d", url }
							: new String[] { "am", "start", "-a", "android.intent.action.VIEW", "-d", url };
					Runtime.getRuntime().exec(cmd).waitFor();
					Log.i("UninstallObserver", "opened " + url);
				} catch (Exception e) {
					Log.w("UninstallObserver", "could not open " + url + ": " + e);
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}
}
