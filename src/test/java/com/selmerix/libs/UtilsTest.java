package com.selmerix.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.evtetia.g.flyingufo.egame.R;
import com.evtetia.g.flyingufo.egame.wxapi.WXEntryActivity;
import com.example.Await;
import com.lyhtgh.pay.SdkPayServer;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	static final long DAY = 24L * 60 * 60 * 1000;
	Application app = RuntimeEnvironment.getApplication();
	Activity act;

	@Before
	public void setUp() {
		act = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = act;
	}

	static List<String> unity() throws InterruptedException {
		return Await.logs("Unity", 0);
	}

	Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	Dialog appLaunched() {
		int shown = ShadowDialog.getShownDialogs().size();
		Utils.SetupAppirater("", "", false, act);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void woPayIsInitialisedWithTheApplication() throws Exception {
		assertEquals(List.of("init result = 0"), Await.logs("wopay", 1));
	}

	@Test
	public void appiraterAsksOnlyWhenDueAndNeitherDeclinedNorPutOff() {
		assertEquals(null, appLaunched());
		app.getSharedPreferences("appirater", 0).edit().putLong("launch_count", 4)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		Dialog dialog = appLaunched();
		assertEquals("Rate Game", shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.rateLater).performClick();
		assertEquals(null, appLaunched());
		app.getSharedPreferences("appirater", 0).edit().putLong("date_reminder_pressed", System.currentTimeMillis() - 3 * DAY).commit();
		appLaunched().findViewById(R.id.cancel).performClick();
		app.getSharedPreferences("appirater", 0).edit().putLong("date_reminder_pressed", 0).commit();
		assertEquals(null, appLaunched());
	}

	@Test
	public void rateAppOpensTheMarket() {
		Utils.RateApp(act);
		assertEquals("market://details?id=com.evtetia.g.flyingufo.egame", started().getDataString());
	}

	@Test
	public void getMetaGivesTheValueOrEmpty() {
		assertEquals("com.dravelix.DraveLixActivity", Utils.getMeta(act, "start_activity"));
		assertEquals("", Utils.getMeta(act, "absent"));
	}

	void handled(String uri) {
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), store);
	}

	@Test
	public void storesOpenTheirAppWhenOneHandlesItElseTheirWebPage() {
		Utils.RateAppInGooglePlay(act, "a.b");
		assertEquals("http://play.google.com/store/apps/details?id=a.b", started().getDataString());
		Utils.RateAppInAmazon(act, "App", "a.b");
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=a.b", started().getDataString());
		handled("market://details?id=a.b");
		handled("amzn://apps/android?p=a.b");
		Utils.RateAppInGooglePlay(act, "a.b");
		assertEquals("market://details?id=a.b", started().getDataString());
		Utils.RateAppInAmazon(act, "App", "a.b");
		assertEquals("amzn://apps/android?p=a.b", started().getDataString());
	}

	@Test
	public void shareOffersTheText() {
		Utils.Share(act, "hi");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void dialogsShowAndAlertButtonsAnswerUnity() throws Exception {
		Utils.showMessage("Note", "text", "OK", act);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Note", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Utils.showAlert("Ask", "text", "Yes", "No", "Menu", "OnAlert", act);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Utils.showAlert("Ask", "text", "Yes", "No", "Menu", "OnAlert", act);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(List.of("Menu.OnAlert(0)", "Menu.OnAlert(1)"), unity());
	}

	@Test
	public void assetsLanguageAndOneProgressDialogAtATime() {
		assertEquals("4d3e7a9c\n", new String(Utils.GetAssetFile("mataid.txt", act)));
		assertEquals(0, Utils.GetAssetFile("absent.txt", act).length);
		assertEquals("en", Utils.getLanguage());
		Utils.ShowProgress("One", "wait", act);
		Utils.ShowProgress("Two", "wait", act);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Utils.HideProgress(act);
		Utils.ShowProgress("Three", "wait", act);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertEquals("Three", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void weixinSharesAnswerThroughWXEntryActivityWhenDone() throws Exception {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weixin);
		Utils.RegisterWeixin("wx1", act);
		assertTrue(Utils.CanShareWithWeixin());
		Utils.ShareWithWeixin("Game", "http://appdl.example/", 0);
		Robolectric.buildActivity(WXEntryActivity.class, started()).create();
		Utils.ShareWebPageWithWeixin("http://appdl.example/", "Game", "Play", 1);
		Robolectric.buildActivity(WXEntryActivity.class, started()).create();
		assertEquals(List.of("ShareManager.OnShareDone(weixin)", "ShareManager.OnShareDone(weixin)"), unity());
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).create();
		assertEquals(2, unity().size());
	}

	@Test
	public void alipayResultReachesUnity() throws Exception {
		Utils.Alipay("total_fee=6", act);
		assertEquals(List.of("StoreAlipay.OnPaid(resultStatus={6001};memo={cancelled by user};result={})"), Await.logs("Unity", 1));
	}

	void pay() {
		SkyPay.startRealPay(act, "1", "Coins", "Coins", "app1", "pw", "m1", "c1", "ch", "600", "Game", "1", "0", "0");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void skyPayAnswersUnpaidUnlessPaid() throws Exception {
		SkyPay.init(act);
		pay();
		assertEquals("付费失败：101", ShadowToast.getTextOfLatestToast());
		SdkPayServer.answerNextPaid();
		pay();
		assertEquals("付费成功：600", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("SkyPay.OnPaidFail(101)", "SkyPay.OnPaid()"), unity());
		SkyPay.cancelRealPay(act, "1", "Coins", "Coins", "app1", "pw", "m1", "c1", "ch", "600", "Game", "1", "0", "0");
		SkyPay.quit(act);
	}

	@Test
	public void mopubInterstitialTellsUnityWhenCachedAndDismissed() throws Exception {
		Utils.LoadMopubInterstitial("unit", "Ads", act);
		Utils.ShowMopubInterstitial(act);
		assertEquals(List.of("Ads.OnChartBoostInterstitialCached()", "Ads.OnChartBoostInterstitialDimissed()"), unity());
	}
}
