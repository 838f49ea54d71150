/*
 * Hosts a three-tab question-and-answer screen whose tabs swap a fragment into the R.id.fl
 * container, plus a search bar and a title-bar button that open other activities. initData styles
 * the title bar inherited from the base class, wires every clickable view to onClick, and loads a
 * NewProblemFragment without going through change. Each tab click calls change, which resets all
 * tabs and swaps in a fresh fragment; onClick then highlights only the chosen tab, so that order
 * has to stay.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.fragment.MyAnswerFragment;
import hz.lishukeji.cn.fragment.MyProblemFragment;
import hz.lishukeji.cn.fragment.NewProblemFragment;

/**
 * 孕育问答
 */
public class NewGestateActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_new_problem, rl_my_problem, rl_my_answer;
    private TextView tv_new_problem, tv_my_problem, tv_my_answer;
    private View view_new_problem, view_my_problem, view_my_answer;
    private LinearLayout ll_new_gestate_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gestate);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("孕育问答");
        tv_home_title.setTextColor(Color.parseColor("#FFFFFF"));
        rl_home.setBackgroundColor(Color.parseColor("#FF7693"));
        iv_home_share.setVisibility(View.GONE);
        // tv_home_next belongs to the inherited title bar; onClick matches its id to open
        // AskActivity.
        tv_home_next.setText("直接提问");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);
        ll_new_gestate_search = (LinearLayout) findViewById(R.id.ll_new_gestate_search);
        ll_new_gestate_search.setOnClickListener(this);

        rl_new_problem = (RelativeLayout) findViewById(R.id.rl_new_problem);
        rl_new_problem.setOnClickListener(this);
        rl_my_problem = (RelativeLayout) findViewById(R.id.rl_my_problem);
        rl_my_problem.setOnClickListener(this);
        rl_my_answer = (RelativeLayout) findViewById(R.id.rl_my_answer);
        rl_my_answer.setOnClickListener(this);

        tv_new_problem = (TextView) findViewById(R.id.tv_new_problem);
        tv_my_problem = (TextView) findViewById(R.id.tv_my_problem);
        tv_my_answer = (TextView) findViewById(R.id.tv_my_answer);

        view_new_problem = (View) findViewById(R.id.view_new_problem);
        view_my_problem = (View) findViewById(R.id.view_my_problem);
        view_my_answer = (View) findViewById(R.id.view_my_answer);

        // The first fragment is added directly, so no tab label or underline is changed here;
        // their starting look is whatever the layout gives them.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //进入这个Activity后先显示最新问题
        NewProblemFragment fragment = new NewProblemFragment();
        transaction.replace(R.id.fl, fragment);
        transaction.commit();
    }

    //重置所有标签状态并切换Fragment
    private void change(Fragment fragment) {
        // #B33B54 is the unselected colour. Every tab is reset and every underline hidden before
        // the caller marks one, so exactly one tab ends up highlighted after a click.
        tv_new_problem.setTextColor(Color.parseColor("#B33B54"));
        tv_my_problem.setTextColor(Color.parseColor("#B33B54"));
        tv_my_answer.setTextColor(Color.parseColor("#B33B54"));
        view_new_problem.setVisibility(View.GONE);
        view_my_problem.setVisibility(View.GONE);
        view_my_answer.setVisibility(View.GONE);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops whatever fragment is in R.id.fl, and with no addToBackStack call the back
        // key leaves the activity instead of returning to the previous tab.
        ft.replace(R.id.fl, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_gestate_search:
                startActivity(new Intent(this, GestateSearchActivity.class));
                break;
            case R.id.rl_new_problem:
                // Every click builds a new fragment instance, even when the current tab is tapped
                // again, so that tab's fragment starts over.
                change(new NewProblemFragment());
                tv_new_problem.setTextColor(Color.parseColor("#ffffff"));
                view_new_problem.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_my_problem:
                change(new MyProblemFragment());
                tv_my_problem.setTextColor(Color.parseColor("#ffffff"));
                view_my_problem.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_my_answer:
                change(new MyAnswerFragment());
                tv_my_answer.setTextColor(Color.parseColor("#ffffff"));
                view_my_answer.setVisibility(View.VISIBLE);
                break;
            // The title-bar button's id is handled in the same switch as the tabs because initData
            // registered this activity as its listener.
            case R.id.tv_home_next:
                startActivity(new Intent(this, AskActivity.class));
                break;
            default:
                break;
        }
    }
}
