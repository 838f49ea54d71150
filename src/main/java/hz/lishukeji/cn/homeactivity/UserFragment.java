/*
 * Searches users for the "content" argument through TaskApi.uSearch and lists the matches. The
 * first place the query appears in each name is colored, and tv_null is shown when the result is
 * empty. A pull-down repeats the same search and replaces searchUserBeans. A pull-up sends no
 * request: the first one only clears hasMoreData, and later ones show a toast. Tapping a row opens
 * PersonalCenterActivity for that user, except for id 100224 and the id from
 * MyApplication.getUserId_2().
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.USearchBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment {
	private PullToRefreshListView lv;
	private MyAdapter adapter;
	private boolean hasMoreData;
	private Intent intent;
	private String type;
	private int page;
	private final int pageSize = 15;
	private View include;
	private TextView tv_null;
	/**
	 * The search text, read once from the arguments and used both for each request and for
	 * highlighting names.
	 */
	private String content;

	public Runnable mLoadTimeOutRun = new Runnable() {

		@Override
		public void run() {
			lv.onRefreshComplete();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.setting_assisted, null);
		ViewUtils.inject(this, view);
		// The fragment must be given an arguments bundle holding "content". Without a bundle,
		// getArguments() returns null and this line throws.
		content = getArguments().getString("content");
		lv = (PullToRefreshListView) view.findViewById(R.id.lv);
		tv_null = (TextView) view.findViewById(R.id.tv_null);
		include = view.findViewById(R.id.include);
		include.setVisibility(View.GONE);
		// Runs after lv and tv_null are found, since initData and its callback use them.
		initData();
		return view;
	}

	public void initData() {

		page = 1;
		intent = getActivity().getIntent();
		type = "3";
		hasMoreData = true;

		// The callback is built before uSearch below, which passes the field's current value.
		initFjjCallBack();
		initListView();


		TaskApi.uSearch("uSearch", mFjjCallBack, content);

	}

	private void initListView() {
		// Starting with an empty list keeps getCount at 0 until the first answer arrives.
		searchUserBeans = new ArrayList<USearchBean>();
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				USearchBean searchUserBean = searchUserBeans.get(position);
				// Ids are compared as strings with getUserId_2(), so getId() is concatenated with
				// "" first.
				if (searchUserBean.getId() != 100224 && !MyApplication.getUserId_2().equals(searchUserBean.getId() + "")) {
					Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
					intent.putExtra("id", searchUserBean.getId() + "");
					startActivity(intent);
				}
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//下拉刷新的回调方法
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only one 3-second timeout is pending at a time; a new pull restarts it.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				// The search takes only content, so resetting page has no effect on what is
				// requested.
				page = 1;
				hasMoreData = true;
				TaskApi.uSearch("uSearch", mFjjCallBack, content);
			}

			//上拉加载的回调方法
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				// The first pull-up after a load only clears the flag, and the 3-second timeout
				// closes its spinner. The next pull-up shows the toast and closes the spinner
				// after 500 ms.
				if (hasMoreData) {//hasMoreData用来判断
					hasMoreData = false;
				} else {
					FjjUtil.showSafeToast("没有更多数据了");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	private List<USearchBean> searchUserBeans;

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String url, final String result, Object[] resultFlag) {

				switch (url) {
					case "uSearch":
						// A non-empty result hides tv_null. "[]" swaps in an empty list and shows
						// tv_null, so the list and the empty-state text never show together.
						if (!result.equals("[]")) {
							searchUserBeans = MsicUtil.parseJsonToArray(result, USearchBean.class);
							tv_null.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						} else {
							searchUserBeans = new ArrayList<USearchBean>();
							tv_null.setVisibility(View.VISIBLE);

							adapter.notifyDataSetChanged();
						}
						// Closes the spinner on either branch. The timeout is not removed and
						// still fires later.
						lv.onRefreshComplete();
						break;
					default:
						break;
				}


			}
		};
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The null guard keeps the adapter drawable even if the list is unset.
			return searchUserBeans == null ? 0 : searchUserBeans.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh = null;
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.item_search_user_layout, null);
				vh = new ViewHolder();
				ImageView iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
				TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
				TextView tv_user_state = (TextView) view.findViewById(R.id.tv_user_state);
				vh.iv_user_head = iv_user_head;
				vh.tv_user_name = tv_user_name;
				vh.tv_user_state = tv_user_state;
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			USearchBean searchUserBeanL = searchUserBeans.get(position);
			String s = searchUserBeanL.getHeadPic();
			// The head picture path goes through HttpConstant.formatUrl before Glide loads it as a
			// round image.
			s = HttpConstant.formatUrl(s);
			GlideManager.setRoundImage(getActivity(), s, vh.iv_user_head);
			vh.tv_user_state.setText(searchUserBeanL.getState());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7EA7"));
			final SpannableStringBuilder builder = new SpannableStringBuilder(searchUserBeanL.getName());
			// Only the first match is colored. For example, for a name "小明妈妈" and content "明",
			// index is 1 and characters 1 to 2 get the color. With no match, the plain name is
			// set.
			int index = searchUserBeanL.getName().indexOf(content);
			if (index != -1) {
				builder.setSpan(span, index, index + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				vh.tv_user_name.setText(builder);
			} else {
				vh.tv_user_name.setText(searchUserBeanL.getName());
			}
			return view;
		}
	}

	public class ViewHolder {
		public ImageView iv_user_head;// 头像
		public TextView tv_user_name;//  用户名称
		public TextView tv_user_state; //  用户状态
	}


}
