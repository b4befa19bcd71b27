// Stand-in for the Hyphenate IM SDK's EMGroupManager: the app uses no groups, so there is nothing
// to load.
package com.hyphenate.chat;

public class EMGroupManager {
	/**
	 * Empty here; the SDK loads stored groups.
	 */
	public void loadAllGroups() {
	}
}
