/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api). connect() signs
 * in the device's Google account, found through AccountManager, and reports onConnected on the
 * main looper; with no such account it reports onConnectionFailed with SIGN_IN_REQUIRED and no
 * resolution. The Games stand-in keeps the signed-in player's scores and achievements here.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleApiClient {
	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	public final Map<String, Long> bestScores = new HashMap<String, Long>();
	public final Set<String> unlockedAchievements = new HashSet<String>();

	private GoogleApiClient(Builder builder) {
		mContext = builder.mContext;
		mCallbacks = builder.mCallbacks;
		mFailedListener = builder.mFailedListener;
	}

	public void connect() {
		final boolean hasAccount = AccountManager.get(mContext).getAccountsByType("com.google").length > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (hasAccount) {
					mCallbacks.onConnected(null);
				} else {
					mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
				}
			}
		});
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			mContext = context;
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		/** Games is the only API this stand-in serves. */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
