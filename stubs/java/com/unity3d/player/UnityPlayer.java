/** Stand-in for the Unity engine's player: it logs each message that would reach a game object. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		// This only logs, while Unity calls the method on the named game object.
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
