// Stand-in for the easemob chat UI kit's chat screen: lists the messages of one conversation (extras
// "userId" with "nickName", or "chatType" 2 with "groupId") and sends the typed text.
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

public class ChatActivity extends BaseActivity {
    private String toId, nickName;
    private boolean group;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = getIntent().getIntExtra("chatType", 1) == 2;
        toId = getIntent().getStringExtra(group ? "groupId" : "userId");
        nickName = getIntent().getStringExtra("nickName");
        EMGroup g = group ? EMGroupManager.getInstance().getGroup(toId) : null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(g != null ? g.getGroupName() : nickName != null ? nickName : toId);
        root.addView(title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);
        setContentView(root);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) return;
                try {
                    EMChatManager.getInstance().sendTextMessage(toId, text);
                    input.setText("");
                    showMessages();
                } catch (EaseMobException e) {
                    Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        showMessages();
    }

    /**
     * The list is rebuilt only when the screen opens and after a send from this screen. The UI
     * kit's chat screen also shows messages as they arrive, along with pictures and voice, not
     * only text lines.
     */
    private void showMessages() {
        String me = EMChatManager.getInstance().getCurrentUser();
        adapter.clear();
        for (EMMessage m : EMChatManager.getInstance().getMessages(toId, group))
            adapter.add((m.from.equals(me) ? "我" : !group && nickName != null ? nickName : m.from) + ": " + m.text);
    }
}
