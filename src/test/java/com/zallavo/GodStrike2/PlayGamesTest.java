/*
 * Tests Google Play Games through the client that the game's base activity builds. A Google
 * account in the account manager is what lets sign-in succeed. Signed in, the show calls start the
 * leaderboard and achievement screens for result, scores go to bestScores and unlocks go to
 * unlockedAchievements. Without an account nothing is submitted or shown.
 */
package com.zallavo.GodStrike2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest extends GameTestBase {
	private void addGoogleAccount() {
		// With this account present, the client's connect succeeds. Tests that skip it see sign-in
		// fail.
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void signedInPlayerSeesScreensKeepsScoresAndUnlocksAchievements() {
		addGoogleAccount();
		GodStrike2 game = startGame();
		GodStrike2.Show_LeaderBoard();
		GodStrike2.Show_Achivement();
		GodStrike2.Set_LeaderBoardMission("1200");
		idle();
		GodStrike2.Set_LeaderBoardSurvival("340");
		idle();
		for (String num : new String[] {"1", "2", "3", "4", "5", "6"}) {
			GodStrike2.Set_AchivementUnlock(num);
			idle();
		}

		// Request code 2222 is the achievements screen and 1111 the leaderboards, whose intent
		// action is checked next.
		assertEquals(2222, shadowOf(game).getNextStartedActivityForResult().requestCode);
		ShadowActivity.IntentForResult leaderboards = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1111, leaderboards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		GoogleApiClient client = game.getApiClient();
		// Scores given as strings are recorded as longs under each leaderboard id.
		assertEquals(Long.valueOf(1200), client.bestScores.get("CgkImrOQnO8DEAIQAQ"));
		assertEquals(Long.valueOf(340), client.bestScores.get("CgkImrOQnO8DEAIQAg"));
		assertEquals(new HashSet<String>(Arrays.asList("CgkImrOQnO8DEAIQAw", "CgkImrOQnO8DEAIQBA",
				"CgkImrOQnO8DEAIQBQ", "CgkImrOQnO8DEAIQBg", "CgkImrOQnO8DEAIQBw")), client.unlockedAchievements);
	}

	@Test
	public void withoutSignInNothingIsSubmittedAndShowingSignsInAgain() {
		GodStrike2 game = startGame();
		GodStrike2.Set_LeaderBoardMission("1200");
		GodStrike2.Set_AchivementUnlock("1");
		GodStrike2.Show_LeaderBoard();
		idle();
		// Without sign-in, the show call starts nothing and neither score nor unlock is recorded.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertTrue(game.getApiClient().bestScores.isEmpty());
		assertTrue(game.getApiClient().unlockedAchievements.isEmpty());

		addGoogleAccount();
		GodStrike2.Show_Achivement();
		idle();
		GodStrike2.Show_Achivement();
		idle();
		// After the account is added, the two show calls must lead to a started achievements
		// screen.
		assertEquals(2222, shadowOf(game).getNextStartedActivityForResult().requestCode);
	}
}
