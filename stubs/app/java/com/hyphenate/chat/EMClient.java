// Stand-in for the Hyphenate IM SDK's EMClient: a plain in-process replacement of the messaging and
// sign-in service. Accounts, the signed-in user, the nick and the chats live in memory only.
package com.hyphenate.chat;

import java.util.HashSet;
import java.util.Set;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
	private static final EMClient instance = new EMClient();

	private final Set<String> accounts = new HashSet<String>();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager();
	private volatile String currentUser;
	private volatile String currentNick;

	public static EMClient getInstance() {
		return instance;
	}

	public void createAccount(String username, String pwd) throws HyphenateException {
		if (username == null || username.length() == 0) {
			throw new HyphenateException(205, "illegal user name");
		}
		synchronized (accounts) {
			if (!accounts.add(username)) {
				throw new HyphenateException(203, "user already exists");
			}
		}
	}

	/**
	 * The password is ignored and no account needs to exist: any non-empty name signs in, while
	 * the SDK checks both with its server.
	 */
	public void login(final String username, String pwd, final EMCallBack cb) {
		new Thread(new Runnable() {
			public void run() {
				if (username != null && username.length() > 0) {
					currentUser = username;
					if (cb != null) {
						cb.onSuccess();
					}
				} else if (cb != null) {
					cb.onError(204, "user not found");
				}
			}
		}, "EMClient-login").start();
	}

	public void logout(boolean unbind, EMCallBack cb) {
		currentUser = null;
		currentNick = null;
		if (cb != null) {
			cb.onSuccess();
		}
	}

	public boolean updateCurrentUserNick(String nick) {
		currentNick = nick;
		return true;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
