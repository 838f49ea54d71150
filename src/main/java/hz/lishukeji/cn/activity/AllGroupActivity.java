/*
 * Lists chat groups of a given type from the app server and lets the user join them or open their
 * group chat. Each resume loads the list on a worker thread. It then checks every group against
 * the groups the user belongs to on the Easemob server and refreshes the rows on the UI thread.
 * The adapter reads the shared allChatBean list and each bean's joined flag, and both the
 * membership check and a join click update that flag.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import hz.lishukeji.cn.bean.AllChatBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class AllGroupActivity extends BaseActivity {

	private ListView lv;
	private List<AllChatBean> allChatBean;
	/**
	 * One adapter instance serves the activity's whole life. It reads allChatBean directly, so
	 * rows change by replacing that list and calling notifyDataSetChanged.
	 */
	private MyAdapter adapters=new MyAdapter();
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_group);
		initTitleBar();
		// The title and the group type both come from the launching Intent; type is sent to the
		// server query on every resume.
		String title = getIntent().getStringExtra("title");
		tv_home_title.setText(title);
		iv_home_share.setVisibility(View.GONE);
		lv=(ListView) findViewById(R.id.lv);
		type = getIntent().getStringExtra("type");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FjjUtil.startThread(new Runnable() {
			@Override
			public void run() {
				TaskApi.getGroup("getGroup", type,new FjjNetWorkUtil.FjjHttpCallBack() {
					
					@Override
					public void onHttpResult(String action, String result,
							Object[] extras) {
						// An empty JSON array leaves the previous list and adapter untouched.
						if(!result.equals("[]")) {
							try {
								allChatBean = MsicUtil.parseJsonToArray(result, AllChatBean.class);
								for (int i = 0; i < allChatBean.size(); i++) {
									// Each group gets its own thread, which fetches the full
									// server group list to set that group's joined flag and then
									// redraws on the UI thread.
									final AllChatBean gruopBean = allChatBean.get(i);
									// 查询环信服务器上的群，判断是否已加入
									FjjUtil.startThread(new Runnable() {
										@Override
										public void run() {
											try {
												List<EMGroup> groupsFromServer = EMGroupManager.getInstance().getGroupsFromServer();
												boolean joined = MsicUtil.isJoin(gruopBean.getHxIMId(), groupsFromServer);
												gruopBean.joined=joined;
												FjjUtil.runOnUIThread(new Runnable() {
													@Override
													public void run() {
														adapters.notifyDataSetChanged();
													}
												});
											} catch (EaseMobException e) {
												e.printStackTrace();
											}
										}
									});
										lv.setAdapter(adapters);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Joined groups open ChatActivity in group mode (chatType 2) with the
						// group's hxIMId; other groups only show a toast.
						if(allChatBean.get(position).joined) {
							Intent intent=new Intent(AllGroupActivity.this,ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", allChatBean.get(position).getHxIMId());
							startActivity(intent);
						}else {
							FjjUtil.showSafeToast("亲，还没加入这个群呢~！");
						}
					}
				});
			}
		});
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until the first non-empty server reply fills allChatBean.
			return allChatBean==null?0:allChatBean.size();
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
			View view;
			final ViewHolder vh;
			if (convertView == null) {
				view = View.inflate(AllGroupActivity.this, R.layout.item_lv_group_doctor, null);
				vh = new ViewHolder();
				ImageView iv_group_head = (ImageView) view.findViewById(R.id.iv_group_head);
				TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
				TextView tv_doctor_name_num = (TextView) view.findViewById(R.id.tv_doctor_name_num);
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_join);
				
				vh.iv_group_head = iv_group_head;
				vh.tv_group_name = tv_group_name;
				vh.tv_doctor_name_num = tv_doctor_name_num;
				vh.cb_join = cb;
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			final AllChatBean gruopBean = (AllChatBean) allChatBean.get(position);
			String s = gruopBean.getPicUrl();
			Glide.with(AllGroupActivity.this)
			.load(HttpConstant.formatUrl(s))
			.into(vh.iv_group_head);
			vh.tv_group_name.setText(gruopBean.getName());
			vh.tv_doctor_name_num.setText("群主："+gruopBean.getUserName()+" 人数："+gruopBean.count);
			
			vh.cb_join.setChecked(gruopBean.joined);
			
			// A focusable CheckBox inside a ListView row would stop the row from receiving item
			// clicks.
			vh.cb_join.setFocusable(false);
			// Rows are recycled, so each bind resets the box's enabled state and listener; a
			// joined group therefore never keeps a listener from an earlier row.
			if(gruopBean.joined) {
				vh.cb_join.setEnabled(false);
				vh.cb_join.setOnClickListener(null);
			}else {
				vh.cb_join.setEnabled(true);
				vh.cb_join.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 先请求服务器加入，再加入环信群
						TaskApi.joinGroup("joinGroup", new FjjNetWorkUtil.FjjHttpCallBack() {
							
							@Override
							public void onHttpResult(String action, String result,
									Object[] extras) {
								// The Easemob join blocks, so it runs off the UI thread. Its
								// result is stored on the bean, and the box is then disabled on
								// the UI thread.
								FjjUtil.startThread(new Runnable() {
									@Override
									public void run() {
										boolean joined = MsicUtil.joinGroup(AllGroupActivity.this,gruopBean.getHxIMId());
										gruopBean.joined = joined;
										FjjUtil.runOnUIThread(new Runnable() {
											@Override
											public void run() {
												vh.cb_join.setEnabled(false);
											}
										});
									}
								});
							}
						}, gruopBean.getHxIMId());
					}
				});
			
			}
			return view;
			}
		}

		/**
		 * Caches a row's views in the row's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			private ImageView iv_group_head;
			private TextView tv_group_name;
			private TextView tv_doctor_name_num;
			private CheckBox cb_join;
		}
}
