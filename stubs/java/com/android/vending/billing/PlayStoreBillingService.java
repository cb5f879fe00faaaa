/*
 * Stand-in for the Play Store's billing service (package com.android.vending). Nobody can pay
 * here and nothing is owned: getBuyIntent answers BILLING_UNAVAILABLE with no BUY_INTENT,
 * getPurchases lists nothing, and consumePurchase answers ITEM_NOT_OWNED.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_NOT_OWNED = 8;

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
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return RESULT_ITEM_NOT_OWNED;
	}
}
