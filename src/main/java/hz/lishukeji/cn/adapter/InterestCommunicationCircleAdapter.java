/*
 * Shows circles (CircleListBean) with a picture, name, synopsis and a follow CheckBox. getView
 * tags each CheckBox with its row index. Clicking a CheckBox remembers it and sends a collect
 * request with the circle Id, current user Id and type "6" through TaskApi. The result goes to the
 * callback given to the constructor, and getCheckBox hands out the last clicked box.
 */
package hz.lishukeji.cn.adapter;

import android.content.Context;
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
import hz.lishukeji.cn.bean.CircleListBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestCommunicationCircleAdapter extends BaseAdapter{
    private List<CircleListBean> list=null;
    private LayoutInflater mInflater;
    private Context context=null;
    /**
     * Holds the CheckBox clicked most recently. It is null before any click and overwritten on
     * each click.
     */
    private CheckBox checkBox=null;
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // This cast holds because the listener is attached only to the row CheckBox.
            checkBox= (CheckBox) view;
            // The tag is the Integer row index set in getView, unboxed here.
            int selectPosition = (int) view.getTag();
            HashMap<String, String> map = new HashMap<>();
            //查询条件
            map.put("aid", ""+getItem(selectPosition).getId());
            map.put("uid", MyApplication.getUserId_2());
            map.put("type", "6");
            TaskApi.collectCircle("collect", callBack, map);
        }
    };
    /**
     * Package-private. It receives the result of every collect request this adapter sends.
     */
    FjjNetWorkUtil.FjjHttpCallBack callBack;
    /**
     * 创建一个适配器
     *
     * @param context
     */
    public InterestCommunicationCircleAdapter(Context context,FjjNetWorkUtil.FjjHttpCallBack callBack) {
        this.context = context;
        this.callBack=callBack;
        mInflater = LayoutInflater.from(context);
        list=new ArrayList<>();
    }
    public  CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * The raw list replaces the current contents; its elements are only checked as CircleListBean
     * when getItem returns them.
     */
    public void addData(List listData){
        list.clear();
        list.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CircleListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        public ImageView ivHead;
        public TextView name;
        public TextView synopsis;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /**--------1、声明Item里面的控件*/

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_communication_circle, null);
            holder.ivHead= (ImageView) convertView.findViewById(R.id.iv_notuse);
            holder.name=(TextView) convertView.findViewById(R.id.tv_notuse);
            holder.synopsis=(TextView) convertView.findViewById(R.id.tv_nout);
            holder.checkBox=(CheckBox) convertView.findViewById(R.id.concern);
            // The listener is attached only on first inflation. It stays correct on recycled rows
            // because each bind refreshes the CheckBox tag with the new position.
            holder.checkBox.setOnClickListener(onClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**--------2、为Item里面的控件设置值*/
        /**--------头像*/
        Glide.with(context).load(HttpConstant.formatUrl(getItem(position).getPicUrl()))
                .placeholder(R.drawable.broken)
                .into(holder.ivHead);

        /**--------标题*/
        holder.name.setText(getItem(position).getName());
        /**--------简介*/
        holder.synopsis.setText(getItem(position).getSynopsis());
        /**--------是否关注了该圈子*/
        boolean status=getItem(position).isCollect();
        // Checked state is reset from the data on every bind, overriding whatever a recycled row
        // or a user click left behind.
        holder.checkBox.setChecked(status);
        // The boxed position lets the click listener find the circle shown in this row.
        holder.checkBox.setTag(position);
        // The holder is tagged only here, not in the inflate branch, so without this line a
        // recycled view's getTag in the else branch would return null.
        convertView.setTag(holder);
        return convertView;
    }


}
