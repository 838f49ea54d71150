/*
 * Binds TopicsBean posts into item_post rows showing avatar, user name and state, circle name,
 * title, counts, like state and a grid of thumbnails. Views are cached in a ViewHolder kept as the
 * row tag, and each bind stores the row index there so the shared row listener opens
 * NewPostDetailActivity for the right post. Listeners created on each bind open the circle, toggle
 * likes through TaskApi.like, open BigPicBrowseActivity at a tapped thumbnail and open
 * PersonalCenterActivity for the author.
 */
package hz.lishukeji.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<TopicsBean> list=null;
	private Context context=null;
	private Activity activity;
	/**
	 * Fixed in the constructor. When true, every bind hides the circle name view.
	 */
	private boolean isCircle=false;
	/**缓存最新的图集的地址**/
	private ArrayList<String> pics;
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			ViewHolder holder = (ViewHolder) view.getTag();
			int selectPosition = holder.position;

			Intent intent = new Intent(context,NewPostDetailActivity.class);
			intent.putExtra("manyueID", getItem(selectPosition).getUser().getId());
			intent.putExtra("id","" + getItem(selectPosition).getId());
			context.startActivity(intent);
		}
	};
	/**
	 * 创建一个适配器
	 *
	 * @param context
	 */
	public PostAdapter(Context context,boolean isCircle) {
		this.context = context;
		this.isCircle=isCircle;
		mInflater = LayoutInflater.from(context);
		// The cast requires an Activity, which later starts the circle, picture and profile
		// screens.
		this.activity= (Activity) context;
		list=new ArrayList<>();
	}

	/**
	 * Clears first, so this replaces the rows rather than appending to them.
	 */
	public void addData(List<TopicsBean> listData){
		list.clear();
		list.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TopicsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		/**头像*/
		public ImageView ivHead;
		public ImageView iv_isDoctor;
		/**用户名*/
		public TextView name;
		public TextView time,tv_circle_name;
		/**标题*/
		public TextView title;
		private GridView gv_post_pics;
		/**评论数*/
		public TextView tvComment;
		/**浏览数*/
		public TextView tvBrowse;
		public TextView tv_time;
		private LinearLayout ll_like;
		private ImageView iv_like;
		public int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**--------1、声明Item里面的控件*/
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_post, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_isDoctor= (ImageView) convertView.findViewById(R.id.iv_isDoctor);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_circle_name= (TextView) convertView.findViewById(R.id.tv_circle_name);

			holder.title = (TextView) convertView.findViewById(R.id.title);

			holder.gv_post_pics= (GridView) convertView.findViewById(R.id.gv_post_pics);

			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);

			holder.tvBrowse= (TextView)convertView.findViewById(R.id.tv_popularity);

			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);

			holder.ll_like= (LinearLayout) convertView.findViewById(R.id.ll_like);
			holder.iv_like= (ImageView) convertView.findViewById(R.id.iv_like);

			convertView.setTag(holder);
			convertView.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**--------2、为Item里面的控件设置值*/
		final TopicsBean item = getItem(position);
		// Visibility is set on both branches because recycled rows keep whatever the previous bind
		// left.
		if (isCircle){
			holder.tv_circle_name.setVisibility(View.GONE);
		}else {
			holder.tv_circle_name.setVisibility(View.VISIBLE);
		}
		/**--------头像*/
		Glide.with(context).load(HttpConstant.formatUrl(getItem(position).getUser().getHeadPic()))
				.placeholder(R.drawable.brokens)
				.into(holder.ivHead);
		/**--------用户名*/
		holder.name.setText(item.getUser().getName());
		/**--------用户状态*/
		holder.time.setText(item.getUser().getState());
		/**--------圈子名*/
		holder.tv_circle_name.setText(item.getCircle().getName());
		/**--------标题*/
		holder.title.setText(item.getTitle());
		/**--------评论数*/
		holder.tvComment.setText(""+item.getComment());
		/**--------点赞数*/
		holder.tvBrowse.setText(""+item.Likes);
		/**--------时间*/
		holder.tv_time.setText(item.getTime());

		/**--------当前文章是否点赞*/
		holder.iv_like.setImageResource(item.IsLike==0?R.drawable.comment_islike:R.drawable.comment_like);

		holder.position = position;

		// New listeners are created on every bind and capture the final item, so a recycled row's
		// handlers act on the post it currently shows.
		holder.tv_circle_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, NewCircleDetailActivity.class);
				intent.putExtra("circleId",""+item.getCircle().getId());
				activity.startActivity(intent);
			}
		});
		holder.ll_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskApi.like("like", new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result, Object[] extras) {
						// A result equal to the string "null" flips the like state and moves Likes
						// with it. For example, IsLike 0 with 7 likes becomes IsLike 1 with 8, and
						// the reverse goes from 1/8 back to 0/7. Any other result leaves the item
						// as it was.
						if (result.equals("null")){
							item.IsLike=item.IsLike==0?1:0;
							item.Likes=item.IsLike==0?item.Likes-1:item.Likes+1;
							notifyDataSetChanged();
						}
					}
				},""+item.getId(),"5");
			}
		});
		/**----缩略图*/
		if (item.getPics()==null||item.getPics().size()==0){
			// Hiding is needed because a recycled row may still show a previous post's grid.
			holder.gv_post_pics.setVisibility(View.GONE);// 缩略图
		}else {
			holder.gv_post_pics.setVisibility(View.VISIBLE);// 缩略图

			// Each bind builds a new grid adapter that reads item.getPics() directly. getItem and
			// getItemId return fixed values, since this adapter only uses the count and the views.
			holder.gv_post_pics.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return item.getPics().size();
				}

				@Override
				public Object getItem(int position1) {
					return null;
				}

				@Override
				public long getItemId(int position1) {
					return 0;
				}

				@Override
				public View getView(int position2, View convertView, ViewGroup parent) {
					// Inflates a fresh layout on every call and ignores convertView, returning
					// only the ImageView found inside it.
					ImageView iv = (ImageView) View.inflate(parent.getContext(), R.layout.item_post_layout, null).findViewById(R.id.iv_post_icon);

					String picUrl = item.getPics().get(position2);

					// Loaded with a rounding value of 10 passed to GlideManager.
					GlideManager.setRoundImageux(activity, HttpConstant.formatUrl(picUrl),iv,10);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Pictures are read through holder.position at click time, so they
							// come from whichever post the row shows when tapped.
							pics=new ArrayList<>();
							pics.clear();
							for(int i=0;i<list.get(holder.position).getPics().size();i++){
								pics.add(list.get(holder.position).getPics().get(i));

							}
							Intent intent=new Intent(activity, BigPicBrowseActivity.class);
							intent.putExtra("pics",pics);
							// position2 is the tapped thumbnail's index, so the browser opens at
							// that picture.
							intent.putExtra("position",position2);
							activity.startActivity(intent);
						}
					});
					return iv;
				}
			});
		}

		 int i=item.getUser().getId();
		holder.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile opens only when the author is neither one fixed Id nor the logged-in
				// user, compared as strings. For example, author 42 with current user "42" does
				// nothing.
				if (i!=100224&&!((""+i).equals(MyApplication.getUserId_2()))){
					Intent intent = new Intent(context,PersonalCenterActivity.class);
					intent.putExtra("id",""+i);
					context.startActivity(intent);
				}
			}
		});
		// The tag is set again here so it holds the holder on reused views as well.
		convertView.setTag(holder);
		return convertView;
	}
}
