// Stand-in for the Hyphenate IM SDK's EMChatManager: keeps each conversation's text messages in
// memory, keyed by the other user's name. Nothing is delivered anywhere.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	/**
	 * Empty here; the SDK loads the stored conversations from its local database.
	 */
	public void loadAllConversations() {
	}

	public synchronized void sendMessage(EMMessage msg) {
		EMConversation conversation = conversations.get(msg.getTo());
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(msg.getTo(), conversation);
		}
		conversation.add(msg);
	}

	public synchronized EMConversation getConversation(String username) {
		return conversations.get(username);
	}
}
