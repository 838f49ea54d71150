/*
 * Supplies post rows to a list view from a list of PostListBean items that addData replaces
 * wholesale. getView inflates item_lv_post for a new row, caches its child views in a ViewHolder
 * kept as the row's tag, then binds text, counts, avatar and a post picture whose height and
 * companion views depend on the picture URL. One shared click listener reads the row index back
 * from that tag and opens PostDetailActivity for that post. setSizeZero can hide every row without
 * discarding the data.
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
import hz.lishukeji.cn.bean.PostListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorPostListAdapter extends BaseAdapter {
	/**
	 * Backing data, filled only by addData and read by position in getItem and in the click
	 * listener.
	 */
	private ArrayList<PostListBean> list=null;
	private LayoutInflater mInflater;
	private Context context=null;
	private Activity activity;

	/**
	 * When true, getCount reports zero rows while list keeps its contents, so clearing the flag
	 * shows the same rows again.
	 */
	private boolean isZeroSize;
	/**
	 * 创建一个适配器
	 *
	 * @param context
	 */
	public DoctorPostListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException at construction.
		this.activity= (Activity) context;
		list=new ArrayList<>();
	}

	/**
	 * The raw List parameter is not checked here; an element that is not a PostListBean only fails
	 * later, when getItem returns it.
	 */
	public void addData(List listData){
		// Clearing first makes this a full replacement rather than an append, so an empty argument
		// leaves no rows.
		list.clear();
		list.addAll(listData);

		notifyDataSetChanged();
	}

	public void setSizeZero(boolean ft){
		isZeroSize=ft;
		notifyDataSetChanged();

	}
	@Override
	public int getCount() {
		return isZeroSize?0:list.size();
	}

	@Override
	public PostListBean getItem(int position) {
		// There is no bounds check, so a position outside 0 to size-1 throws
		// IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		/**头像*/
		public ImageView ivHead;
		/**精*/
		public ImageView ivEssence;
		/**用户名*/
		public TextView name;
		/**用户名*/
		public TextView names;
		/**时间*/
		public TextView time;
		/**帖子标题*/
		public TextView title;
		/**帖子内容*/
		public TextView message;
		/**圈子名称*/
		public TextView circleName;
		/**评论图标*/
		public ImageView ivComment;
		/**评论数*/
		public TextView tvComment;
		/**浏览数图标*/
		public ImageView ivBrowse;
		/**浏览数*/
		public TextView tvBrowse;
		/**点赞数图标*/
		public ImageView ivLikeCount;
		/**点赞总数*/
		public TextView tvLikeCount;
		/**(贴子)图片*/
		public ImageView img;
		/**(保存自己发的贴子)图片*/
		public ImageView imgs;
		/**
		 * Written on every bind, so a recycled view's click resolves the item it currently shows
		 * rather than the item it was first created for.
		 */
		public int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**--------1、声明Item里面的控件*/
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_post, null);
			holder = new ViewHolder();
			//头像
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			//用户名
			holder.name = (TextView) convertView.findViewById(R.id.name);
			//用户名(保存自己发的贴子)
			holder.names = (TextView) convertView.findViewById(R.id.names);
			//时间
			holder.time = (TextView) convertView.findViewById(R.id.time);

			//标题
			holder.title = (TextView) convertView.findViewById(R.id.title);
			//内容
			holder.message = (TextView) convertView.findViewById(R.id.message);

			//圈子名
			holder.circleName = (TextView) convertView.findViewById(R.id.circle_name);
			//评论图标
			holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
			//评论数
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			//浏览数
			holder.tvBrowse= (TextView)convertView.findViewById(R.id.tv_popularity);
			//浏览数图标
			holder.ivBrowse = (ImageView) convertView.findViewById(R.id.iv_popularity);
			//点赞数
			holder.tvLikeCount = (TextView) convertView.findViewById(R.id.tv_praise);
			//点赞图标
			holder.ivLikeCount = (ImageView) convertView.findViewById(R.id.iv_praise);

			//帖子内容图片
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			//保存自己发的贴子图片
			holder.imgs = (ImageView) convertView.findViewById(R.id.imgs);



			// The tag lets recycled rows skip findViewById, and the click listener reads the row
			// index from the same tag.
			convertView.setTag(holder);
			// All rows share one listener instance, which tells rows apart only through the
			// holder's position.
			convertView.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**--------2、为Item里面的控件设置值*/
		PostListBean item = getItem(position);
		/**--------帖子中的图片*/
		String urls=item.getSignPicUrl();
		// With no picture, both image views shrink to 40dp and imgs with names replace name.
		// Nothing is loaded into img in this branch.
		if (urls==null){
			ViewGroup.LayoutParams linearParams =holder. img.getLayoutParams();
		    linearParams.height = (int) FjjUtil.dpToPx(40);// 控件的高强制设成40
			holder. img.setLayoutParams(linearParams);
			// imgs receives the very LayoutParams object of img, so both views share one height
			// value.
			holder. imgs.setLayoutParams(linearParams);
			holder.imgs.setVisibility(View.VISIBLE);
			holder.names.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
		}else if(!urls.startsWith("http")){
			// A relative path gets a fixed host prepended so that Glide receives a full URL. The
			// taller 150dp layout shows the picture with the normal name view.
			urls="http://api.example"+urls;
			ViewGroup.LayoutParams linearParams =holder. img.getLayoutParams();
			linearParams.height = (int) FjjUtil.dpToPx(150);// 控件的高强制设成150
			holder. img.setLayoutParams(linearParams);
			holder.imgs.setLayoutParams(linearParams);
			holder.imgs.setVisibility(View.GONE);
			holder.names.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			GlideManager.setFillImage(activity, urls,holder. img);
		}else {
			ViewGroup.LayoutParams linearParams =holder. img.getLayoutParams();
			linearParams.height = (int) FjjUtil.dpToPx(150);// 控件的高强制设成150
			holder. img.setLayoutParams(linearParams);
			holder.imgs.setLayoutParams(linearParams);
			holder.imgs.setVisibility(View.GONE);
			holder.names.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			// The value already starts with "http", so the unchanged original URL is loaded.
			GlideManager.setFillImage(activity, item.getSignPicUrl(),holder.img);
		}

		/**--------头像*/
		Glide.with(context).load(HttpConstant.formatUrl(getItem(position).getUser().HeadPic))
				.placeholder(R.drawable.brokens)
				.into(holder.ivHead);
		/**--------用户名*/
		holder.name.setText(item.getUser().Name);
		/**------用户名(保存自己发的贴子)*/
		holder.names.setText(item.getUser().Name);
		/**--------时间*/
		holder.time.setText(item.getAddTime());

		/**--------标题*/
		holder.title.setText(item.getTitle());

		/**--------内容*/
		if (item.getUser().Id!=100224){
			// Posts by one fixed user Id show the Synopsis field. Every other author's post shows
			// the full content.
			holder.message.setText(getItem(position).getContent());
		}else {
			holder.message.setText(getItem(position).Synopsis);
		}

		/**--------圈子名称*/
		holder.circleName.setText(item.getCirltName());
		/**--------评论数*/
		holder.tvComment.setText(item.getCommentCount());
		/**--------浏览数*/
		holder.tvBrowse.setText(item.getBrowse());
		/**--------总赞数*/
		holder.tvLikeCount.setText(item.getLikeCount());

		/**--------当前文章是否是热帖*/
		if ("1".equals(item.isHot())){
			// isHot() is compared with the string "1", so a null or any other value simply skips
			// the icon. The icon goes to the left of the title text set just above.
			MsicUtil.addQualityPicAtLeft(holder.title);
		}

		/**--------当前文章是否是精贴*/
		if (getItem(position).isEssence()){
			MsicUtil.addHotPicAtLeft(holder.title);
		}
		holder.position = position;
		 int d=item.getUser().Id;
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * ListView的Item条目的点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			int selectPosition = holder.position;
			/**--------跳转到帖子详情页面*/
			Intent intent = new Intent(context,PostDetailActivity.class);
			// The author's user Id goes under "manyueID" and the post Id, turned into a String,
			// goes under "id".
			intent.putExtra("manyueID", getItem(selectPosition).getUser().Id);
			intent.putExtra("id",""+getItem(selectPosition).getId());
			context.startActivity(intent);
		}
	};
}
