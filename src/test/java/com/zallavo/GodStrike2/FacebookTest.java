/*
 * Tests the game's Facebook features against a Graph simulated by the `graph` field, with sessions
 * opened from a test user's token instead of the login page. Helpers locate the feed dialog's
 * WebView in the latest dialog, read its parameters from the last loaded URL, and act as the page
 * by feeding redirect URLs to the WebView's client. Native calls are filtered by prefix to check
 * what the C++ side was told, and in what order.
 */
package com.zallavo.GodStrike2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends GameTestBase {
	private GodStrike2 game;

	/**
	 * JniTestFunc must start LoginUsingLoginFragmentActivity from the game. This also stores the
	 * game, which later tests read through getNextStartedActivity.
	 */
	private LoginUsingLoginFragmentActivity openLoginScreen() {
		game = startGame();
		GodStrike2.JniTestFunc();
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginUsingLoginFragmentActivity.class.getName(), intent.getComponent().getClassName());
		return open(LoginUsingLoginFragmentActivity.class, intent);
	}

	/** In place of the login page: the session opens with a test user's token. */
	private void logIn(String... permissions) throws Exception {
		// The number is the score the Graph reports for that user: me 500, Ally 700, Rival 300, as
		// the friends test expects.
		graph.signIn("100", "Hero", 500, permissions);
		graph.addFriend("200", "Ally", 700);
		graph.addFriend("300", "Rival", 300);
		// Opening with a TEST_USER token skips the login UI. The granted permissions match what
		// the Graph was told, and idle() lets the session callbacks run.
		Session.openActiveSessionWithAccessToken(app, AccessToken.createFromExistingAccessToken(
				"token", null, null, AccessTokenSource.TEST_USER, Arrays.asList(permissions)), null);
		idle();
	}

	/**
	 * Depth-first over child order, so the first WebView found wins. Returns null when the tree
	 * holds none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The instanceof test is part of the loop condition, so a view that is not a group runs
		// zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static WebView feedPage() {
		return findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The shown feed dialog's page parameters. */
	private static Uri feedDialog() {
		return Uri.parse(shadowOf(feedPage()).getLastLoadedUrl());
	}

	/** In place of the feed-dialog page: it redirects to the given URL. */
	private static void redirect(String url) {
		WebView page = feedPage();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		idle();
	}

	/**
	 * Matching is by prefix, so "getFriend " with its trailing space excludes "getFriendInvite
	 * ..." calls.
	 */
	private static List<String> nativeCallsOf(String name) {
		List<String> calls = new ArrayList<String>();
		for (String call : nativeCalls()) {
			if (call.startsWith(name)) {
				calls.add(call);
			}
		}
		return calls;
	}

	@Test
	public void loginScreenReportsTheSessionAndFetchesMe() throws Exception {
		openLoginScreen();
		// Before any login, only the logged-out state 0 has been reported.
		assertEquals(Arrays.asList("setFacebookLogIn 0"), nativeCallsOf("setFacebookLogIn"));
		logIn("public_profile", "user_friends");
		// contains is used instead of equals, and the full call list is the failure message so a
		// mismatch shows what was sent.
		assertTrue(nativeCalls().toString(), nativeCallsOf("setFacebookLogIn").contains("setFacebookLogIn 1"));
		assertEquals(Session.getActiveSession().getPermissions(), GodStrike2.PERMISSIONS);
		assertEquals("100", GodStrike2.m_MyId);
		assertEquals("Hero", GodStrike2.m_MyName);
	}

	@Test
	public void loginScreenOpenedBeforeAnySessionReportsLoggedOut() {
		open(LoginUsingLoginFragmentActivity.class, null);
		assertEquals(Arrays.asList("setFacebookLogIn 0"), nativeCallsOf("setFacebookLogIn"));
	}

	@Test
	public void callPermissionAsksPublishPermissionsAtTheNextLogin() {
		LoginUsingLoginFragmentActivity login = openLoginScreen();
		LoginUsingLoginFragmentActivity.callPermission();
		Object fragment = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment);
		// The login fragment's permission list is read by reflection; after callPermission it must
		// hold exactly these two publish permissions.
		assertEquals(Arrays.asList("publish_actions", "user_games_activity"),
				ReflectionHelpers.callInstanceMethod(fragment, "getPermissions"));
	}

	@Test
	public void imageShareOpensTheFeedDialogWithTheModesTextAndReportsAPost() throws Exception {
		game = startGame();
		logIn("public_profile");
		GodStrike2.FaceBookImageShare_Mission("12");
		idle();
		assertEquals("Just cleared Stage 12 on 'God Strike 2'!", feedDialog().getQueryParameter("description"));
		// The first share is cancelled, so only the final success redirect yields a
		// FacebookShareCheck and the list holds exactly one.
		redirect("fbconnect://cancel");
		GodStrike2.FaceBookImageShare_Survival("3400");
		idle();
		// The survival text ends in a space, and the assert requires it exactly.
		assertEquals("Just scored 3400 in the endlessmode on 'God Strike 2'! ", feedDialog().getQueryParameter("description"));
		redirect("fbconnect://success?post_id=100_1");
		assertEquals(Arrays.asList("FacebookShareCheck"), nativeCallsOf("FacebookShareCheck"));
	}

	@Test
	public void friendsScoresReachTheGameOnceForEveryoneButMe() throws Exception {
		openLoginScreen();
		logIn("public_profile", "user_friends", "user_games_activity");
		GodStrike2.FaceBookFriendPicture();
		idle();
		// The signed-in user 100 is left out; each friend appears once with score and picture URL,
		// in the order the Graph lists them.
		assertEquals(Arrays.asList("getFriend 700 http://graph.facebook.com/200/picture?width=50&height=60",
				"getFriend 300 http://graph.facebook.com/300/picture?width=50&height=60"), nativeCallsOf("getFriend "));
	}

	@Test
	public void friendInvitePicksAFriendAndPostsTheInvitation() throws Exception {
		openLoginScreen();
		logIn("public_profile", "user_friends");
		GodStrike2.FaceBookFriendInvite();
		idle();
		PickFriendsActivity picker = open(PickFriendsActivity.class, shadowOf(game).getNextStartedActivity());
		View done = picker.findViewById(com.facebook.android.R.id.com_facebook_picker_done_button);
		// Done with no one selected reports nothing.
		done.performClick();
		assertEquals(new ArrayList<String>(), nativeCallsOf("getFriendInvite"));
		ListView friends = (ListView) picker.findViewById(com.facebook.android.R.id.com_facebook_picker_list_view);
		// The click at position 1 selects the friend with id 200, as the next assert shows.
		shadowOf(friends).performItemClick(1);
		done.performClick();
		assertEquals(Arrays.asList("getFriendInvite 200"), nativeCallsOf("getFriendInvite"));

		GodStrike2.callInviteFriend("200");
		assertEquals("200", feedDialog().getQueryParameter("to"));
		// The post id from the redirect comes back in getFriendInviteSendOk, after the pick
		// report.
		redirect("fbconnect://success?post_id=200_7");
		assertEquals(Arrays.asList("getFriendInvite 200", "getFriendInviteSendOk 200_7"), nativeCallsOf("getFriendInvite"));
	}

	@Test
	public void alreadyInvitedAlertSpeaksTheGamesLanguage() {
		startGame();
		// The game's language codes are "ko", "jp" and "en"; each must give the alert title in
		// that language.
		String[][] titles = {{"ko", "페이스북"}, {"jp", "フェイスブック"}, {"en", "Facebook"}};
		for (String[] title : titles) {
			GodStrike2.callCurrentLanguage(title[0]);
			GodStrike2.callInviteFriendSuccess();
			assertEquals(title[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	/** The picture the game saves for sharing. */
	private void saveGameImage() throws Exception {
		// An 8x6 red PNG saved under the files directory as facebookImage.png, the file the share
		// tests expect to be uploaded.
		Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "facebookImage.png"));
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void assertPng(byte[] bytes) {
		// Checks only the first four bytes of the PNG signature: 0x89 then "PNG".
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
	}

	@Test
	public void shareScreenOpensTheFeedDialogAndUploadsTheImage() throws Exception {
		saveGameImage();
		logIn("public_profile", "publish_actions");
		FaceBookShare share = open(FaceBookShare.class, null);
		assertEquals("Facebook SDK for Android", feedDialog().getQueryParameter("name"));
		// A cancelled activity result before shareImg() must not stop the upload.
		share.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
		share.shareImg();
		idle();
		assertEquals("My message", graph.uploads.get(0).message);
		assertPng(graph.uploads.get(0).bytes);
	}

	@Test
	public void pendingPostIsUploadedOnceTheTokenCarriesPublishPermission() throws Exception {
		saveGameImage();
		game = startGame();
		logIn("public_profile");
		// The Graph now grants publish_actions, but the open session still holds only
		// public_profile until it refreshes.
		graph.signIn("100", "Hero", 500, "publish_actions");
		((FacebookFragment) ReflectionHelpers.getField(game, "facebookFragment")).setPendingPost(true);
		Session.getActiveSession().refreshPermissions();
		idle();
		// Refreshing twice checks that the pending post is uploaded once, not once per refresh.
		Session.getActiveSession().refreshPermissions();
		idle();
		assertEquals(1, graph.uploads.size());
		assertEquals("My message\nhttp://google.com", graph.uploads.get(0).message);
		assertPng(graph.uploads.get(0).bytes);
	}
}
