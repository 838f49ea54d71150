/*
 * Binds CircleListBean rows into item_communication_circle views with an avatar, a name, a
 * synopsis and a follow checkbox, and reacts to two kinds of tap. addData replaces the whole list
 * and refreshes. getView recycles rows through ViewHolder tags and stores the circle id on the
 * avatar and the row position on the checkbox, which the two shared click listeners read back.
 * Tapping the avatar opens CircleContentActivity for that circle. Tapping the checkbox either
 * sends the user to LoginActivity or posts a collect request whose result goes to the callBack
 * given to the constructor.
 */
package hz.lishukeji.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.CircleContentActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.bean.CircleListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleAdapter extends BaseAdapter {

	protected Activity activity;
	private ArrayList<CircleListBean> list = null;
	private Context context = null;
	private LayoutInflater mInflater;

	/**
	 * Returns the checkbox tapped most recently, or null before any tap; the follow listener sets
	 * it.
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}

	FjjNetWorkUtil.FjjHttpCallBack callBack;
	private CheckBox checkBox = null;

	public CircleAdapter(Context context,FjjNetWorkUtil.FjjHttpCallBack callBack) {
		super();
		this.context = context;
		this.callBack=callBack;
		// The context must be an Activity or this cast throws ClassCastException; Glide loads in
		// getView are tied to it.
		this.activity = (Activity) context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<CircleListBean>();
	}

	/**
	 * Replaces rather than appends, and listData must be non-null for addAll.
	 */
	public void addData(List listData) {
		this.list.clear();
		this.list.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public CircleListBean getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_communication_circle, null);
			holder.ivHead = (ImageView) view.findViewById(R.id.iv_notuse);
			holder.name = (TextView) view.findViewById(R.id.tv_notuse);
			holder.synopsis = (TextView) view.findViewById(R.id.tv_nout);
			holder.checkBox = (CheckBox) view.findViewById(R.id.concern);
		} else {
			holder = (ViewHolder) view.getTag();

		}
			// An exception while starting the image load is printed and swallowed, so the rest of
			// the row is still filled.
			try {
				Glide.with(activity)
						.load(HttpConstant.formatUrl(getItem(position).getPicUrl()))
						.placeholder(R.drawable.brokens)
						.into(holder.ivHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.ivHead.setOnClickListener(onClick_ll_EnterCircle);
			// Tags are rewritten on every bind because recycled rows keep their old tags, and the
			// listeners read them to find the current item.
			holder.ivHead.setTag(R.id.tag_first,getItem(position).getId());
			holder.checkBox.setOnClickListener(onClick_cb_LikeCircle);
			holder.name.setText(getItem(position).getName());
			holder.synopsis.setText(getItem(position).getSynopsis());
			boolean status = getItem(position).isCollect();
			holder.checkBox.setChecked(status);
			holder.checkBox.setTag(position);

		view.setTag(holder);
		return view;
	}
	private View.OnClickListener onClick_cb_LikeCircle=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkBox = (CheckBox)v;
			// When not logged in, the login screen opens and the checkbox is unchecked; no request
			// is sent.
			if(!MsicUtil.isLogined()){
				Context context=v.getContext();
				context.startActivity(new Intent(context,LoginActivity.class));
				checkBox.setChecked(false);
			}else {
				// The bean's collect flag is updated before the request, so rows redrawn later
				// show the new state whatever the reply.
				boolean isChecked = checkBox.isChecked();
				int position=(int)v.getTag();
				HashMap<String, String>	params = new HashMap<>();
				CircleListBean item = getItem(position);
				item.setCollect(isChecked);
				params.put("aid",item.getId()+"");
				params.put("uid",MyApplication.getUserId_2());
				// The request carries the circle id, the current user id and type "6", and is
				// tagged "collect".
				params.put("type","6");
				TaskApi.collectCircle("collect",callBack, params);
			}
		}
	};
	private View.OnClickListener onClick_ll_EnterCircle=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TaskApi.startTask("moduleClick",null,"04001");
			// The cast expects the circle id stored by getView to be a String.
			String id = (String) v.getTag(R.id.tag_first);
			Context context=v.getContext();
			Intent intent = new Intent(context, CircleContentActivity.class);
			intent.putExtra("id",id);
			context.startActivity(intent);
		}
	};

	public static class ViewHolder {
		public ImageView ivHead;
		public TextView name;
		public TextView synopsis;
		public CheckBox checkBox;
	}
}
