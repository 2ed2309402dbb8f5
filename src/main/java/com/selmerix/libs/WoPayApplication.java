/*
 * Application subclass that calls WoPay.init with itself when the process starts.
 */
package com.selmerix.libs;

import android.app.Application;

public class WoPayApplication extends Application {

	public void onCreate() {
		super.onCreate();
		WoPay.init(this);
	}
}
