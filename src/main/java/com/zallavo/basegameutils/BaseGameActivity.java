package com.zallavo.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base activity for a game that signs in to Google Play Games. It builds the Games client, and
 * the outcome of a sign-in reaches onSignInSucceeded() or onSignInFailed().
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {
	private GoogleApiClient mApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApiClient = new GoogleApiClient.Builder(this, new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				onSignInSucceeded();
			}

			@Override
			public void onConnectionSuspended(int cause) {
			}
		}, new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				onSignInFailed();
			}
		}).addApi(Games.API).build();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public void beginUserInitiatedSignIn() {
		mApiClient.connect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
