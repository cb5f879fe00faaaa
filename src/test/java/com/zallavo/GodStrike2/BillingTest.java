/*
 * Tests GodStrike2's purchase flow against a billing service that bindBilling wires into the
 * game's bind before the game starts. OwnedPurchases makes the service report chosen purchase
 * tokens as owned and drops each one as it is consumed. The tests check three flows: owned items
 * are consumed at start, all nine item codes map to their SKUs and fail when the service refuses
 * to sell, and a purchase result whose signature does not verify grants nothing. One test drives
 * IabHelper directly to check the setup result for a bindable and an unbindable service.
 */
package com.zallavo.GodStrike2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreBillingService;
import com.zallavo.GodStrike2.util.IabHelper;
import com.zallavo.GodStrike2.util.IabResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends GameTestBase {
	/** The Play Store of a player who owns the purchases whose tokens a test puts here; consuming one removes it. */
	static class OwnedPurchases extends PlayStoreBillingService {
		static final String SKU = "com.zallavo.godstrike2.cube1";
		final List<String> tokens = new ArrayList<String>();

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// The parent's answer supplies OK and three empty lists. Each token then appends
			// exactly one entry to each list, so the lists stay aligned index by index as Play's
			// format requires.
			Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
			for (String token : tokens) {
				answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(SKU);
				answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
						.add("{\"productId\":\"" + SKU + "\",\"purchaseToken\":\"" + token + "\"}");
				answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("");
			}
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Consuming a known token answers 0 and removes it. An unknown or already consumed
			// token falls back to the parent's ITEM_NOT_OWNED.
			return tokens.remove(purchaseToken) ? 0 : super.consumePurchase(apiVersion, packageName, purchaseToken);
		}
	}

	@Test
	public void ownedPurchasesAreConsumedAtStart() {
		OwnedPurchases owned = new OwnedPurchases();
		owned.tokens.addAll(Arrays.asList("token-1", "token-2"));
		// The game binds billing while it starts, so the service must be registered before
		// startGame().
		bindBilling(owned);
		startGame();
		// An empty list means the game read both owned purchases at start and consumed each one.
		assertEquals(Collections.emptyList(), owned.tokens);
	}

	@Test
	public void everyItemIsAskedForAndFailsUnpaid() {
		final List<String> asked = new ArrayList<String>();
		bindBilling(new PlayStoreBillingService() {
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				asked.add(sku);
				return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
			}
		});
		startGame();
		// Item codes 1 to 9 map in order to cube1-3, sp1-3 and gold1-3, as the expected list
		// shows.
		for (int item = 1; item <= 9; item++) {
			GodStrike2.InappFunc(String.valueOf(item));
		}
		idle();
		String base = "com.zallavo.godstrike2.";
		assertEquals(Arrays.asList(base + "cube1", base + "cube2", base + "cube3", base + "sp1", base + "sp2",
				base + "sp3", base + "gold1", base + "gold2", base + "gold3"), asked);
		// The first native call comes from starting the game and is skipped. Each of the nine
		// items then ends in InappFaild, because the default getBuyIntent answers code 3 with no
		// buy intent.
		assertEquals(Collections.nCopies(9, "InappFaild"), nativeCalls().subList(1, 10));
	}

	@Test
	public void purchaseResultThatFailsTheSignatureCheckGrantsNothing() throws Exception {
		OwnedPurchases owned = new OwnedPurchases();
		bindBilling(owned);
		GodStrike2 game = startGame();
		// The token is added after start, so the start-up consumption does not take it. It is
		// still owned at the end only if the game declines to consume it.
		owned.tokens.add("token-1");
		Intent data = new Intent()
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.zallavo.godstrike2.cube1\",\"purchaseToken\":\"token-1\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "bm90IGEgc2lnbmF0dXJl");
		// The signature does not verify for this data, so the game reports InappFaild and leaves
		// token-1 owned; the cancelled result that follows gives a second InappFaild.
		game.onActivityResult(1001, Activity.RESULT_OK, data);
		game.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("CppResume", "InappFaild", "InappFaild"), nativeCalls());
		assertEquals(Arrays.asList("token-1"), owned.tokens);
	}

	@Test
	public void setupReportsWhetherTheBillingServiceCanBeBound() {
		final List<IabResult> results = new ArrayList<IabResult>();
		IabHelper.OnIabSetupFinishedListener listener = new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				results.add(result);
			}
		};
		// idle() delivers onServiceConnected, so results.get(0) is this first helper's answer.
		new IabHelper(app, "key").startSetup(listener);
		idle();
		// From here bindService refuses the billing action, so the second helper's listener fires
		// inside startSetup with BILLING_UNAVAILABLE.
		shadowOf(app).declareActionUnbindable(BILLING_BIND);
		new IabHelper(app, "key").startSetup(listener);
		startGame();
		assertTrue(results.get(0).isSuccess());
		assertFalse(results.get(1).isSuccess());
	}
}
