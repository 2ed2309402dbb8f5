package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Waits for the app's threads: runs the main looper until a tag has logged n lines, 10 s at most. */
public class Await {
	public static List<String> logs(String tag, int n) throws InterruptedException {
		List<String> msgs = new ArrayList<>();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			msgs.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
				msgs.add(item.msg);
			if (msgs.size() >= n)
				break;
			Thread.sleep(100);
		}
		return msgs;
	}
}
