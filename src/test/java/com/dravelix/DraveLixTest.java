package com.dravelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.example.Await;
import com.selmerix.libs.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class DraveLixTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	ServerSocket server;
	File apk;

	String serve(int versionCode) throws Exception {
		apk = tmp.newFile("game.apk");
		Files.write(apk.toPath(), "a newer game".getBytes());
		server = SiteServer.start(0, apk, app.getPackageName(), versionCode);
		return "" + server.getLocalPort();
	}

	@After
	public void stop() throws Exception {
		if (server != null)
			server.close();
	}

	int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size();
	}

	@Test
	public void theActivityHearsOfANewerApkDownloadedOverTlsThroughItsFixedUrl() throws Exception {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", serve(2));
		try {
			Robolectric.setupActivity(DraveLixActivity.class);
			assertEquals(List.of("Have just received update!", "There's an update available!"), Await.logs("DraveLixActivity", 2));
		} finally {
			System.clearProperty("https.proxyHost");
		}
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(app.getFilesDir(), "game.apk").toPath()));
		assertEquals(1, notifications());
	}

	@Test
	public void unityCheckFindsNoUpdateWhenTheVersionIsCurrent() throws Exception {
		UnityPlayer.currentActivity = Robolectric.setupActivity(android.app.Activity.class);
		Utils.StartAutoUpdate("/check", "http://127.0.0.1:" + serve(1));
		assertEquals(List.of("no update"), Await.logs("DraveLix", 1));
		assertFalse(new File(app.getFilesDir(), "game.apk").exists());
		assertEquals(0, notifications());
	}

	@Test
	public void anUnreachableServerNotifiesNothing() throws Exception {
		List<Object> heard = new ArrayList<>();
		new DraveLix(app, "http://127.0.0.1:1/check").addObserver((o, data) -> heard.add(data));
		assertTrue(Await.logs("DraveLix", 1).get(0).startsWith("update check failed"));
		assertEquals(List.of(), heard);
	}
}
