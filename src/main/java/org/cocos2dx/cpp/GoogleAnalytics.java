/*
 * Wraps Firebase Analytics in static fields. setup stores the FirebaseAnalytics instance and the
 * activity, and the static setId, sendScreen and sendEvent read them, so setup must run first or
 * they hit a null field. sendScreen sets the current screen and logs an event under its name.
 * sendEvent logs an event named by the category.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAnalytics {
	static FirebaseAnalytics mFirebaseAnalytics;
	private static GoogleAnalytics instance = new GoogleAnalytics();
	
	private GoogleAnalytics() {
	}
	
	public static GoogleAnalytics getInstance() {
		return instance;
	}
	
	// 初期化
	static Activity _activity;

	public void setup(Activity activity) {

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

		_activity = activity;
	}
	
	public static void setId(String id){
		mFirebaseAnalytics.setUserId(id);
	}
	
	public static void sendScreen( String name){
		
		mFirebaseAnalytics.setCurrentScreen(_activity, name, "none");

		final Bundle params = new Bundle();
		params.putString("name", "ひらいた");
		mFirebaseAnalytics.logEvent(name, params);

		Log.d("GoogleAnalytics", "鮮度スクリーン");
	}
	
	public static void sendEvent( String category, String action, String label ){
		final Bundle params = new Bundle();
		params.putString("category", category);
		params.putString("action", action);
		params.putString("label", label);

		// The category doubles as the event name; category, action and label all go into the
		// parameter bundle.
		mFirebaseAnalytics.logEvent(category, params);
		Log.d("Firebase", "******sendEvent*******");
		Log.d("GoogleAnalytics", "鮮度イベント");
	}
}
