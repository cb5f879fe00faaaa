/* Stand-in for Google Play Games (com.google.android.gms.games): the entry points GodStrike2 uses. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	private Games() {
	}
}
