// Stand-in for the easemob chat SDK's group manager, kept in memory: the chat server's groups (added by
// a test through addGroup, as the backend creates them there), joins, and the logged-in account's groups.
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

    public synchronized EMGroup addGroup(String groupId, String groupName) {
        EMGroup group = new EMGroup(groupId, groupName);
        groups.put(groupId, group);
        return group;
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
        if (group == null) throw new EaseMobException("no such group: " + groupId);
        if (!group.members.contains(me)) group.members.add(me);
    }
}
