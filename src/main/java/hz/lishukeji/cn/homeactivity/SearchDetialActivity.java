/*
 * Search result page for the term passed as "title", with four tabs (post, problem, user, cheese)
 * that each swap a different fragment into fl_search_detial. initData shows the term in the title
 * bar and starts on PostFragment with the post tab highlighted. onClick resets all tabs with
 * changeColor, highlights the tapped one and calls change with a new fragment. Every fragment
 * receives the term in its arguments under "content".
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.fragment.NewProblemFragment;

public class SearchDetialActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Launching Intent; its "title" extra is the search term.
     */
    private Intent intent;
    private TextView tv_search_post;
    private TextView tv_search_problem;
    private TextView tv_search_user;
    private TextView tv_search_cheese;
    /**
     * Search term, shown in the title bar and passed to each fragment.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detial);

        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        intent = getIntent();
        title = intent.getStringExtra("title");
        tv_home_title.setText(title);

        tv_search_post = (TextView) findViewById(R.id.tv_search_post);
        tv_search_problem = (TextView) findViewById(R.id.tv_search_problem);
        tv_search_user = (TextView) findViewById(R.id.tv_search_user);
        tv_search_cheese = (TextView) findViewById(R.id.tv_search_cheese);

        tv_search_post.setOnClickListener(this);
        tv_search_problem.setOnClickListener(this);
        tv_search_user.setOnClickListener(this);
        tv_search_cheese.setOnClickListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new PostFragment();
        //1-3 传递数据给frgment
        Bundle bundle = new Bundle();
        bundle.putString("content", title);
        fragment.setArguments(bundle);

        //1-4 添加fragment
        fragmentTransaction.replace(R.id.fl_search_detial, fragment, "post");

        //1-5 提交事务
        fragmentTransaction.commit();

        // The post tab starts highlighted to match the fragment shown first.
        tv_search_post.setBackgroundColor(Color.parseColor("#FF8EB2"));
        tv_search_post.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Puts all four tabs in the unselected look; each caller highlights one tab afterwards, and
     * reversing that order would overwrite the highlight.
     */
    private void changeColor() {
        tv_search_post.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_search_post.setTextColor(Color.parseColor("#FFA3C0"));
        tv_search_problem.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_search_problem.setTextColor(Color.parseColor("#FFA3C0"));
        tv_search_user.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_search_user.setTextColor(Color.parseColor("#FFA3C0"));
        tv_search_cheese.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_search_cheese.setTextColor(Color.parseColor("#FFA3C0"));
    }

    /**
     * Arguments are set before the transaction commits; replace removes whatever fragment the
     * container held.
     */
    private void change(Fragment fragment){
        FragmentManager fm = getFragmentManager();
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //传递
        Bundle bundle = new Bundle();
        bundle.putString("content", title);
        fragment.setArguments(bundle);

        //添加或替换
        ft.replace(R.id.fl_search_detial, fragment);
        //提交事务
        ft.commit();

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.tv_search_post:
                // Each tap builds a fresh fragment, even for the tab already shown, so the visible
                // one is replaced by a new instance.
                changeColor();
                tv_search_post.setBackgroundColor(Color.parseColor("#FF8EB2"));
                tv_search_post.setTextColor(Color.parseColor("#ffffff"));
                Fragment fragment = new PostFragment();
                change(fragment);
                break;
            case R.id.tv_search_problem:
                changeColor();
                tv_search_problem.setBackgroundColor(Color.parseColor("#FF8EB2"));
                tv_search_problem.setTextColor(Color.parseColor("#ffffff"));
                Fragment fragment1 = new NewProblemFragment();
                change(fragment1);
                break;
            case R.id.tv_search_user:
                changeColor();
                tv_search_user.setBackgroundColor(Color.parseColor("#FF8EB2"));
                tv_search_user.setTextColor(Color.parseColor("#ffffff"));
                Fragment fragment2 = new UserFragment();
                change(fragment2);
                break;
            case R.id.tv_search_cheese:
                changeColor();
                tv_search_cheese.setBackgroundColor(Color.parseColor("#FF8EB2"));
                tv_search_cheese.setTextColor(Color.parseColor("#ffffff"));
                Fragment fragment3 = new CheeseFragment();
                change(fragment3);
                break;
        }
    }
}
