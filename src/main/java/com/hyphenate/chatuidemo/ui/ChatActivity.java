/*
 * Builds a one-to-one chat screen on the Hyphenate client. onCreate reads the peer id from the
 * intent, wires a list to an in-memory list of strings and fills it. The send button sends the
 * typed text and then refills the list. refresh() is the single place that rebuilds the rows, and
 * it always rebuilds them from the whole stored conversation.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.utils.Constant;
import com.valvolix.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 userId 所指用户的单聊（意见反馈）：显示会话中的文字消息，发送输入的文字
 */
public class ChatActivity extends BaseActivity {

	private String userId;
	private EditText et_sendmessage;
	/**
	 * Backing list shared with the adapter; refresh() clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	private List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);

		userId = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
		((TextView) findViewById(R.id.title)).setText(userId);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);

		// Every row uses the sent-message layout, with the text placed in tv_chatcontent.
		adapter = new ArrayAdapter<String>(this, R.layout.ease_row_sent_message, R.id.tv_chatcontent, lines);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		refresh();

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sendmessage.getText().toString().trim();
				// Trimmed text that is empty is not sent, so typing only whitespace does nothing.
				if (text.equals(""))
					return;
				EMMessage msg = EMMessage.createTxtSendMessage(text, userId);
				EMClient.getInstance().chatManager().sendMessage(msg);
				et_sendmessage.setText("");
				// Re-reads the conversation so the new message appears in the list.
				refresh();
			}
		});
	}

	private void refresh() {
		lines.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
		// If there is no conversation yet, the list stays empty.
		if (conversation != null) {
			String nick = DemoHelper.getInstance().getUserProfileManager().getCurrentUserNick();
			for (EMMessage m : conversation.getAllMessages()) {
				// A message whose sender is not the peer counts as the driver's own. With the nick
				// "Driver" it shows as "Driver：hello", and with no nick the sender id takes its
				// place.
				String text = m.getBody().getMessage();
				// 自己发的消息前加上自己的昵称
				if (!userId.equals(m.getFrom()))
					text = (nick != null ? nick : m.getFrom()) + "：" + text;
				lines.add(text);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
