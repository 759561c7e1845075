// Stand-in for the Firebase Analytics SDK (not served here): it sends nothing, only logs.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

	public static FirebaseAnalytics getInstance(Context context) {
		// Returns a fresh object on each call, unlike the real SDK, which hands back one shared
		// instance.
		return new FirebaseAnalytics();
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		Log.d("FirebaseAnalytics", "screen " + screenName);
	}

	public void logEvent(String name, Bundle params) {
		Log.d("FirebaseAnalytics", "event " + name + " " + params);
	}

	public void setUserId(String id) {
		Log.d("FirebaseAnalytics", "user " + id);
	}
}
