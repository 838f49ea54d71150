/*
 * Lists questions, showing the asker's avatar, name, state text, content, time and comment count.
 * setData supplies both the Activity used for inflation and navigation and the list itself, so it
 * must be called before any row is drawn; until then getCount returns 0. Rows reuse their child
 * views through a ViewHolder kept in the view tag, and tapping an avatar opens that user's
 * PersonalCenterActivity.
 */
package hz.lishukeji.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.List;

public class ProblemAdapter extends BaseAdapter {
    private List<QustionBean> mQustionList;
    private Activity activity;
    public ProblemAdapter() {
    }

    /**
     * Keeps the caller's list by reference. Later changes to it appear after the next
     * notifyDataSetChanged, and getData returns that same list.
     */
    public void setData(Activity activity,List<QustionBean> qustionList) {
        this.activity = activity;
        this.mQustionList = qustionList;
        notifyDataSetChanged();
    }
    public List<QustionBean> getData(){
        return mQustionList;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, yields an empty list view instead of a
        // NullPointerException.
        return mQustionList == null ? 0 : mQustionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so getView reads mQustionList
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder vh;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_entire_layout, null);
            vh = new ViewHolder();
            CircularImage ci_entire_head = (CircularImage) view.findViewById(R.id.ci_entire_head);
            TextView tv_entire_name = (TextView) view.findViewById(R.id.tv_entire_name);
            TextView tv_entire_yunz = (TextView) view.findViewById(R.id.tv_entire_yunz);
            TextView tv_entire_content = (TextView) view.findViewById(R.id.tv_entire_content);
            TextView tv_entire_time = (TextView) view.findViewById(R.id.tv_entire_time);
            TextView tv_entire_number = (TextView) view.findViewById(R.id.tv_entire_number);

            vh.ci_entire_head = ci_entire_head;
            vh.tv_entire_name = tv_entire_name;
            vh.tv_entire_yunz = tv_entire_yunz;
            vh.tv_entire_content = tv_entire_content;
            vh.tv_entire_time = tv_entire_time;
            vh.tv_entire_number = tv_entire_number;

            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        final QustionBean qb = mQustionList.get(position);
        final QustionBean.UserBean user = qb.getUser();
        // The head picture URL goes through HttpConstant.formatUrl, and the broken drawable shows
        // while it loads.
        Glide.with(parent.getContext()).load(HttpConstant.formatUrl(qb.getUser().getHeadPic())).placeholder(R.drawable.broken).into(vh.ci_entire_head);
        vh.tv_entire_name.setText(user.getName());
        vh.tv_entire_yunz.setText(user.State);
        vh.tv_entire_content.setText(qb.Content);
        vh.tv_entire_time.setText(qb.AddTime);
        // Appending "" turns the count into text, so setText treats it as a string and not as a
        // resource id.
        vh.tv_entire_number.setText(qb.Comment + "");
        // A new listener is set on each bind so that a recycled row opens the user it now shows.
        // The id travels as a String extra.
        vh.ci_entire_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, PersonalCenterActivity.class);
                intent.putExtra("id",user.Id+"");
                activity.startActivity(intent);

            }
        });
        return view;
    }
    public class ViewHolder {
        private ImageView ci_entire_head;
        private TextView tv_entire_name;
        private TextView tv_entire_yunz;
        private TextView tv_entire_content;
        private TextView tv_entire_time;
        private TextView tv_entire_number;
    }
}
