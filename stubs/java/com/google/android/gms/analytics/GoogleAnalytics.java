/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics): one instance per application,
 * which keeps every hit its trackers send.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
	private static GoogleAnalytics sInstance = null;

	private final Context mApplication;
	private final Logger mLogger = new Logger();
	/**
	 * The real class has no hits list; it dispatches hits to the Analytics servers instead of
	 * keeping them.
	 */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics(Context application) {
		mApplication = application;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (sInstance == null || sInstance.mApplication != application) {
			sInstance = new GoogleAnalytics(application);
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(this, propertyId);
	}
}
