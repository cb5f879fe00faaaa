/*
 * Gives each test a fresh Facebook Graph, the default billing service bound to the game's billing
 * intent, and Facebook SDK work run on the calling thread. Activities opened through open() are
 * recorded and torn down after the test. The active Facebook session is then closed and cleared.
 * nativeCalls() reads, in order, the messages the game logged under the "cocos2dcpp" tag.
 */
package com.zallavo.GodStrike2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.facebook.Session;
import com.facebook.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.FacebookGraph;

/** Starts the game as the program does, with the billing and Graph stand-ins in place. */
public abstract class GameTestBase {
	static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

	Application app;
	PlayStoreBillingService billing;
	FacebookGraph graph;
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUpStandIns() {
		app = RuntimeEnvironment.getApplication();
		// Running SDK tasks inline means idle() alone is enough to finish Graph requests and their
		// callbacks.
		Settings.setExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		graph = FacebookGraph.install();
		bindBilling(new PlayStoreBillingService());
		// Clearing the log here means nativeCalls() sees only this test's calls.
		ShadowLog.clear();
	}

	/** Makes the game's billing bind reach this service. */
	void bindBilling(PlayStoreBillingService service) {
		billing = service;
		// The intent must match the game's bind exactly, action and package. A later call replaces
		// the mapping, so it must come before startGame().
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BILLING_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), service);
	}

	/** Closes what the test opened, so that no Facebook session, token or tracker outlives it. */
	@After
	public void closeActivities() {
		for (ActivityController<?> activity : opened) {
			// Lifecycle order matters: pause, then stop, then destroy, as Android does when an
			// activity closes.
			activity.pause().stop().destroy();
		}
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// The session is cleared only after being closed, so the next test starts with no active
		// session.
		Session.setActiveSession(null);
	}

	<T extends Activity> T open(Class<T> activityClass, Intent intent) {
		// setup() runs the activity through create, start and resume; idle() then runs anything
		// those steps posted.
		ActivityController<T> activity = Robolectric.buildActivity(activityClass, intent).setup();
		opened.add(activity);
		idle();
		return activity.get();
	}

	GodStrike2 startGame() {
		return open(GodStrike2.class, null);
	}

	static void idle() {
		// Runs every task already due on the main looper, including posted callbacks and service
		// connections.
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
