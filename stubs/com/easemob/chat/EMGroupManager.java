// Stand-in for the easemob chat SDK's group manager, kept in memory: the chat server's groups (a group
// the backend made there is known here from its first join), joins, and the logged-in account's groups.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the logged-in account is a member of. */
    public synchronized List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String me = EMChatManager.getInstance().currentUser();
        List<EMGroup> mine = new ArrayList<>();
        for (EMGroup group : groups.values())
            if (group.members.contains(me)) mine.add(group);
        return mine;
    }

    public synchronized void joinGroup(String groupId) throws EaseMobException {
        String me = EMChatManager.getInstance().currentUser();
        EMGroup group = groups.get(groupId);
        if (group == null) groups.put(groupId, group = new EMGroup(groupId, groupId));
        if (!group.members.contains(me)) group.members.add(me);
    }
}
