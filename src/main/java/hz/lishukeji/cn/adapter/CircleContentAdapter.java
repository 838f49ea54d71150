/*
 * Shows the topic posts of one circle in item_circle_content rows and opens detail or profile
 * screens on taps. addData replaces the list. getView recycles rows through ViewHolder tags, sizes
 * and fills the picture area from the sign picture URL, loads the avatar, and writes the text and
 * counters. A shared row listener reads the row position stored in the holder to open
 * PostDetailActivity. A listener built per bind on the avatar captures that row's user and doctor
 * ids to open a doctor page or a user page. The context must be an Activity because the
 * constructor casts it.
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

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.bean.GetCircltTopicBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.mariaactivity.MariaDoctorActivity;
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleContentAdapter extends BaseAdapter {
	private List<GetCircltTopicBean> list = null;
	private Context context = null;
	private LayoutInflater mInflater;
	protected Activity activity;

	public CircleContentAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.activity = (Activity) context;
		list = new ArrayList<GetCircltTopicBean>();
	}

	public void addData(List<GetCircltTopicBean> listData) {
		this.list.clear();
		this.list.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GetCircltTopicBean getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// The row click listener is attached only when the view is inflated. Recycled rows keep it
		// and rely on holder.position being refreshed below.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_circle_content, null);
			holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.names = (TextView) view.findViewById(R.id.names);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.tv_circle_times= (TextView) view.findViewById(R.id.tv_circle_times);

			holder.ivComment = (ImageView) view.findViewById(R.id.iv_comment);
			holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);

			holder.tvBrowse = (TextView) view.findViewById(R.id.tv_popularity);
			holder.ivBrowse = (ImageView) view.findViewById(R.id.iv_popularity);

			holder.tvLikeCount = (TextView) view.findViewById(R.id.tv_praise);
			holder.ivLikeCount = (ImageView) view.findViewById(R.id.iv_praise);
			holder.img = (ImageView) view.findViewById(R.id.img);
				holder.imgs = (ImageView) view.findViewById(R.id.imgs);
			holder.iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
			holder.iv_essence = (ImageView) view.findViewById(R.id.iv_essence);

			view.setTag(holder);
			view.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) view.getTag();


		}

		// Without a sign picture the picture area is 100 pixels tall, names is shown and name is
		// hidden. With one, it is 300 pixels tall, the image is loaded, names is hidden and name
		// is shown.
		String s = getItem(i).getSignPicUrl();
		if (s == null) {
			// img and imgs receive the same LayoutParams object, so both take this height.
			ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams();
			int a= 100;
			linearParams.height = a;
			holder.img.setLayoutParams(linearParams);
			holder.imgs.setLayoutParams(linearParams);

			holder.imgs.setVisibility(View.VISIBLE);
			holder.names.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);

		}else {

			// A relative path gets the fixed host prefixed, while full http URLs are used as they
			// are. Both cases lay the row out the same way.
			if (!s.startsWith("http")) {
				s = "http://api.app.example" + s;

				ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams();
				int a= 300;
				linearParams.height = a;
				holder.img.setLayoutParams(linearParams);
				holder.imgs.setLayoutParams(linearParams);

				holder.imgs.setVisibility(View.GONE);
				holder.names.setVisibility(View.GONE);
				holder.name.setVisibility(View.VISIBLE);
				GlideManager.setFillImage(activity, s, holder.img);
			}else{
				ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams();
				int a= 300;
				linearParams.height = a;
				holder.img.setLayoutParams(linearParams);
				holder.imgs.setLayoutParams(linearParams);

				holder.imgs.setVisibility(View.GONE);
				holder.names.setVisibility(View.GONE);
				holder.name.setVisibility(View.VISIBLE);
				GlideManager.setFillImage(activity, s, holder.img);
			}
		}
		String userHeadPic = getItem(i).getUserHeadPic();
		// The avatar path goes through HttpConstant.formatUrl before Glide loads it, with brokens
		// shown until the image arrives.
		Glide.with(context)
				.load(HttpConstant.formatUrl(userHeadPic))
				.placeholder(R.drawable.brokens)
				.into(holder.ivHead);
		holder.name.setText(getItem(i).getUserName());
		holder.names.setText(getItem(i).getUserName());
		holder.title.setText(getItem(i).getTitle());
		// For user id 100224 the synopsis is shown instead of the content.
		if (getItem(i).getUserId()!=100224){
			holder.message.setText(getItem(i).getContent());
		}else
		{
			holder.message.setText(getItem(i).getSynopsis());
		}
		String time = getItem(i).getAddTime();
		// Keeps characters 5 through 15 of addTime. The string must be at least 16 characters long
		// or substring throws StringIndexOutOfBoundsException, and a null addTime throws
		// NullPointerException.
		holder.tv_circle_times.setText(time.substring(5,16));


		// The counts are turned into strings because setText(int) would treat the number as a
		// string resource id.
		holder.tvComment.setText(getItem(i).getCommentCount() + "");
		holder.tvBrowse.setText(getItem(i).getBrowse() + "");
		holder.tvLikeCount.setText(getItem(i).getLikeCount() + "");
		// Stored so the shared row listener can find this item after the view is recycled.
		holder.position = i;


		// Copied into finals so that the avatar listener built for this bind refers to this row's
		// ids.
		final  int userId = getItem(i).getUserId() ;
		final  int DoctorId = getItem(i).DoctorId ;
		holder.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps do nothing for user 100224 or for the logged-in user, whose id is compared
				// as text. Otherwise a nonzero DoctorId opens MariaDoctorActivity with the id as a
				// String, and zero opens HisActivity with the user id as an int.
				if(userId !=100224&& !(userId+"").equals(MyApplication.getUserId_2())) {

					if (DoctorId!= 0) {
						Intent intent = new Intent(context, MariaDoctorActivity.class);
						intent.putExtra("id", DoctorId + "");
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, HisActivity.class);
						intent.putExtra("id", userId);
						context.startActivity(intent);
					}
				}
			}
		});

		view.setTag(holder);
		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's tag is its ViewHolder, whose position was written by the latest getView.
			int p = ((ViewHolder) v.getTag()).position;
			Intent intent = new Intent(context, PostDetailActivity.class);



			// manyueID is passed as the int user id, while id is passed as a String.
			intent.putExtra("manyueID", getItem(p).getUserId());

			intent.putExtra("id", getItem(p).getId() + "");
					context.startActivity(intent);


		}
	};

	public static class ViewHolder {
		public ImageView ivHead;
		public TextView name;
		public TextView names;

		public TextView title;
		public TextView message;
		public TextView tv_circle_times;
		public ImageView ivComment;
		public TextView tvComment;
		public ImageView ivBrowse;
		public TextView tvBrowse;
		public ImageView ivLikeCount;
		public TextView tvLikeCount;
		public ImageView img;
		public ImageView imgs;
		public ImageView iv_hot;
		public ImageView iv_essence;
		private int position;
	}

}
