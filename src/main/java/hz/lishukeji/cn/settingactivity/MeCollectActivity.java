/*
 * Shows the user's saved items in three tabs, articles, questions and posts, each backed by its
 * own fragment in the fl_collect container. initData wires the click listeners and puts the
 * article fragment in first. A tab click then recolours the labels through changeColor and swaps
 * the fragment through changeFragment. The music label and the fourth indicator are reset along
 * with the others, but no click selects them.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.fragment.CollectProblemFragment;
import hz.lishukeji.cn.fragment.MeArticleFragment;
import hz.lishukeji.cn.fragment.MePostFragment;

/** 我的收藏页面 */
public class MeCollectActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_article;
    private TextView tv_article;
    private RelativeLayout rl_qanda;
    private TextView tv_qanda;
    private RelativeLayout rl_post;
    private TextView tv_post;
    private TextView tv_music;
    private ImageView iv_gone_0;
    private ImageView iv_gone_1;
    private ImageView iv_gone_2;
    private ImageView iv_gone_3;
    private LinearLayout ll_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collect);
        initData();
    }

    @Override
    public void initData() {
        // 关闭页面
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);

        // 我收藏的文章
        rl_article = (RelativeLayout) findViewById(R.id.rl_article);
        rl_article.setOnClickListener(this);
        tv_article = (TextView) findViewById(R.id.tv_article);

        // 我收藏的问答
        rl_qanda = (RelativeLayout) findViewById(R.id.rl_qanda);
        rl_qanda.setOnClickListener(this);
        tv_qanda = (TextView) findViewById(R.id.tv_qanda);

        // 我收藏的帖子
        rl_post = (RelativeLayout) findViewById(R.id.rl_post);
        rl_post.setOnClickListener(this);
        tv_post = (TextView) findViewById(R.id.tv_post);

        // 我收藏的音乐
        tv_music = (TextView) findViewById(R.id.tv_music);

        // 几个图片
        iv_gone_0 = (ImageView) findViewById(R.id.iv_gone_0);
        iv_gone_1 = (ImageView) findViewById(R.id.iv_gone_1);
        iv_gone_2 = (ImageView) findViewById(R.id.iv_gone_2);
        iv_gone_3 = (ImageView) findViewById(R.id.iv_gone_3);

        // The article fragment fills the container at startup, before any tab is tapped; it is
        // added under the tag "post".
        FragmentManager fragmentManager = getFragmentManager();
        //开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //添加fragment， 执行提交
        Fragment fragment = new MeArticleFragment();
        fragmentTransaction.replace(R.id.fl_collect, fragment, "post");
//        提交
        fragmentTransaction.commit();
    }

    // 改变颜色的方法
    private void changeColor(TextView twoTv,ImageView oneV){

        tv_article.setTextColor(Color.parseColor("#45454B"));
        tv_qanda.setTextColor(Color.parseColor("#45454B"));
        tv_post.setTextColor(Color.parseColor("#45454B"));
        tv_music.setTextColor(Color.parseColor("#45454B"));

        iv_gone_0.setVisibility(View.INVISIBLE);
        iv_gone_1.setVisibility(View.INVISIBLE);
        iv_gone_2.setVisibility(View.INVISIBLE);
        iv_gone_3.setVisibility(View.INVISIBLE);

        twoTv.setTextColor(Color.parseColor("#FF7693"));
        oneV.setVisibility(View.VISIBLE);
    }

    //替换Fragment的方法
    private void changeFragment(Fragment fragment){
        FragmentManager fm = getFragmentManager();//调用方式
        FragmentTransaction ft = fm.beginTransaction();//打开方式
        ft.replace(R.id.fl_collect, fragment);//换到的界面
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Close finishes the activity; each tab case highlights its own label and shows its own
        // fragment.
        switch (v.getId()){
            case R.id.ll_close:
                finish();
                break;
            case R.id.rl_article:
                changeColor(tv_article,iv_gone_0);
                changeFragment(new MeArticleFragment());
                break;
            case R.id.rl_qanda:
                changeColor(tv_qanda,iv_gone_1);
                changeFragment(new CollectProblemFragment());
                break;
            case R.id.rl_post:
                changeColor(tv_post,iv_gone_2);
                changeFragment(new MePostFragment());
                break;
        }
    }

}
