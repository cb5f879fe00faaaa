/*
 * Stand-in for Google Play Games achievements (com.google.android.gms.games.achievement): marks an
 * achievement unlocked in the client and delivers the update through its PendingResult.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class Achievements {
	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, final String id) {
		apiClient.unlockedAchievements.add(id);
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			@Override
			public String getAchievementId() {
				return id;
			}
		});
	}

	public interface UpdateAchievementResult {
		String getAchievementId();
	}
}
