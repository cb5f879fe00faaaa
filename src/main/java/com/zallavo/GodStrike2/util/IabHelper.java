/*
 * Binds Google Play's billing service through an explicit intent to the com.android.vending
 * package and, once connected, asks whether API 3 serves the "inapp" type. The answer reaches the
 * caller's listener as an IabResult. If the bind itself is refused, the listener gets
 * BILLING_UNAVAILABLE at once, inside startSetup. The connection is kept only after a successful
 * bind, so dispose() unbinds only what was actually bound. dispose() also drops the context, so
 * startSetup() must not run on this helper afterwards.
 */
package com.zallavo.GodStrike2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * Binds Google Play's in-app billing service (API 3) and reports whether it serves in-app items.
 * The purchases themselves are bought and consumed by GodStrike2 through its own connection.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * A code of this helper's own, negative so it cannot clash with Play's response codes, which
	 * start at 0.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;

	boolean mDebugLog = false;
	String mDebugTag = "IabHelper";
	Context mContext;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service reference is dropped here; mServiceConn stays set, so dispose()
				// still unbinds the connection.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A null binder gives a null interface, and that case is reported as
				// BILLING_UNAVAILABLE below.
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				if (mService == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
				} else {
					try {
						// Play's code passes through unchanged as the result's response, so
						// isSuccess() holds only for 0; a 3, for example, gives a failed result
						// with the message "Billing v3 not supported."
						int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported.");
					} catch (RemoteException e) {
						// A failed remote call still ends in exactly one listener callback, so the
						// caller is never left waiting.
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
					}
				}
				logDebug("Setup finished. " + result);
				listener.onIabSetupFinished(result);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The connection is stored only when bindService accepts it, because dispose() calls
		// unbindService on whatever is stored here.
		if (mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = serviceConn;
		} else {
			logDebug("Billing service unavailable on device.");
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * This helper starts no purchase flow of its own (GodStrike2 starts the buy intent itself), so
	 * no activity result is one it has to handle.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Once this has run, mContext is null, and a later startSetup() would fail when it tries to
	 * bind.
	 */
	public void dispose() {
		if (mServiceConn != null && mContext != null) {
			mContext.unbindService(mServiceConn);
		}
		mContext = null;
		mServiceConn = null;
		mService = null;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(mDebugTag, msg);
		}
	}
}
