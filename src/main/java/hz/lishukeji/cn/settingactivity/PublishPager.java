/*
 * Lists the topics for the user id taken from the application class in a pull-to-refresh list,
 * fetched 15 at a time. initData builds the callback and listeners, then asks for page 1. The
 * shared callback replaces the whole list, while a pull-up uses its own callback that appends the
 * next page. The two paths share gainBeans, page, hasMoreData and refreshCount, and a 3-second
 * timeout runnable stops the spinner if no reply comes.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GainBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PublishPager extends BasePager
{

	private PullToRefreshListView	lv_publish;
	private MyAdapter				adapter;

	private TextView				tv_null;
	private String		urls;

	private List<GainBean>	gainBeans;
	/**
	 * A reply with fewer items than this marks the end of data, which clears hasMoreData.
	 */
	private final int		pageSize	= 15;
	private boolean			hasMoreData;
	private int				page;
	/**
	 * Each pull-down increments this, so a pull-up reply that started earlier can tell it is
	 * stale.
	 */
	private int				refreshCount;

	private FjjNetWorkUtil.FjjHttpCallBack	mFjjCallBack;
	private String			uid;

	public PublishPager(Context context)
	{
		super(context);

	}

	@Override
	public View initView()
	{
		View view = View.inflate(context, R.layout.setting_publish, null);
		ViewUtils.inject(this, view);

		lv_publish = (PullToRefreshListView) view.findViewById(R.id.lv_publish);
		tv_null = (TextView) view.findViewById(R.id.tv_null);

		return view;
	}

	@Override
	public void initData()
	{
		// initListView soon replaces this adapter with the one kept in the adapter field, and
		// every notifyDataSetChanged call goes to that later adapter.
		lv_publish.setAdapter(new MyAdapter());

		page = 1;

		uid = MyApplication.getUserId_2();

		urls=HttpConstant.GETUSERIDTOPIC;

		hasMoreData = true;

		// The callback must exist before the first startTask below, because the request is handed
		// mFjjCallBack.
		initFjjCallBack();

		initListView();

		// Page 1 is requested directly; its reply replaces the list instead of appending.
		TaskApi.startTask("getUseridTopic", mFjjCallBack, urls, uid, 1, pageSize);

	}

	private void initListView()
	{
		gainBeans = new ArrayList<GainBean>();

		adapter = new MyAdapter();

		lv_publish.setAdapter(adapter);

		lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				GainBean gainBean = gainBeans.get(position);
				Intent intent=new Intent(activity, PostDetailActivity.class);
				intent.putExtra("id", gainBean.Id+"");
				intent.putExtra("manyueID", gainBean.User.Id);
				activity.startActivity(intent);

			}
		});

		lv_publish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// Removing before posting keeps only one pending timeout, so the spinner stops 3 s
				// after the latest pull even when no reply arrives.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);

				refreshCount++;
				// The pull-down reply goes to mFjjCallBack, which replaces the list, so paging
				// restarts at 1.
				page = 1;
				hasMoreData = true;
				TaskApi.startTask("getUseridTopic", mFjjCallBack,
						urls, uid,1,pageSize);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData)
				{
					// This snapshot of refreshCount is compared when the reply arrives.
					final int requestCount = refreshCount;
					// Because page is pre-incremented in the call, the first pull-up after a
					// refresh asks for page 2. The increment happens even if the reply is later
					// dropped.
					TaskApi.startTask("getUseridTopic", new FjjNetWorkUtil.FjjHttpCallBack()
					{
						@Override
						public void onHttpResult(String action, String result,
								Object[] extras)
						{
							// A pull-down started after this request, so appending this page would
							// add stale rows to the freshly replaced list.
							if (requestCount != refreshCount)
							{
								return;
							}
							List<GainBean> qustionBeans = new ArrayList<GainBean>();
							// A reply of "[]" leaves qustionBeans empty, and since 0 is below 15,
							// paging stops.
							if (!result.equals("[]"))
							{
								qustionBeans = MsicUtil.parseJsonToArray(
										result, GainBean.class);
								gainBeans.addAll(qustionBeans);
								adapter.notifyDataSetChanged();
							}
							// For example, a page of 15 items keeps hasMoreData true, while a page
							// of 9 sets it false.
							if (qustionBeans.size() < pageSize)
							{
								hasMoreData = false;
							}
							lv_publish.onRefreshComplete();
						}
					}, urls,uid,++page,pageSize);
				} else
				{
					FjjUtil.showSafeToast("没有更多数据了");
					// When there is nothing left to load, the refresh state still has to be ended,
					// here after 500 ms.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							lv_publish.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	private void initFjjCallBack()
	{
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack()
		{
			@Override
			public void onHttpResult(String action, String result,
					Object[] extras)
			{
				switch (action)
				{
				case "getUseridTopic":
					// A non-empty reply replaces gainBeans with the parsed list and hides the
					// empty-state text. "[]" resets the list and shows that text.
					if (!result.equals("[]"))
					{
						gainBeans = MsicUtil.parseJsonToArray(
								result, GainBean.class);
							tv_null.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();

					} else
					{
						gainBeans=new ArrayList<GainBean>();
							tv_null.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
					}
					// The spinner is ended here whether or not the reply held rows.
					lv_publish.onRefreshComplete();
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * Both pull directions share this runnable, which ends the refresh if the request has not.
	 */
	public Runnable	mLoadTimeOutRun	= new Runnable()
	{
		@Override
		public void run()
		{
			lv_publish.onRefreshComplete();
		}

	};

	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The null check covers calls made before initListView creates the list.
			return gainBeans == null ? 0 : gainBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;

			// Each row's views are looked up once and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null)
			{
				convertView = View.inflate(activity, R.layout.item_hot_layout,
						null);

				CircularImage cover_head = (CircularImage) convertView
						.findViewById(R.id.cover_head);

				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);

				TextView tv_piao = (TextView) convertView
						.findViewById(R.id.tv_piao);

				TextView tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);

				TextView tv_button = (TextView) convertView
						.findViewById(R.id.tv_button);

				TextView tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);

				TextView tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				TextView tv_num = (TextView) convertView
						.findViewById(R.id.tv_num);

				holder = new ViewHolder();

				holder.cover_head = cover_head;
				holder.tv_time = tv_time;
				holder.tv_piao = tv_piao;
				holder.tv_name = tv_name;
				holder.tv_button = tv_button;
				holder.tv_title = tv_title;
				holder.tv_content = tv_content;
				holder.tv_num = tv_num;

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String headPic = gainBeans.get(position).User.HeadPic;

			// A null avatar shows the broken-image drawable. A path not starting with "http" gets
			// the API host prepended.
			if (headPic == null)
			{
				GlideManager.setRoundImage(activity, R.drawable.broken, holder.cover_head);

			}else
			{
				// relative avatar paths are served from the API host
				if(!headPic.startsWith("http"))
				{
					headPic = "http://api.app-service.example" + headPic;
				}

				GlideManager.setRoundImage(activity, headPic, holder.cover_head);
			}

			GainBean gainBean = gainBeans.get(position);

			holder.tv_name.setText(gainBean.User.Name);

			holder.tv_title.setText(gainBean.Title);
			// For the single user id 100224, the row shows Synopsis instead of Content.
			if (gainBean.User.Id != 100224)
			{
				holder.tv_content.setText(gainBean.Content);
			} else
			{
				holder.tv_content.setText(gainBean.Synopsis);
			}

			// The empty-string concatenation turns the browse count into text, so setText does not
			// treat it as a resource id.
			holder.tv_num.setText(gainBean.Browse + "");
			holder.tv_time.setText(gainBean.AddTime);
			return convertView;
		}
	}

	/**
	 * Holds the views of one inflated row, reused through the view's tag.
	 */
	public class ViewHolder
	{
		public CircularImage	cover_head;

		public TextView			tv_time;

		public TextView			tv_piao;

		public TextView			tv_name;

		public TextView			tv_button;

		public TextView			tv_title;

		public TextView			tv_content;

		public TextView			tv_num;

		public TextView			tv_tu;

	}

}
