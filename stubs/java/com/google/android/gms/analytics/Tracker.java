/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics): a tracker adds its property,
 * screen name and advertising-id setting to each hit and hands it to GoogleAnalytics.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mFields = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String propertyId) {
		mAnalytics = analytics;
		mFields.put("&tid", propertyId);
	}

	public void setScreenName(String screenName) {
		mFields.put("&cd", screenName);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		mFields.put("&ate", enabled ? "1" : "0");
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(mFields);
		sent.putAll(hit);
		mAnalytics.hits.add(sent);
	}
}
