package com.evtetia.g.flyingufo.egame.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selmerix.libs.Utils;

public class WXEntryActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.weixinApi.handleIntent(getIntent(), Utils.weixinHandler);
		finish();
	}
}
