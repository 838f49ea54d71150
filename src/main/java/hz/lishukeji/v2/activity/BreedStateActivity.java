/*
 * Screen where the user chooses a state by tapping one of three images. One image opens the fetus
 * editor. The other two open the baby editor with a sex extra of 2 or 1. Two boolean intent extras
 * shape the layout in onCreate. Views are injected and clicks bound through xUtils annotations
 * instead of findViewById and listeners.
 */
package hz.lishukeji.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hz.lishukeji.cn.R;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.utils.DensityUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 怀孕或备孕 状态
 */

@ContentView(R.layout.activity_v2_breed_state)
public class BreedStateActivity extends BaseActivity {

    @ViewInject(R.id.rl_title)
    private RelativeLayout rlTitle;

    @ViewInject(R.id.iv_title)
    private ImageView ivTitle;

    @ViewInject(R.id.iv_type_1)
    private ImageView ivType1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to false, which hides the title bar and the fetus choice.
        boolean isNeedBack = getIntent().getBooleanExtra("is_need_back", false);
        boolean isShowFetus = getIntent().getBooleanExtra("is_show_fetus", false);


        if(isNeedBack){
            rlTitle.setVisibility(View.VISIBLE);
        }else{
            // With the title bar gone, the title image is pushed down by a 40 dp top margin
            // converted to pixels; the cast needs its parent to be a LinearLayout, or it throws
            // ClassCastException.
            rlTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivTitle.getLayoutParams();
            layoutParams.topMargin= DensityUtil.dp2px(this,40);
            ivTitle.setLayoutParams(layoutParams);
        }
        if(isShowFetus){
            ivType1.setVisibility(View.VISIBLE);
        }else{
            ivType1.setVisibility(View.GONE);
        }
    }

    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.iv_type_1)
    private void onClickType1(View view) {
        Intent intent = new Intent(this,EditFetusInfoActivity.class);
        startActivity(intent);
    }

    @Event(R.id.iv_type_2)
    private void onClickType2(View view) {
        Intent intent = new Intent(this,EditBabyInfoActivity.class);
        // Type 2 and type 3 open the same editor and differ only in this extra: 2 here, 1 below.
        intent.putExtra("sex",2);
        startActivity(intent);
    }

    @Event(R.id.iv_type_3)
    private void onClickType3(View view) {
        Intent intent = new Intent(this,EditBabyInfoActivity.class);
        intent.putExtra("sex",1);
        startActivity(intent);
    }


}
