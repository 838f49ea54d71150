/*
 * Shows the groups returned by the chat SDK's group manager and opens the group chat screen when a
 * row is tapped. A worker started in initData fetches the group list and appends one MyGruopBean
 * per group on the UI thread. For each group it also asks the app server for the group's picture
 * and owner name, and that request's callback writes them into the row. MyAdapter draws rows
 * straight from list, and the click listener reads the same list to get the groupId.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.HxBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsActivity extends BaseActivity {
    /**
     * Rows are appended here by the worker's posted runnables and filled in by the request
     * callbacks. A row's index equals its group's index in the server list.
     */
    private ArrayList<MyGruopBean> list = new ArrayList<>();
    private ListView lv;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_groups);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("我的群聊");
        iv_home_share.setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.lv);
        // 从服务器加载群组，并为每个群组请求群头像和群主信息
        FjjUtil.startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking call to the chat server. If it throws EaseMobException, the catch
                    // below prints it and list stays empty.
                    List<EMGroup> groupsFromServer = EMGroupManager.getInstance().getGroupsFromServer();
                    for (int i = 0; i < groupsFromServer.size(); i++) {
                        EMGroup emGroup = groupsFromServer.get(i);
                        String groupId = emGroup.getGroupId();
                        // Copied to a final local so the callback can find its row. With three
                        // groups, requests 0, 1 and 2 write into rows 0, 1 and 2.
                        final int postion = i;
                        // Rows start with a null picture and a null owner, and the request below
                        // fills them in later. The row is added and shown on the UI thread before its
                        // request is issued, so the request's answer (also on the UI thread) finds it.
                        final MyGruopBean row = new MyGruopBean(null, emGroup.getGroupName(), null, emGroup.getGroupId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.add(row);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        TaskApi.getGroupPicById("getGroupPicById", groupId, new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                // Any failure, such as a reply Gson cannot parse, is caught and
                                // printed, and that row's picture and owner stay null.
                                try {
                                    HxBean hxBean = GsonUtil.getInstance().fromJson(result, HxBean.class);
                                    list.get(postion).headPic = hxBean.PicUrl;
                                    list.get(postion).masterName = hxBean.userName;
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        });

        // Rows posted by the worker show up as each is added.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        // position indexes list directly. The chosen group's id is passed to ChatActivity together
        // with chatType 2.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGruopBean myGruopBean = list.get(position);
                Intent intent = new Intent(MyGroupsActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", myGruopBean.groupId);
                startActivity(intent);
            }
        });

    }

    /**
     * Draws rows from list. getItem and getItemId return fixed values and are not used by the
     * click listener.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // FjjViewHolder.getVH is given convertView and the row layout; the holder's
            // convertView is the view returned.
            FjjViewHolder vh = FjjViewHolder.getVH(convertView, context, R.layout.item_group_chat_layout);
            ImageView iv_group_head = vh.getIv(R.id.iv_group_head);
            TextView tv_group_name = vh.getTv(R.id.tv_group_name);
            TextView tv_group_date = vh.getTv(R.id.tv_group_date);
            MyGruopBean myGruopBean = list.get(position);
            // headPic is null until the group's picture request answers. The row is drawn again
            // after that callback calls notifyDataSetChanged.
            Glide.with(context).load(myGruopBean.headPic).into(iv_group_head);
            tv_group_name.setText(myGruopBean.gruopName);
            // Until the owner name arrives, masterName is null, and string concatenation shows it
            // as "null" after the label.
            tv_group_date.setText("群主：" + myGruopBean.masterName);
            return vh.convertView;
        }
    }

    /**
     * One row. gruopName and groupId come from the chat SDK group, while headPic and masterName
     * start null and are later written directly through the public fields by the picture request.
     */
    class MyGruopBean {
        /**
         * headPic : 群头像
         * gruopName : 群名称
         * masterName : 群主名称
         * groupId : 群ID
         */

        public String headPic;
        public String gruopName;
        public String masterName;
        public String groupId;


        public MyGruopBean(String headPic, String gruopName, String masterName, String groupId) {
            this.headPic = headPic;
            this.gruopName = gruopName;
            this.masterName = masterName;
            this.groupId = groupId;
        }
    }

}
