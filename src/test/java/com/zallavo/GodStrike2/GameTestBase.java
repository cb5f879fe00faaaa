package com.zallavo.GodStrike2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.PlayStoreBillingService;
import com.facebook.Session;
import com.facebook.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.FacebookGraph;

/** Starts the game as the program does, with the billing and Graph stand-ins in place. */
public abstract class GameTestBase {
	static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

	Application app;
	PlayStoreBillingService billing;
	FacebookGraph graph;

	@Before
	public void setUpStandIns() {
		app = RuntimeEnvironment.getApplication();
		Session.setActiveSession(null);
		Settings.setExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		graph = FacebookGraph.install();
		billing = new PlayStoreBillingService();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BILLING_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), billing);
		idle();
		ShadowLog.clear();
	}

	ActivityController<GodStrike2> startGame() {
		ActivityController<GodStrike2> game = Robolectric.buildActivity(GodStrike2.class).setup();
		idle();
		return game;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's native side received, in order. */
	static List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
