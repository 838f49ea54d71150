/*
 * Shows the members of the group whose id arrives as the "groupId" extra, and returns the member
 * the user taps to the caller. The member list is fetched once in onCreate and parsed into
 * GroupMemberBean objects. Both an anonymous list adapter and an item-click listener capture that
 * list, so they share it. A tap puts an "@name " mention and the member's IM account into a result
 * Intent and finishes with result code 5.
 */
package hz.lishukeji.cn.activity;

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
import com.easemob.chatuidemo.activity.BaseActivity;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.GroupMemberBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class AtActivity extends BaseActivity {

    /**
     * The caller must compare the result against 5 before it reads the "at" and "atHxAcount"
     * extras.
     */
    private int RESULT_CODE_AT=5; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at);

        String groupId = getIntent().getStringExtra("groupId");

        TaskApi.getGroupList("getGroupList", new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A null parse result makes getCount return zero, so no rows are built and no
                // clicks can reach the list.
                final List<GroupMemberBean> groupMemberBeans = MsicUtil.parseJsonToArray(result, GroupMemberBean.class);
                ListView lv = (ListView) findViewById(R.id.lv);
                lv.setAdapter(new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return groupMemberBeans == null ? 0 : groupMemberBeans.size();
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
                        Context ctx = parent.getContext();
                        // Reuses convertView when the list recycles a row and otherwise inflates
                        // item_at.
                        FjjViewHolder vh = FjjViewHolder.getVH(convertView, ctx, R.layout.item_at);
                        ImageView iv_head = vh.getIv(R.id.iv_head);
                        TextView tv_name = vh.getTv(R.id.tv_name);
                        GroupMemberBean groupMemberBean = groupMemberBeans.get(position);
                        Glide.with(ctx).load(groupMemberBean.HeadPic).into(iv_head);
                        tv_name.setText(groupMemberBean.Name);
                        return vh.convertView;
                    }
                });
                
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        
                        GroupMemberBean groupMemberBean = groupMemberBeans.get(position);
                        
                        Intent intent = new Intent();
                        // The trailing space separates the mention from what the user types next;
                        // a member named "Lily" yields "@Lily ".
                        intent.putExtra("at", "@" + groupMemberBean.Name + " ");
                        intent.putExtra("atHxAcount",groupMemberBean.IMAccount );
                        setResult(RESULT_CODE_AT, intent);
                        finish();
                    }
                });
            }
        }, groupId);

    }
}
