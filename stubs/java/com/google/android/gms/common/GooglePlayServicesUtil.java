/* Stand-in for Google Play services (com.google.android.gms.common): the error dialog. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Ignores requestCode; unlike Play services' dialog, its only button closes it and starts
		// no resolution.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
