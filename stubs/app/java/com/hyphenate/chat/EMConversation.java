// Stand-in for the Hyphenate IM SDK's EMConversation: the text messages exchanged with one user,
// oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	synchronized void add(EMMessage msg) {
		messages.add(msg);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}
}
