package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;


import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();

	static int visibility(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).getVisibility();
	}

	StatisticsActivity launchWithBox() {
		PackageInfo box = new PackageInfo();
		box.packageName = "com.upgadata.up7723";
		shadowOf(app.getPackageManager()).installPackage(box);
		StatisticsActivity a = Robolectric.setupActivity(StatisticsActivity.class);
		assertEquals(View.VISIBLE, visibility(a, "crashImg"));
		assertNotNull(((ImageView) a.findViewById(a.getResources().getIdentifier("crashImg", "id", a.getPackageName()))).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return a;
	}

	@Test
	public void withoutTheBoxOnlyPoJieViewShowsAndOpensTheDownloadPage() {
		StatisticsActivity a = Robolectric.setupActivity(StatisticsActivity.class);
		assertEquals(View.VISIBLE, visibility(a, "poJieView"));
		assertEquals(View.GONE, visibility(a, "crashImg"));
		assertEquals(View.GONE, visibility(a, "webViewGroup"));
		a.findViewById(a.getResources().getIdentifier("poJieView", "id", a.getPackageName())).performClick();
		assertEquals("http://appdl.example/box", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void withTheBoxTheH5PageShowsAfterThreeSeconds() {
		StatisticsActivity a = launchWithBox();
		assertEquals(View.GONE, visibility(a, "crashImg"));
		assertEquals(View.VISIBLE, visibility(a, "webViewGroup"));
	}

	@Test
	public void withTheBoxAndPromptOffTheGameStarts() {
		app.getSharedPreferences("config", 0).edit().putBoolean("prompt", false).commit();
		StatisticsActivity a = launchWithBox();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.dravelix.DraveLixActivity", next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theLaunchIsPostedToTheStatisticsServer() throws Exception {
		ServerSocket server = SiteServer.start(0, new File("none.apk"), "none", 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
		try {
			Robolectric.setupActivity(StatisticsActivity.class);
			for (int i = 0; i < 100 && !Await.logs("StatisticeUtils", 0).contains("post answer: 1"); i++)
				Thread.sleep(100);
			assertTrue(Await.logs("StatisticeUtils", 0).contains("post answer: 1"));
		} finally {
			System.clearProperty("http.proxyHost");
			server.close();
		}
	}

	@Test
	public void theUninstallWatcherOpensTheBrowserOnceItsFileIsGone() throws Exception {
		File old = tmp.newFile(), current = tmp.newFile();
		String url = "http://appdl.example/?" + System.nanoTime() + "-sdk";
		UninstallObserver.register(old.getPath(), url + 16, 16);
		UninstallObserver.register(current.getPath(), url + 17, 17);
		File log = new File(System.getenv("AM_LOG"));
		Thread.sleep(700);
		assertEquals(0, calls(log, url).size());
		old.delete();
		current.delete();
		for (int i = 0; i < 50 && calls(log, url).size() < 2; i++)
			Thread.sleep(100);
		assertEquals("start -a android.intent.action.VIEW -d " + url + 16, calls(log, url + 16).get(0));
		assertEquals("start --user 0 -a android.intent.action.VIEW -d " + url + 17, calls(log, url + 17).get(0));
	}

	static List<String> calls(File log, String mark) throws Exception {
		return log.exists() ? Files.lines(log.toPath()).filter(l -> l.contains(mark)).toList() : List.of();
	}
}
