/*
 * Fills each list row with a baby's name, a pregnancy or age line and an avatar, and lets the user
 * delete a baby. As ObjectAdapter overrides, it supplies a fresh Hold, the row layout and the
 * per-item binding in setItemView. The holder's delete handler asks for confirmation in a dialog.
 * On confirm it sends a delete request, drops the model from the adapter's list and refreshes the
 * rows.
 */
package hz.lishukeji.v2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.YQCUtil;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BabyAdapter extends ObjectAdapter {
    public BabyAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public Object getHold() {
        return new Hold();
    }

    @Override
    public int getViewId() {
        return R.layout.item_v2_baby;
    }

    @Override
    public void setItemView(Object data, Object hold) {
        BabyModel babyModel = (BabyModel) data;
        Hold h = (Hold) hold;

        // The holder keeps the model it currently shows, so the delete handler acts on the right
        // baby after a row view is reused.
        h.babyModel = babyModel;
        h.tvName.setText(babyModel.getName());

        // Sex 0 is shown as a pregnancy: the first value from getYcq is weeks and the second is
        // days.
        if (babyModel.getSex() == 0) {
            int[] ycq = YQCUtil.getYcq(babyModel.getBirthday());
            h.tvDate.setText("孕" + ycq[0] + "周" + ycq[1] + "天");
        } else {
            int[] birth = YQCUtil.getBirth(babyModel.getBirthday());
            // Index 2 counts twelve months each and index 1 adds single months; for birth = {5, 3,
            // 1} this gives 1*12+3 = 15 and the text "15个月5天".
            int i = birth[2] * 12 + birth[1];
            h.tvDate.setText(i + "个月" + birth[0] + "天");
        }

        // Without a head image, a fallback background is picked by sex (1, 2, or anything else)
        // and the circular view is hidden. Otherwise Glide loads the formatted URL into it, with
        // the broken-image placeholder shown meanwhile.
        if (babyModel.getHead() == null || babyModel.getHead().isEmpty()) {
            if (babyModel.getSex() == 1) {
                h.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_body);
            } else if (babyModel.getSex() == 2) {
                h.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_gril);
            } else {
                h.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_baby);
            }
            h.ivTx.setVisibility(View.GONE);
        } else {
            h.ivTx.setVisibility(View.VISIBLE);
            Glide.with((Context) context).load(HttpConstant.formatUrl(babyModel.getHead())).placeholder(R.drawable.brokens).into(h.ivTx);
        }
    }

    /**
     * Non-static, so its handlers can reach the adapter's context, list and notifyDataSetChanged;
     * the annotated fields are bound by xUtils injection.
     */
    class Hold {
        @ViewInject(R.id.iv_head)
        ImageView ivHead;
        @ViewInject(R.id.iv_tx)
        CircularImage ivTx;
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.tv_date)
        TextView tvDate;
        BabyModel babyModel;

        @Event(R.id.tv_del)
        private void delete(View view) {
            AlertDialog.Builder builder = new trycathAlertDialogBuilder(context);
            builder.setMessage("删除后，该宝宝所有记录都将被删除哦，请慎重考虑。");
            builder.setTitle("确定删除\"" + babyModel.getName() + "\"吗？");
            builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The row is removed locally right after the request is sent, without waiting
                    // for its callback.
                    delBaby(babyModel.getId()+"");
                    lists.remove(babyModel);
                    notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        private void delBaby(String id){
            // Sends the child id with the current user id; the callback body is empty, so the
            // reply does not affect the list.
            TaskApi.delChild(id,MyApplication.getUserId_2(),
                    new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String attach, String result, Object[] parmas) {
                        }
                    });
            }
    }
}
