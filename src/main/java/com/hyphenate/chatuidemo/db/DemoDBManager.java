/*
 * A single eager instance whose closeDB() does nothing and can be called any number of times.
 */
package com.hyphenate.chatuidemo.db;

/**
 * The app keeps no chat database of its own, so there is nothing to close.
 */
public class DemoDBManager {

	private static DemoDBManager instance = new DemoDBManager();

	public static DemoDBManager getInstance() {
		return instance;
	}

	public void closeDB() {
	}
}
