// Stand-in for the easemob chat SDK's chat manager, kept in memory: the logged-in account and the text
// messages sent, which a conversation lists (one account with another, or a group).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();
    private final List<EMMessage> messages = new ArrayList<>();
    private String user;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    /** Logs the account in (answers at once, on the calling thread); an empty account or password is refused. */
    public void login(String user, String password, EMCallBack callBack) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(-1, "account or password empty");
            return;
        }
        synchronized (this) {
            this.user = user;
        }
        callBack.onSuccess();
    }

    public synchronized void logout() {
        user = null;
    }

    public synchronized boolean isConnected() {
        return user != null;
    }

    synchronized String currentUser() throws EaseMobException {
        if (user == null) throw new EaseMobException("not logged in");
        return user;
    }

    public synchronized String getCurrentUser() {
        return user;
    }

    public synchronized EMMessage sendTextMessage(String to, String text) throws EaseMobException {
        EMMessage message = new EMMessage(currentUser(), to, text);
        messages.add(message);
        return message;
    }

    /** The messages of a group, or between the logged-in account and another account, oldest first. */
    public synchronized List<EMMessage> getMessages(String withId, boolean group) {
        List<EMMessage> list = new ArrayList<>();
        for (EMMessage m : messages)
            if (group ? m.to.equals(withId)
                    : (m.from.equals(user) && m.to.equals(withId)) || (m.from.equals(withId) && m.to.equals(user)))
                list.add(m);
        return list;
    }
}
