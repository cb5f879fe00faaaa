package com.zallavo.GodStrike2.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as Google Play's INAPP_PURCHASE_DATA describes it.
 */
public class Purchase {
	String mDeveloperPayload;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mDeveloperPayload = new JSONObject(jsonPurchaseInfo).optString("developerPayload");
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
