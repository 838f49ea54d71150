/*
 * Lists posts in item_lv_post rows with images, author, time, text, circle name and counters, and
 * opens PostDetailActivity when a row is tapped. addData replaces the list and refreshes. getView
 * recycles rows through ViewHolder tags, fills each one from the PostListBean at its position and
 * stores that position in the holder. One shared listener, attached when a row is first inflated,
 * reads the position back to pick the post.
 */
package hz.lishukeji.cn.adapter;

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
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends BaseAdapter {

	private List<PostListBean> list = null;
	private Context context = null;
	private LayoutInflater mInflater;

	public CircleListAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<PostListBean>();
	}

	/**
	 * Clears first, so each call shows exactly listData; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addData(List listData) {
		this.list.clear();
		this.list.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PostListBean getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_lv_post, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.message = (TextView) view.findViewById(R.id.message);
			holder.circleName = (TextView) view.findViewById(R.id.circle_name);
			holder.ivComment = (ImageView) view.findViewById(R.id.iv_comment);
			holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);

			holder.tvBrowse = (TextView) view.findViewById(R.id.tv_popularity);
			holder.ivBrowse = (ImageView) view.findViewById(R.id.iv_popularity);

			holder.tvLikeCount = (TextView) view.findViewById(R.id.tv_praise);
			holder.ivLikeCount = (ImageView) view.findViewById(R.id.iv_praise);
			holder.img = (ImageView) view.findViewById(R.id.img);

			view.setTag(holder);
			// Attached once per inflated row. Recycled rows reuse it and rely on holder.position
			// being refreshed on each bind.
			view.setOnClickListener(onClickListener);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PostListBean postListBean = getItem(i);
		String s = postListBean.getSignPicUrl();
		// Both images go through HttpConstant.formatUrl and show brokens until they load.
		// getUser() must be non-null for the avatar and the name.
		Glide.with(context)
				.load(HttpConstant.formatUrl(s))
				.placeholder(R.drawable.brokens)
				.into(holder.img);
		Glide.with(context)
				.load(HttpConstant.formatUrl(getItem(i).getUser().HeadPic))
				.placeholder(R.drawable.brokens)
				.into(holder.ivHead);
		holder.name.setText(postListBean.getUser().Name);
		holder.time.setText(postListBean.getAddTime());
		holder.title.setText(postListBean.getTitle());
		holder.message.setText(postListBean.getContent());
		holder.circleName.setText(postListBean.getCirltName());

		holder.tvComment.setText(postListBean.getCommentCount());
		holder.tvBrowse.setText(postListBean.getBrowse());
		holder.tvLikeCount.setText(postListBean.getLikeCount());
		// isHot() is compared with the string "1", while isEssence() is a boolean. Each adds its
		// own picture to the left of the title through MsicUtil, so a post can get both.
		if ("1".equals(postListBean.isHot())) {
			MsicUtil.addQualityPicAtLeft(holder.title);
		}
		if (getItem(i).isEssence()) {
			MsicUtil.addHotPicAtLeft(holder.title);
		}
		// The holder, and with it this position, is set again as the row tag so the click listener
		// reads the current row.
		holder.position = i;
		view.setTag(holder);
		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int p = ((ViewHolder) v.getTag()).position;
			Intent intent = new Intent(context, PostDetailActivity.class);
			// The post id is passed as getId() returns it, without converting it to text.
			intent.putExtra("id", getItem(p).getId());
			context.startActivity(intent);
		}
	};

	public static class ViewHolder {
		public ImageView ivHead;
		public TextView name;
		public TextView time;
		public TextView title;
		public TextView message;
		public TextView circleName;
		public ImageView ivComment;
		public TextView tvComment;
		public ImageView ivBrowse;
		public TextView tvBrowse;
		public ImageView ivLikeCount;
		public TextView tvLikeCount;
		public ImageView img;
		public ImageView ivEssence;
		public int position;
	}
}
