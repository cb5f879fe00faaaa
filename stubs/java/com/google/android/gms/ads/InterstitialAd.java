/*
 * Stand-in for Google Play services ads (com.google.android.gms.ads). loadAd loads later on the
 * main looper, then reports onAdLoaded; show() opens a plain dialog whose dismissal reports
 * onAdClosed.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mListener = new AdListener() {
	};
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike the real class, which fetches an ad over the network and may fail, this stub ignores
	 * the request and always reports a load.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
		Dialog ad = new Dialog(mContext);
		TextView text = new TextView(mContext);
		text.setText("Ad " + mAdUnitId);
		ad.setContentView(text);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mListener.onAdClosed();
			}
		});
		ad.show();
	}
}
