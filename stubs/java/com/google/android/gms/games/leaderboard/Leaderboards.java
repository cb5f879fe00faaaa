/*
 * Stand-in for Google Play Games leaderboards (com.google.android.gms.games.leaderboard): keeps
 * the best score per leaderboard id in the client.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Leaderboards {
	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		Long best = apiClient.bestScores.get(leaderboardId);
		if (best == null || score > best) {
			apiClient.bestScores.put(leaderboardId, score);
		}
	}
}
