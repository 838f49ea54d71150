/*
 * Binds BabyModel items into item_baby rows for an ObjectAdapter list: getHold supplies the
 * holder, getViewId the layout, and setItemView fills the name, an age or pregnancy text, an
 * avatar and a highlight. The highlight comes from the baby stored as JSON under "selected_baby",
 * which is re-read from preferences on every bind.
 */
package hz.lishukeji.cn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.v2.adapter.ObjectAdapter;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.YQCUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class BabyAdapter extends ObjectAdapter {

	public BabyAdapter(Context context,
						 List list) {
		super(context, list);
	}

	
	@Override
	public Object getHold() {
		return new Hold();
	}

	@Override
	public int getViewId() {
		return R.layout.item_baby;
	}

	@Override
	public void setItemView(Object model, Object Hold) {
		BabyModel bm = (BabyModel) model;
		// Read once per bind, before the views are filled, so the id comparison at the end uses
		// whatever JSON is stored at this moment.
		BabyModel selectedBaby = getSelectedBaby();
		Hold hold = (Hold) Hold;
		//姓名
		hold.tvName.setText(bm.getName());
		//日期
		int[] ycq;
		// Sex 0 takes the pregnancy branch: getYcq's [0] is printed as weeks and [1] as days, so
		// {12,3} shows 孕12周3天.
		if (bm.getSex() == 0) {
			ycq = YQCUtil.getYcq(bm.getBirthday());
			hold.tvDate.setText("孕"+ycq[0] + "周" + ycq[1] + "天");
		}else{
			ycq = YQCUtil.getBirth(bm.getBirthday());
			// Total months are ycq[2]*12+ycq[1]; {5,3,0} gives 3 and shows 3个月5天, while {0,1,1}
			// gives 13 and shows 一年以上. Exactly 12 months still takes the months branch.
			if (ycq[2]*12+ycq[1]>12) {
				hold.tvDate.setText("一年以上");

			}else {
				hold.tvDate.setText(ycq[2]*12+ycq[1] + "个月"+ycq[0]+"天");
			}
		}
		//头像
		if(bm.getHead() == null||bm.getHead().isEmpty()){
			if(bm.getSex() == 1 ){
				hold.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_body);
			}else
			if(bm.getSex() == 2 ){
				hold.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_gril);
			}else{
				hold.ivHead.setBackgroundResource(R.drawable.icon_shadow_tx_baby);
			}
			hold.ivTx.setVisibility(View.GONE);
		}else{
			hold.ivTx.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(HttpConstant.formatUrl(bm.getHead()))
					.placeholder(R.drawable.brokens)
					.into(hold.ivTx);
		}

		// Rows are recoloured only when a selected baby is stored. Matching compares ids, not
		// whole models.
		if(selectedBaby!=null){
			if(selectedBaby.getId() == bm.getId()){
				hold.rlItem.setBackgroundResource(R.color.selected_color);
			}else{
				hold.rlItem.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Returns null when the "selected_baby" preference is null or empty; otherwise the JSON is
	 * parsed into a new BabyModel on each call.
	 */
	private BabyModel getSelectedBaby() {
		String selectedBabyString = FjjSPUtil.getString("selected_baby");
		BabyModel selectedBaby=null;
		if(selectedBabyString != null&& !selectedBabyString.isEmpty()){
			selectedBaby = JSON.parseObject(selectedBabyString,BabyModel.class);
		}
		return selectedBaby;
	}


	class Hold {
		@ViewInject(R.id.iv_head)
		ImageView ivHead;
		@ViewInject(R.id.iv_tx)
		CircularImage ivTx;
		@ViewInject(R.id.tv_name)
		TextView tvName;
		@ViewInject(R.id.tv_date)
		TextView tvDate;
		@ViewInject(R.id.rl_item)
		RelativeLayout rlItem;

	}
}
