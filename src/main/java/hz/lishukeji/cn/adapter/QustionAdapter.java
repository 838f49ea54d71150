/*
 * Shows answers as list rows. Each row has a circular author avatar, name, time, the answer
 * content marked with the quality badge, view and comment counts, and a grid of attached pictures
 * that does not react to presses. Row views come from FjjSimpleViewHolder.getVH with
 * item_sift_layout, and its convertView is what getView returns. Tapping the answer button sends a
 * user who is not logged in to LoginActivity. Otherwise it copies the answer's fields into a new
 * QustionBean and hands that to ReplyIssue as the "userInfo" extra.
 */
package hz.lishukeji.cn.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.bean.AnswerBean;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.homeactivity.ReplyIssue;
import hz.lishukeji.cn.utils.FjjSimpleViewHolder;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class QustionAdapter extends BaseAdapter {

    private List<AnswerBean> list;

    public QustionAdapter(List<AnswerBean> list) {
        this.list = list;
    }

    /**
     * Swaps in the new list by reference and refreshes. A null list is allowed and gives a count
     * of 0.
     */
    public void setData(List<AnswerBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public List<AnswerBean> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, for every position, so getView and the click
        // handler read list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        FjjSimpleViewHolder vh = FjjSimpleViewHolder.getVH(convertView, parent.getContext(), R.layout.item_sift_layout);
        final ImageView iv_head = vh.getIv(R.id.iv_head);
        TextView tv_name = vh.getTv(R.id.tv_name);
        TextView tv_week = vh.getTv(R.id.tv_week);
        TextView tv_answer = vh.getTv(R.id.tv_answer);
        TextView tv_sift_title = vh.getTv(R.id.tv_sift_title);
        TextView tv_sift_name = vh.getTv(R.id.tv_sift_name);
        TextView tv_sift_time = vh.getTv(R.id.tv_sift_time);
        TextView tv_popularity = vh.getTv(R.id.tv_popularity);
        TextView tv_comment = vh.getTv(R.id.tv_comment);
        GridView gv_pic = vh.getView(R.id.gv_pic, GridView.class);
        final AnswerBean ab = list.get(position);
        // The avatar is loaded as a center-cropped bitmap, and setResource wraps it in a
        // RoundedBitmapDrawable set to circular, so it shows as a circle.
        Glide.with(parent.getContext()).load(HttpConstant.formatUrl(ab.User.UserPic)).asBitmap().centerCrop()
                .placeholder(R.drawable.broken).into(new BitmapImageViewTarget(iv_head) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(parent.getContext().getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                iv_head.setImageDrawable(circularBitmapDrawable);
            }
        });

        tv_name.setText(ab.User.Name);
        tv_week.setText(ab.User.Time);
        tv_sift_title.setText(ab.Content);
        // The quality badge is added to every answer's title, with no condition.
        MsicUtil.addQualityPicAtLeft(tv_sift_title);
        tv_sift_name.setText(ab.User.Name);
        tv_sift_time.setText(ab.CreateTime);
        tv_popularity.setText(ab.GlanceCount + "");
        tv_comment.setText(ab.CommentCount + "");
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 回复帖子
                if (!MsicUtil.isLogined()) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), LoginActivity.class));
                } else {
                    // getUser() is called right after construction, so a fresh QustionBean must
                    // already hold a non-null user. The answer's Id becomes this bean's id.
                    QustionBean qb = new QustionBean();
                    qb.getUser().setHeadPic(ab.User.UserPic);
                    qb.getUser().setName(ab.User.Name);
                    qb.getUser().setWeek(ab.User.Week);
                    qb.Content = ab.Content;
                    qb.CreateTime = ab.CreateTime;
                    qb.CommentCount = ab.CommentCount;
                    qb.setId(ab.Id);
                    Intent intent = new Intent(parent.getContext(), ReplyIssue.class);
                    intent.putExtra("userInfo", qb);
                    parent.getContext().startActivity(intent);
                }
            }
        });

        // Makes the picture grid unclickable and disabled, so it does not respond to presses
        // itself.
        gv_pic.setClickable(false);
        gv_pic.setPressed(false);
        gv_pic.setEnabled(false);
        // A new adapter is built on every bind, capturing this row's ab. Its count is 0 when Pics
        // is null, so the grid then shows nothing.
        gv_pic.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ab.Pics == null ? 0 : ab.Pics.size();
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
                // Each cell gets a fresh ImageView, sized MATCH_PARENT wide by 100dp tall, with
                // the picture URL passed through HttpConstant.formatUrl.
                ImageView iv = new ImageView(parent.getContext());
                int w = ViewGroup.LayoutParams.MATCH_PARENT;
                int h = (int) FjjUtil.dpToPx(100);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
                iv.setLayoutParams(layoutParams);
                AnswerBean.PicsBean picsBean = ab.Pics.get(position);
                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picsBean.PicUrl)).placeholder(R.drawable.brokens).into(iv);
                return iv;
            }
        });

        return vh.convertView;
    }
}
