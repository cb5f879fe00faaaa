/* Stand-in for Google Play services (com.google.android.gms.common): why a connection failed. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Carries a failure status code and an optional resolution intent, which startResolutionForResult
 * launches only when one is present.
 */
public final class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mStatusCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int statusCode, PendingIntent resolution) {
		mStatusCode = statusCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mStatusCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
