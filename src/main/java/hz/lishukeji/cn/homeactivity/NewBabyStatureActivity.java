/*
 * Predicts a child's adult height range from two entered heights and the chosen sex. Tapping rl_0
 * or rl_1 opens a popup number pad that writes into tv_girl_stature or tv_boy_stature. The pad's
 * text builds up in num through num(), which shares num, click and tv_num with showPopwindow; both
 * strings are reset when the pad closes. The predict button parses both heights, requires each to
 * be from 80 to 300, applies the formula for the chosen sex, and shows the rounded result plus or
 * minus 3 cm in a full-screen dialog.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * 宝宝身高预测
 */
public class NewBabyStatureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tv_girl_stature and tv_boy_stature hold the two heights confirmed on the pad; tv_hint is
     * shown for an invalid entry and hidden again when an entry is confirmed.
     */
    private TextView tv_inquire, tv_girl, tv_boy, tv_girl_stature, tv_boy_stature,tv_hint;

    private RelativeLayout rl_0, rl_1;

    /**
     * num holds the characters typed in the open keypad, at most 5; click holds the last key's
     * value. Both are cleared whenever the keypad closes.
     */
    private String num = "";//拼接的数字
    private String click = "";//点击的数字
    /**
     * This is the open pad's display. It is reassigned every time showPopwindow runs, and num()
     * writes into it, so num() must only run from the keys of a pad that is showing.
     */
    private TextView tv_num ;

    //true 男宝
    private boolean boyOrGirl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_stature);

        initData();
    }

    @Override
    public void initData() {

        initTitleBar();
        tv_home_title.setText("宝宝身高预测");
        iv_home_share.setVisibility(View.GONE);

        rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

        tv_girl_stature = (TextView) findViewById(R.id.tv_girl_stature);

        tv_boy_stature = (TextView) findViewById(R.id.tv_boy_stature);

        tv_hint = (TextView) findViewById(R.id.tv_hint);

        tv_boy = (TextView) findViewById(R.id.tv_boy);
        tv_girl = (TextView) findViewById(R.id.tv_girl);

        tv_inquire = (TextView) findViewById(R.id.tv_inquire);

        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);

        tv_boy.setOnClickListener(this);
        tv_girl.setOnClickListener(this);
        tv_inquire.setOnClickListener(this);

    }

    /**
     * Resets both sex buttons to the unselected background, highlights the one passed in, and sets
     * boyOrGirl by comparing the view's identity with tv_boy.
     */
    private void changeColor(TextView textView) {

        tv_boy.setBackgroundResource(R.drawable.rect_baby_sexs);
        tv_girl.setBackgroundResource(R.drawable.rect_baby_sexs);

        textView.setBackgroundResource(R.drawable.rect_baby_sex);

        if (textView == tv_boy) {
            boyOrGirl = true;
        } else {
            boyOrGirl = false;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // rl_0 edits tv_girl_stature and rl_1 edits tv_boy_stature, using the same pad for
            // both.
            case R.id.rl_0:

                showPopwindow(tv_girl_stature);

                break;

            case R.id.rl_1:

                showPopwindow(tv_boy_stature);

                break;

            case R.id.tv_boy://男宝

                changeColor(tv_boy);

                break;

            case R.id.tv_girl://女宝

                changeColor(tv_girl);

                break;

            case R.id.tv_inquire://预测

                // s0 starts as the tv_girl_stature height and s1 as the tv_boy_stature height; s0
                // is later reused to hold the result.
                double s0 = 0, s1 = 0;

                // Text that parseDouble rejects, such as an empty field, throws
                // NumberFormatException and ends in the catch, which also shows tv_hint.
                try {
                    s0 = Double.parseDouble(tv_girl_stature.getText().toString());
                    s1 = Double.parseDouble(tv_boy_stature.getText().toString());

                    if (tv_girl_stature.getText().toString().contains("cm") ||
                            tv_boy_stature.getText().toString().contains("cm")){

                        tv_hint.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Both heights must be from 80 to 300, ends included; otherwise only the hint
                    // is shown and no dialog opens.
                    if (s0 < 80 || s0 > 300 || s1 < 80 || s1 > 300) {

                        tv_hint.setVisibility(View.VISIBLE);

                    } else {

                        if (boyOrGirl) {//男宝

                            // Example: s1 = 175 and s0 = 160 gives 56.699 + 73.325 + 42.4 =
                            // 172.424, which rounds to 172, so the dialog shows "169cm-175cm".
                            s0 = 56.699 + 0.419 * s1 + 0.265 * s0;
                            s0 = Math.round(s0);
                            dialog((int) (s0 - 3) + "cm-" + (int) (3 + s0) + "cm");

                        } else {//女宝
                            // Example: s1 = 175 and s0 = 160 gives 40.089 + 53.55 + 68.96 =
                            // 162.599, which rounds to 163, so the dialog shows "160cm-166cm".
                            s0 = 40.089 + 0.306 * s1 + 0.431 * s0;
                            s0 = Math.round(s0);
                            dialog((int) (s0 - 3) + "cm-" + (int) (s0 + 3) + "cm");
                        }

                    }

                } catch (NumberFormatException e) {//错误
                    tv_hint.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }


                break;

        }

    }

    public void dialog(String result) {

        try {

            // Each call builds a new dialog; any exception while building it is only printed.
            final Dialog dialog = new Dialog(this, R.style.add_dialog);

            View view = View.inflate(this, R.layout.dialog_baby_stature, null);

            dialog.setContentView(view);

            // A touch outside the dialog does not close it; the click handler on tv_know dismisses
            // it.
            dialog.setCanceledOnTouchOutside(false);

            TextView tv_result = (TextView) view.findViewById(R.id.tv_result);

            tv_result.setText(result);

            TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            lp.width = -1;
            lp.height = -1;
            window.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    //键盘
    private void showPopwindow(final TextView textView) {

        // Each call inflates a new pad, so nothing typed on an earlier pad carries over except
        // through num and click, which the dismiss listener clears.
        try {

            // 利用layoutInflater获得View
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_resolution, null);

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            final PopupWindow popupWindow = new PopupWindow(view,
                    -1, -2);

            popupWindow.setFocusable(true);//获取焦点

            // 0xB0000000 is a mostly opaque black used as the pad's background.
            ColorDrawable dw = new ColorDrawable(0xB0000000);

            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(dw);

            //设置动画
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            // 设置弹出窗体显示的位置
            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);

            //关闭
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            //确认
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
            //数字
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            //键盘布局 begin
            TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
            TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
            TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);

            TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
            TextView tv_5 = (TextView) view.findViewById(R.id.tv_5);
            TextView tv_6 = (TextView) view.findViewById(R.id.tv_6);

            TextView tv_7 = (TextView) view.findViewById(R.id.tv_7);
            TextView tv_8 = (TextView) view.findViewById(R.id.tv_8);
            TextView tv_9 = (TextView) view.findViewById(R.id.tv_9);

            TextView tv_x = (TextView) view.findViewById(R.id.tv_x);
            TextView tv_0 = (TextView) view.findViewById(R.id.tv_0);
            TextView tv_dot = (TextView) view.findViewById(R.id.tv_dot);
            //键盘布局  end

            //关闭
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            //确认
            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirm is refused for the zero forms the pad can build, "0", "0.0", "0.00"
                    // and "0.000" (five characters is the cap), and for text ending in "."; in
                    // those cases the pad simply stays open.
                    String result = tv_num.getText().toString();
                    if (!result.equals("0") && !result.equals("0.0") && !result.equals("0.00") && !result.equals("0.000") && !result.endsWith(".")) {

                        popupWindow.dismiss();

                        // The confirmed text is copied into the target field and the typed state
                        // is cleared; the dismiss listener clears it again.
                        textView.setText(tv_num.getText().toString());
                        textView.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        num = "";
                        click = "";
                    }

                }
            });

            //键盘按键 begin
            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_1);
                }
            });
            tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_2);
                }
            });
            tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_3);
                }
            });
            tv_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_4);
                }
            });
            tv_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_5);
                }
            });
            tv_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_6);
                }
            });
            tv_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_7);
                }
            });
            tv_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_8);
                }
            });
            tv_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_9);
                }
            });
            tv_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_x);
                }
            });
            tv_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_0);
                }
            });
            tv_dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    num(tv_dot);
                }
            });

            //键盘按键 end

            //窗口关闭的监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the typed state on every dismissal, so the next pad starts empty.
                    num = "";
                    click = "";
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies one key press: click becomes the key's character, then num and the display are
     * updated according to the rules below.
     */
    private void num(TextView change) {


        switch (change.getId()) {
            case R.id.tv_1:
                click = "1";
                break;
            case R.id.tv_2:
                click = "2";
                break;
            case R.id.tv_3:
                click = "3";
                break;
            case R.id.tv_4:
                click = "4";
                break;
            case R.id.tv_5:
                click = "5";
                break;
            case R.id.tv_6:
                click = "6";
                break;
            case R.id.tv_7:
                click = "7";
                break;
            case R.id.tv_8:
                click = "8";
                break;
            case R.id.tv_9:
                click = "9";
                break;
            case R.id.tv_x:
                click = "x";
                break;
            case R.id.tv_0:
                click = "0";
                break;
            case R.id.tv_dot:
                click = ".";
                break;
        }

        // A second decimal point is ignored.
        if (click.equals(".") && num.contains(".")){
            //已有小数点,忽略
        }else if (click.equals(".")&&tv_num.getText().toString().equals("0")){
            num = "0" + click;
            tv_num.setText(num);

        }else if (!TextUtils.isEmpty(num) || !click.equals("0")) {

            // The x key deletes one character. Deleting the last one empties num and shows "0";
            // pressing x when num is already empty does nothing.
            if (click.equals("x") && num.length() == 1) {
                num = "";
                tv_num.setText("0");
            } else if (click.equals("x") && num.length() != 0) {
                num = num.substring(0, num.length() - 1);
                tv_num.setText(num);

            } else if (num.length() < 5 && !click.equals("x")) {
                num = num + click;
                tv_num.setText(num);
            }
        }

    }
}
