/*
 * Lists GetFansBean users as rows of avatar, name and state text, with the data replaced in full
 * by addData. getView reuses the item_fanda layout through a ViewHolder kept in the row tag and
 * records the row index on each bind. The shared click listener reads that index back and opens
 * PersonalCenterActivity for the row's user.
 */
package hz.lishukeji.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.bean.GetFansBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class FAndAAdapter extends BaseAdapter {
	/**
	 * This listener is declared before the other fields, but it only runs after rows exist, when
	 * the constructor has already set context and list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			ViewHolder holder = (ViewHolder) view.getTag();
			int selectPosition = holder.position;

			Intent intent = new Intent(context,PersonalCenterActivity.class);
			// The user Id is sent as a String extra, built by concatenating it with an empty
			// string.
			intent.putExtra("id",""+ list.get(selectPosition).getUserId());
			context.startActivity(intent);
		}
	};
	private LayoutInflater mInflater;
	private ArrayList<GetFansBean> list=null;
	private Context context=null;
	private Activity activity;
	/**
	 * 创建一个适配器
	 *
	 * @param context
	 */
	public FAndAAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.activity= (Activity) context;
		list=new ArrayList<>();
	}

	/**
	 * The list is cleared first, so this replaces the rows rather than appending to them.
	 */
	public void addData(List<GetFansBean> listData){
		list.clear();
		list.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GetFansBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * This is a non-static inner class, so each holder keeps a reference to the adapter that
	 * created it.
	 */
	public class ViewHolder {
		public ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_attention;
		public int position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**--------1、声明Item里面的控件*/
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fanda, null);
			holder = new ViewHolder();
			holder.iv_head= (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_attention= (TextView)convertView.findViewById(R.id.tv_attention);

			convertView.setTag(holder);
			convertView.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的条目也要记录当前位置
		holder.position = position;
		GetFansBean item=getItem(position);
		Glide.with(context).load(HttpConstant.formatUrl(item.getHeadPic())).placeholder(R.drawable.brokens).into(holder.iv_head);
		holder.tv_name.setText(item.getName());
		// The tv_time view shows the State field, not a time value.
		holder.tv_time.setText(item.State);
		convertView.setTag(holder);
		return convertView;
	}
}
