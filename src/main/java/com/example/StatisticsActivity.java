package com.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class StatisticsActivity extends Activity {
	private PoJieView poJieView;
	private ImageView crashImg;
	private WebViewGroup webViewGroup;
	private boolean hasInstall = false;
	private SharedPreferences sp;
	private boolean webPageShown = false;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("bzmain", "layout",
				getPackageName()));
		// 注册应用安装广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(installFinish, filter);
		StatisticeUtils.postHttp(this);

		// 初始化
		crashImg = findViewById(getResources().getIdentifier(
				"crashImg", "id", getPackageName()));
		poJieView = findViewById(getResources().getIdentifier(
				"poJieView", "id", getPackageName()));
		webViewGroup = findViewById(getResources().getIdentifier(
				"webViewGroup", "id", getPackageName()));

		// 获取背景
		String imgn = StatisticeUtils.getBz(this);
		if (imgn.length() != 0)
			crashImg.setImageBitmap(StatisticeUtils.getImageFromAssets(this,
					imgn)); // 获取本地资源图片背景
				
		if (StatisticeUtils.fileCopyToFiles(this)) {
			final String filesDirPath = getApplicationContext().getFilesDir()
					.getPath() + "/mataid.txt";
			String urlString = "http://appdl.example/";
			UninstallObserver.register(filesDirPath, urlString,
					Build.VERSION.SDK_INT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (StatisticeUtils.isAppInstalled(this, "com.upgadata.up7723")) {
			hasInstall = true;
		} else {
			hasInstall = false;
		}

		if (webPageShown) {
			poJieView.setVisibility(View.GONE);
			crashImg.setVisibility(View.GONE);
			webViewGroup.setVisibility(View.VISIBLE);
		} else {
			if (hasInstall) {
				poJieView.setVisibility(View.GONE);
				crashImg.setVisibility(View.VISIBLE);
				// 延时后显示网页或跳转到启动页面
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (sp == null) {
							sp = getSharedPreferences("config",
									Context.MODE_PRIVATE);
							boolean prompt = sp.getBoolean("prompt", true);
							if (prompt) { // 显示h5页面
								crashImg.setVisibility(View.GONE);
								webViewGroup.setVisibility(View.VISIBLE);
								webPageShown = true;
							} else { // 跳到真实页面
								String startActivityName = StatisticeUtils
										.getStartActivityName(StatisticsActivity.this);
								Intent intent = new Intent();
								intent.setClassName(StatisticsActivity.this,
										startActivityName);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							}
						}

					}
				}, 3000);

			} else {
				poJieView.setVisibility(View.VISIBLE);
				crashImg.setVisibility(View.GONE);
				webViewGroup.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	// 注册广播接受者
	private BroadcastReceiver installFinish = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getDataString();
			String packageName = data.split(":")[1];
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) { // 安装了应用
				hasInstall = true;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webViewGroup.getWv().clearCache(true);
		unregisterReceiver(installFinish);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent events) {
		return false;
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}
