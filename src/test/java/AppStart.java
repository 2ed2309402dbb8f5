import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selmerix.libs.SkyPay;
import com.selmerix.libs.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not a test: plays the hosts' part. Android's: launches the activity that
 * -Dactivity names (the manifest's launcher when none), lets time pass, launches what the app starts.
 * Unity's: sets UnityPlayer.currentActivity and calls the plugin as a game script does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	static Application app;
	static Dialog shown;

	@Test
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			System.out.println(item.tag + ": " + item.msg);
		ShadowLog.stream = System.out;
		String name = System.getProperty("activity");
		Activity act = launch(name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name));
		pass(4);
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null)
			act = launch(next);

		UnityPlayer.currentActivity = act;
		Utils.SetupAppirater("", "", false, act);
		Utils.RateApp(act);
		pass(0);
		System.out.println("Unity: getMeta(start_activity) = " + Utils.getMeta(act, "start_activity"));
		Utils.RateAppInGooglePlay(act, app.getPackageName());
		Utils.RateAppInAmazon(act, "Game", app.getPackageName());
		Utils.Share(act, "Play with me");
		Utils.showMessage("Hello", "A message", "OK", act);
		pass(0);
		Utils.showAlert("Question", "Go on?", "Yes", "No", "Menu", "OnAlert", act);
		pass(0);
		((AlertDialog) shown).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		System.out.println("Unity: getLanguage() = " + Utils.getLanguage() + ", GetAssetFile(mataid.txt) = "
				+ new String(Utils.GetAssetFile("mataid.txt", act)).trim());
		Utils.ShowProgress("Loading", "Please wait", act);
		pass(0);
		Utils.HideProgress(act);
		pass(0);

		shadowOf(app.getPackageManager()).installPackage(info("com.tencent.mm"));
		Utils.RegisterWeixin("wx-app-id", act);
		System.out.println("Unity: CanShareWithWeixin() = " + Utils.CanShareWithWeixin());
		Utils.ShareWithWeixin("Game", "http://appdl.example/", 0);
		Utils.ShareWebPageWithWeixin("http://appdl.example/", "Game", "Come and play", 1);
		pass(0);

		Utils.Alipay("partner=1&total_fee=6", act);
		SkyPay.init(act);
		SkyPay.startRealPay(act, "1", "Coins", "Coins", "app1", "secret", "m1", "c1", "ch", "600", "Game", "1", "0", "0");
		SkyPay.cancelRealPay(act, "1", "Coins", "Coins", "app1", "secret", "m1", "c1", "ch", "600", "Game", "1", "0", "0");
		SkyPay.quit(act);
		Utils.LoadMopubInterstitial("ad-unit", "Ads", act);
		Utils.ShowMopubInterstitial(act);
		Utils.StartAutoUpdate("/check", System.getProperty("update.server", "http://127.0.0.1:8080"));
		pass(2);

		System.out.println("host: uninstall, the app's data is deleted");
		new File(app.getFilesDir(), "mataid.txt").delete();
		Thread.sleep(1500);
	}

	static Activity launch(Intent intent) throws Exception {
		System.out.println("host: launch " + intent.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ViewGroup content = act.findViewById(android.R.id.content);
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		for (int i = 0; root != null && i < root.getChildCount(); i++)
			System.out.println("host: screen shows " + root.getChildAt(i).getClass().getSimpleName()
					+ (root.getChildAt(i).getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		return act;
	}

	/** Lets time pass on the main thread, then tells what the app opened. */
	static void pass(int seconds) throws Exception {
		Thread.sleep(300 + 1000L * seconds);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			if (i.getComponent() != null)
				launch(i);
			else
				System.out.println("host: opens " + i.getAction() + " " + (i.hasExtra(Intent.EXTRA_INTENT)
						? "to share: " + ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT) : i.getData()));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d != shown && d.isShowing())
			System.out.println("host: dialog " + shadowOf(d).getTitle());
		shown = d;
	}

	static PackageInfo info(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		return info;
	}
}
