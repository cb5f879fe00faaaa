/* Stand-in for Google Analytics (com.google.android.gms.analytics): its log level. */
package com.google.android.gms.analytics;

public final class Logger {
	private int mLogLevel = LogLevel.WARNING;

	public void setLogLevel(int level) {
		mLogLevel = level;
	}

	public interface LogLevel {
		int VERBOSE = 0;
		int WARNING = 2;
	}
}
