/**
 * Replacement for Appirater, which no registry serves: counts launches and asks for a rating once
 * enough launches and days have passed, unless the user has rated, declined, or asked for later.
 */
package com.sbstrm.appirater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtetia.g.flyingufo.egame.R;

public class Appirater {
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void appLaunched(Context context) {
		Resources res = context.getResources();
		SharedPreferences prefs = context.getSharedPreferences("appirater", 0);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		long now = System.currentTimeMillis();
		long launches = prefs.getLong("launch_count", 0) + 1;
		long first = prefs.getLong("date_firstlaunch", now);
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", first).commit();

		boolean due = launches >= res.getInteger(R.integer.appirator_launches_until_prompt)
				&& now - first >= res.getInteger(R.integer.appirator_days_until_prompt) * DAY;
		boolean later = now - prefs.getLong("date_reminder_pressed", 0) < res.getInteger(R.integer.appirator_days_before_reminding) * DAY;
		if ((res.getBoolean(R.bool.appirator_test_mode) || due) && !later)
			showRateDialog(context, prefs);
	}

	public static void rateApp(Context context) {
		String url = String.format(context.getString(R.string.appirator_market_url), context.getPackageName());
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		String title = context.getString(R.string.appirator_app_title);
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(context.getString(R.string.rate_title, title));
		dialog.setContentView(R.layout.appirater);
		((TextView) dialog.findViewById(R.id.message)).setText(context.getString(R.string.rate_message, title));
		Button rate = (Button) dialog.findViewById(R.id.rate);
		rate.setText(context.getString(R.string.rate, title));
		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rateApp(context);
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});
		Button later = (Button) dialog.findViewById(R.id.rateLater);
		later.setText(context.getString(R.string.rate_later, title));
		later.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prefs.edit().putLong("date_reminder_pressed", System.currentTimeMillis()).commit();
				dialog.dismiss();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText(context.getString(R.string.rate_cancel, title));
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
