/*
 * Collects five whole-star ratings and posts them for the record identified by the incoming "id",
 * then moves on to FourLookActivity. Each RatingBar listener writes its value into a matching
 * float field, and those fields stay at 0 until the user touches that bar. Tapping tv_evaluate
 * joins the five fields into one comma-separated string for TaskApi.rate, and the callback shows a
 * toast and then opens the next screen whatever the outcome. The "跳过" title button skips the
 * request and opens the same screen with the same two extras.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.ui.RatingBar;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

/**
 * 玛利亚之评价
 */
public class FourEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_evaluate;
    private RatingBar rb_0, rb_1, rb_2, rb_3, rb_4;
    /**
     * Last rating reported by rb_0 through rb_4 in order; a bar never touched leaves its value at
     * 0f, so it is sent as "0.0".
     */
    private float evaluate_0, evaluate_1, evaluate_2, evaluate_3, evaluate_4;
    /**
     * Both come from the launching Intent and are null if that extra is absent; they are passed on
     * unchanged to FourLookActivity on either path.
     */
    private String id, checkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_evaluate);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        rl_home.setBackgroundColor(Color.parseColor("#F7F7F8"));
        tv_home_title.setText("评价");
        tv_home_title.setTextColor(Color.parseColor("#45454B"));
        iv_home_share.setVisibility(View.GONE);

        // The title bar's right-hand text serves as a skip button; this activity is its listener,
        // handled in the tv_home_next case of onClick.
        tv_home_next.setText("跳过");
        tv_home_next.setTextColor(Color.parseColor("#45454B"));
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);

        id = getIntent().getStringExtra("id");
        checkNum = getIntent().getStringExtra("checkNum");

        rb_0 = (RatingBar) findViewById(R.id.rb_0);
        rb_1 = (RatingBar) findViewById(R.id.rb_1);
        rb_2 = (RatingBar) findViewById(R.id.rb_2);
        rb_3 = (RatingBar) findViewById(R.id.rb_3);
        rb_4 = (RatingBar) findViewById(R.id.rb_4);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_evaluate.setOnClickListener(this);

        rb_0.setClickable(true);
        // Full steps keep each rating a whole number, so the joined values read like "4.0" rather
        // than fractions.
        rb_0.setStepSize(RatingBar.StepSize.Full);
        rb_0.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // Only the field changes here; nothing is sent until tv_evaluate is tapped, so a
                // rating changed after submitting does not alter a request already made.
                evaluate_0 = ratingCount;
            }
        });

        rb_1.setClickable(true);
        rb_1.setStepSize(RatingBar.StepSize.Full);
        rb_1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluate_1 = ratingCount;
            }
        });

        rb_2.setClickable(true);
        rb_2.setStepSize(RatingBar.StepSize.Full);
        rb_2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluate_2 = ratingCount;
            }
        });

        rb_3.setClickable(true);
        rb_3.setStepSize(RatingBar.StepSize.Full);
        rb_3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluate_3 = ratingCount;
            }
        });

        rb_4.setClickable(true);
        rb_4.setStepSize(RatingBar.StepSize.Full);
        rb_4.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                evaluate_4 = ratingCount;
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Both cases end by starting FourLookActivity with the same "id" and "checkNum" extras;
        // they differ only in whether the rating request is sent first.
        switch (v.getId()) {
            case R.id.tv_evaluate:
                // Ratings are sent in bar order as float text, e.g. 4, 5, 3, untouched, 2 becomes
                // "4.0,5.0,3.0,0.0,2.0", followed by an empty string as the final argument.
                TaskApi.rate("rate", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        // Any response text containing "Msg" counts as failure; every other
                        // response, including an empty one, is reported as success.
                        if (result.contains("Msg")) {
                            Toast.makeText(FourEvaluateActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourEvaluateActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        }

                        // Navigation happens inside the callback after the toast, so the next
                        // screen opens only once the request has answered, on success and failure
                        // alike.
                        Intent intent = new Intent(FourEvaluateActivity.this, FourLookActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("checkNum", checkNum);
                        startActivity(intent);
                    }
                }, id, evaluate_0 + "," + evaluate_1 + "," + evaluate_2 + "," + evaluate_3 + "," + evaluate_4, "");
                break;

            // Skip path: no request is made and no toast is shown.
            case R.id.tv_home_next:
                Intent intent = new Intent(FourEvaluateActivity.this, FourLookActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("checkNum", checkNum);
                startActivity(intent);
                break;
        }
    }
}
