/*
 * Backs a ListView of forum posts: addData replaces the backing list, setSizeZero hides every row
 * without dropping the data, and getView binds one PostListBean to each row. Rows are inflated
 * once and reused through a ViewHolder kept in the view tag. That holder also records the row's
 * position, which the single row click listener reads to open the post's detail screen. Tapping an
 * avatar opens either a doctor page or a user page, depending on the post. The constructor casts
 * its Context to Activity, so it must be given an Activity.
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
import hz.lishukeji.cn.bean.PostListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.mariaactivity.MariaDoctorActivity;
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PostListBean> list = null;
	private Context context = null;
    /**
     * When true, getCount reports 0 even though list still holds posts, so the list shows empty
     * until this is set back to false.
     */
    private boolean isZeroSize;
	public PostListAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// This cast throws ClassCastException for a non-Activity context. The activity is later
		// passed to GlideManager when loading the sign picture.
		activity = (Activity)context;
		list = new ArrayList<>();
	}

	/**
	 * Clears before adding, so each call replaces the whole content; passing an empty list empties
	 * the adapter.
	 */
	public void addData(List<PostListBean> data) {
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void setSizeZero(boolean isZeroSize) {
        this.isZeroSize = isZeroSize;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return isZeroSize ? 0 : list.size();
	}

	@Override
	public PostListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_post, null);
			mHolder = new ViewHolder();
			mHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			mHolder.iv_isDoctor= (ImageView) convertView.findViewById(R.id.iv_isDoctor);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.names = (TextView) convertView.findViewById(R.id.names);
			mHolder.time = (TextView) convertView.findViewById(R.id.time);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.message = (TextView) convertView.findViewById(R.id.message);
			mHolder.circleName = (TextView) convertView.findViewById(R.id.circle_name);
			mHolder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
			mHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			mHolder.tvBrowse = (TextView) convertView.findViewById(R.id.tv_popularity);
			mHolder.ivBrowse = (ImageView) convertView.findViewById(R.id.iv_popularity);
			mHolder.tvLikeCount = (TextView) convertView.findViewById(R.id.tv_praise);
			mHolder.ivLikeCount = (ImageView) convertView.findViewById(R.id.iv_praise);
			mHolder.img = (ImageView) convertView.findViewById(R.id.img);
			mHolder.imgs = (ImageView) convertView.findViewById(R.id.imgs);
			convertView.setTag(mHolder);
			// The one shared listener is attached only when a row is first created. Reused rows
			// keep it and find their current post through the holder's position field.
			convertView.setOnClickListener(onClickListener);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final PostListBean item = getItem(position);
		String signPicUrl = item.getSignPicUrl();
		// There are three cases for the sign picture. With no URL, the image area shrinks to 40dp
		// and the names view is shown in place of name. With a relative or absolute URL, the area
		// is 150dp, the picture is loaded, and name is shown.
		if (signPicUrl==null){
			// The same LayoutParams instance is assigned to both img and imgs, so both get this
			// height. Every visibility is set explicitly because recycled rows would otherwise
			// keep the previous post's state.
			ViewGroup.LayoutParams linearParams =mHolder.img.getLayoutParams();
				linearParams.height=(int) FjjUtil.dpToPx(40);
			mHolder.img.setLayoutParams(linearParams);
			mHolder.imgs.setLayoutParams(linearParams);
			mHolder.imgs.setVisibility(View.VISIBLE);
			mHolder.names.setVisibility(View.VISIBLE);
			mHolder.name.setVisibility(View.GONE);
		}else if (!signPicUrl.startsWith("http")) {
            signPicUrl = "http://api.example" + signPicUrl;
			ViewGroup.LayoutParams linearParams =mHolder.img.getLayoutParams();
			linearParams.height=(int) FjjUtil.dpToPx(150);
			mHolder.img.setLayoutParams(linearParams);
			mHolder.imgs.setLayoutParams(linearParams);
			mHolder.imgs.setVisibility(View.GONE);
			mHolder.names.setVisibility(View.GONE);
			mHolder.name.setVisibility(View.VISIBLE);
            GlideManager.setFillImage(activity, signPicUrl, mHolder.img);
        } else {
			ViewGroup.LayoutParams linearParams =mHolder.img.getLayoutParams();
			linearParams.height=(int) FjjUtil.dpToPx(150);
			mHolder.img.setLayoutParams(linearParams);
			mHolder.imgs.setLayoutParams(linearParams);
			mHolder.imgs.setVisibility(View.GONE);
			mHolder.names.setVisibility(View.GONE);
			mHolder.name.setVisibility(View.VISIBLE);
			GlideManager.setFillImage(activity, signPicUrl,  mHolder.img);
        }
		// The avatar URL is normalised through HttpConstant.formatUrl, and the brokens drawable
		// shows until the image arrives.
		Glide.with(context).load(HttpConstant.formatUrl(getItem(position).getUser().HeadPic)).placeholder(R.drawable.brokens).into(mHolder.ivHead);
		if (item.IsDoctor){
			mHolder.iv_isDoctor.setVisibility(View.VISIBLE);
		}else{
			mHolder.iv_isDoctor.setVisibility(View.GONE);
		}

		// 主体内容填充
		mHolder.name.setText(item.getUser().Name);
		mHolder.names.setText(item.getUser().Name);
		mHolder.time.setText(item.getAddTime());
		mHolder.title.setText(item.getTitle());
		// For the author whose Id is 100224, the row shows the post's Synopsis; every other
		// author's row shows the full Content.
		if (item.getUser().Id!=100224) {
			mHolder.message.setText(getItem(position).getContent());
		}else{
			mHolder.message.setText(getItem(position).Synopsis);
		}
		mHolder.circleName.setText(item.getCirltName());
		mHolder.tvComment.setText(item.getCommentCount());
		mHolder.tvBrowse.setText(item.getBrowse());
		mHolder.tvLikeCount.setText(item.getLikeCount());
		// 帖子是否是精华帖
		if (getItem(position).isEssence()) {
			MsicUtil.addQualityPicAtLeft(mHolder.title);
		}
		// isHot() is compared against the string "1", so only that exact value adds the hot badge,
		// and a null result adds nothing.
		if ("1".equals(item.isHot())){
			MsicUtil.addHotPicAtLeft(mHolder.title);
		}

		// This is read by the shared row click listener to know which post this recycled view
		// currently shows.
		mHolder.position = position;
		final int userId =item.getUser().Id;
		mHolder.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Avatar taps do nothing for user 100224 or for the logged-in user, whose id is
				// compared as a string. Doctors open MariaDoctorActivity with DoctorId as a String
				// extra, and anyone else opens HisActivity with the int user id.
				if (userId==100224||(userId+"").equals(MyApplication.getUserId_2())){

				}else {
					if (item.IsDoctor) {
						Intent intent = new Intent(context, MariaDoctorActivity.class);
						intent.putExtra("id", item.DoctorId + "");
						context.startActivity(intent);
					} else {
					Intent intent = new Intent(context, HisActivity.class);
					intent.putExtra("id", userId);
						context.startActivity(intent);
					}
					return;
				}
			}
		});
		convertView.setTag(mHolder);
		return convertView;
	}

	private Activity activity;
	/**
	 * Takes the position from the tapped row's holder. It sends the author id under "manyueID" and
	 * the post id as a String under "id" to PostDetailActivity.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int position = ((ViewHolder) view.getTag()).position;
			Intent intent = new Intent(context, PostDetailActivity.class);
			intent.putExtra("manyueID",getItem(position).getUser().Id);
			intent.putExtra("id",getItem(position).getId()+"");
			context.startActivity(intent);
		}
	};

	/**
	 * Filled once per inflated row and stored as the row's tag. The position field is rewritten on
	 * every bind.
	 */
	public static class ViewHolder {

		public ImageView ivHead;
		public TextView name;
		public TextView names;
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
		public ImageView imgs;
		public ImageView ivEssence;
		public int position;
		public ImageView iv_isDoctor;

	}
}
