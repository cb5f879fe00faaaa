/*
 * Tests the game's rating dialog, more-games link, interstitial ad and file reading. The rating
 * dialog is shown in the language last set through callCurrentLanguage, and its buttons report to
 * native code. The file tests check that getBytesFromFile returns every byte of a multi-block file
 * and throws for a missing one.
 */
package com.zallavo.GodStrike2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameFeaturesTest extends GameTestBase {
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.zallavo.GodStrike2";

	/**
	 * The language is set before StarLink so the dialog is built with that language's title.
	 */
	private AlertDialog starLink(String language) {
		GodStrike2.callCurrentLanguage(language);
		GodStrike2.StarLink();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ratingDialogRatesOrPostponesInTheGamesLanguage() {
		GodStrike2 game = startGame();

		AlertDialog korean = starLink("ko");
		assertEquals("평가해 주세요", shadowOf(korean).getTitle().toString());
		// Asking again while the dialog is open returns the same dialog rather than stacking a
		// second one.
		assertSame(korean, starLink("ko"));
		korean.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the store page with ACTION_VIEW and reports setStarLink 1.
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_PAGE, store.getDataString());

		AlertDialog japanese = starLink("jp");
		assertEquals("評価する", shadowOf(japanese).getTitle().toString());
		// The negative button reports setStarLink 0 and starts no activity.
		japanese.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Review and rating", shadowOf(starLink("en")).getTitle().toString());
		// Exactly three calls are expected, so merely showing the English dialog sends nothing
		// native.
		assertEquals(Arrays.asList("CppResume", "setStarLink 1", "setStarLink 0"), nativeCalls());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void moreGamesLinkOpensThePage() {
		GodStrike2 game = startGame();
		GodStrike2.MoreGameLink();
		idle();
		assertEquals("http://links.example/link/more_games.html", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialLoadsShowsAndClosesIntoTheGame() {
		startGame();
		GodStrike2.CallAdMobFunc();
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertEquals(true, ad.isShowing());
		ad.dismiss();
		idle();
		// Closing the ad must leave addmobEnd as the latest native call.
		assertEquals("addmobEnd", nativeCalls().get(nativeCalls().size() - 1));
	}

	@Test
	public void bytesFromFileReadsPastOneBlock() throws IOException {
		File file = new File(app.getFilesDir(), "big.bin");
		// 524288 * 2 + 7 = 1048583 bytes: two full 524288-byte blocks plus 7 more. Seed 1 makes
		// the content the same on every run.
		byte[] data = new byte[524288 * 2 + 7];
		new Random(1).nextBytes(data);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		assertArrayEquals(data, GodStrike2.getBytesFromFile(file));
	}

	@Test(expected = IOException.class)
	public void bytesFromMissingFileThrows() throws IOException {
		GodStrike2.getBytesFromFile(new File(app.getFilesDir(), "missing.bin"));
	}
}
