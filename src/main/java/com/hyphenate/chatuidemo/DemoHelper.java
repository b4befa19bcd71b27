/*
 * One eagerly created instance holds the chat identity. ChatActivity reads the nick through
 * getUserProfileManager() when it labels messages.
 */
package com.hyphenate.chatuidemo;

/**
 * Keeps the signed-in chat identity: the user name, and the nick and avatar that ChatActivity shows
 * for the driver's own messages.
 */
public class DemoHelper {

	private static DemoHelper instance = new DemoHelper();

	private String currentUserName;

	private UserProfileManager userProfileManager = new UserProfileManager();

	/**
	 * Private, so getInstance() is the only way to reach the instance.
	 */
	private DemoHelper() {

	}

	public static DemoHelper getInstance() {
		return instance;
	}

	public void setCurrentUserName(String username) {
		this.currentUserName = username;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	public static class UserProfileManager {

		private String currentUserNick;
		private String currentUserAvatar;

		/**
		 * Stores both values at once on the caller's thread. Nothing is fetched, so the nick is
		 * available as soon as this returns.
		 */
		public void asyncGetCurrentUserInfo(String nick, String avatar) {
			this.currentUserNick = nick;
			this.currentUserAvatar = avatar;
		}

		public String getCurrentUserNick() {
			return currentUserNick;
		}
	}
}
