/*
 * Checks a plain start of the game, then a pause followed by a resume. After start, the view must
 * be a Cocos2dx GL surface, the game's billing service must be the very object bindBilling
 * registered, a Facebook session must exist, and exactly one analytics hit must carry the screen
 * name "TestScreen". The pause and resume must reach native code as CppPause and CppResume.
 */
package com.zallavo.GodStrike2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {
	@Test
	public void start() throws Exception {
		GodStrike2 game = startGame();

		assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		// assertSame requires the game's service to be the registered object itself.
		assertSame(billing, game.m_Service);
		assertNotNull(Session.getActiveSession());
		assertEquals("TestScreen", GoogleAnalytics.getInstance(app).hits.get(0).get("&cd"));
		assertEquals(1, GoogleAnalytics.getInstance(app).hits.size());

		// opened.get(0) is the game's controller, the only activity this test opened.
		opened.get(0).pause().resume();
		idle();
		assertTrue(nativeCalls().toString(), nativeCalls().containsAll(java.util.Arrays.asList("CppPause", "CppResume")));
	}
}
