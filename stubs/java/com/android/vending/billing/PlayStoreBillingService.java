/*
 * Stand-in for the Play Store's billing service (package com.android.vending). Nobody can pay
 * here: getBuyIntent answers BILLING_UNAVAILABLE with no BUY_INTENT. Nothing is owned unless a
 * test's own call adds a purchase; purchases carry no signature, and consumePurchase removes one.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Map<String, JSONObject> mOwnedByToken = new LinkedHashMap<String, JSONObject>();

	/** For a test's own call only: puts an owned purchase of the item into this service. */
	public void addOwnedPurchase(String packageName, String sku, String purchaseToken) throws JSONException {
		mOwnedByToken.put(purchaseToken, new JSONObject().put("packageName", packageName)
				.put("productId", sku).put("purchaseToken", purchaseToken));
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (JSONObject purchase : mOwnedByToken.values()) {
			if (purchase.optString("packageName").equals(packageName)) {
				items.add(purchase.optString("productId"));
				data.add(purchase.toString());
				signatures.add("");
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwnedByToken.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
