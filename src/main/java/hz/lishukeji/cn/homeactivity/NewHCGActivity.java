/*
 * An HCG estimate screen. The user enters a current HCG reading on a pop-up numeric keypad and
 * picks a unit and an even day count from 2 to 20 on wheel pop-ups. The inquire button then shows
 * a full-screen dialog with the reading multiplied by 1.66 once for every two days. Each picker
 * writes its choice straight into a TextView and recolours it, and the query later reads the
 * inputs back from those TextViews. The keypad builds its number in the shared fields num and
 * click and writes it to tv_num, the display of the keypad that is currently open; both strings
 * are reset on confirm and on dismiss. Four info rows act as an accordion, so opening one hides
 * the others.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import hz.lishukeji.cn.view.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * All clicks on the screen's own rows and the inquire button arrive in onClick; keypad keys and
 * wheel buttons use their own anonymous listeners instead.
 */
public class NewHCGActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_0, rl_popularize_0, rl_popularize_1, rl_popularize_2, rl_popularize_3;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private TextView tv_up_hcg, tv_popularize_0, tv_popularize_1, tv_popularize_2, tv_popularize_3;
    private TextView tv_unit;
    private TextView tv_day;
    private TextView tv_inquire;
    /**
     * Display of the currently open keypad; showPopwindow(TextView) reassigns it each time it
     * inflates a new keypad, and num() writes into it.
     */
    private TextView tv_num;
    /**
     * Characters typed on the keypad so far: at most five, including at most one dot; empty means
     * nothing has been typed yet.
     */
    private String num = "";
    /**
     * Character of the key pressed last; num() sets it before applying its input rules.
     */
    private String click = "";
    /**
     * Wheel choices for the unit and day pickers, filled by initChoiceLists; the day values are
     * even, so halving them in the query gives a whole count from 1 to 10.
     */
    private ArrayList<String> unit;
    private ArrayList<String> day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData looks up every view by id.
        setContentView(R.layout.activity_hcg);
        initData();

    }

    /**
     * 初始化滚轮数据
     */
    private void initChoiceLists() {
        unit = new ArrayList<>();
        unit.add("mIU/ml");
        unit.add("IU/L");

        day = new ArrayList<>();
        day.add("2");
        day.add("4");
        day.add("6");
        day.add("8");
        day.add("10");
        day.add("12");
        day.add("14");
        day.add("16");
        day.add("18");
        day.add("20");
    }

    /**
     * 初始化控件
     */
    @Override
    public void initData() {
        initTitleBar();
        initChoiceLists();
        tv_home_title.setText("HCG查询");
        iv_home_share.setVisibility(View.GONE);

        rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);

        tv_up_hcg = (TextView) findViewById(R.id.tv_up_hcg);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_inquire = (TextView) findViewById(R.id.tv_inquire);

        rl_popularize_0 = (RelativeLayout) findViewById(R.id.rl_popularize_0);
        rl_popularize_1 = (RelativeLayout) findViewById(R.id.rl_popularize_1);
        rl_popularize_2 = (RelativeLayout) findViewById(R.id.rl_popularize_2);
        rl_popularize_3 = (RelativeLayout) findViewById(R.id.rl_popularize_3);

        tv_popularize_0 = (TextView) findViewById(R.id.tv_popularize_0);
        tv_popularize_1 = (TextView) findViewById(R.id.tv_popularize_1);
        tv_popularize_2 = (TextView) findViewById(R.id.tv_popularize_2);
        tv_popularize_3 = (TextView) findViewById(R.id.tv_popularize_3);

        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);

        tv_inquire.setOnClickListener(this);

        rl_popularize_0.setOnClickListener(this);
        rl_popularize_1.setOnClickListener(this);
        rl_popularize_2.setOnClickListener(this);
        rl_popularize_3.setOnClickListener(this);
    }

    /**
     * 科普信息点击事件
     */
    private void change(TextView textView) {
        // Opening a hidden text first hides all four texts and then shows the chosen one; tapping
        // a row whose text is already shown just hides it.
        if (textView.getVisibility() == View.GONE) {
            tv_popularize_0.setVisibility(View.GONE);
            tv_popularize_1.setVisibility(View.GONE);
            tv_popularize_2.setVisibility(View.GONE);
            tv_popularize_3.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 计算公式 ， 当前数值 * 1.66 ^ county
     */
    private double calculate(double hcg_value, int county) {
        // Starts with one factor of 1.66 and multiplies by it county - 1 more times, giving
        // 1.66^county when county >= 1; for county 0 or less the loop never runs and 1.66 is
        // returned. Example: county 3 gives 1.66 * 1.66 * 1.66 = 4.574296.
        double str = 1.66;
        for (int i = 0; i < county - 1; i++) {
            str *= 1.66;
        }
        return (hcg_value * str);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_0:
                showPopwindow(tv_up_hcg);
                break;

            case R.id.rl_1:
                showPopwindow(tv_unit, unit);
                break;

            case R.id.tv_inquire: // 开始查询
                // A value field still containing "HCG", or a day field containing "天", is taken as
                // never filled; keypad entries and wheel day values contain neither. The unit
                // field is not checked, so its text is appended as shown.
                if (tv_up_hcg.getText().toString().contains("HCG") || tv_day.getText().toString().contains("天")) {
                    dialog("数据未填写完整", "");
                } else {
                    try {
                        // A parse failure is caught below and only logged, so no dialog appears;
                        // the keypad confirm already refuses text that ends in ".".
                        double hcg_value = Double.parseDouble(tv_up_hcg.getText().toString());
                        // Integer division: 6 days gives county 3, so a reading of 50 becomes 50 *
                        // 4.574296 = 228.7148.
                        int county = Integer.parseInt(tv_day.getText().toString()) / 2; // 计算公式  n / 2
                        // "#.##" keeps at most two decimals and drops trailing zeros, so 228.7148
                        // is shown as 228.71.
                        DecimalFormat df = new DecimalFormat("#.##");
                        dialog(tv_day.getText().toString() + "天后HCG值应该大于", df.format(calculate(hcg_value, county)) + tv_unit.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rl_2:
                showPopwindow(tv_day, day);
                break;

            case R.id.rl_popularize_0: // 科普信息
                change(tv_popularize_0);
                break;

            case R.id.rl_popularize_1: // 科普信息

                change(tv_popularize_1);
                break;

            case R.id.rl_popularize_2: // 科普信息

                change(tv_popularize_2);
                break;

            case R.id.rl_popularize_3: // 科普信息

                change(tv_popularize_3);
                break;
        }
    }

    /**
     * 查询结果dialog
     */
    public void dialog(String time, String result) {
        try {
            // Reused for both the incomplete-input warning (empty result) and the computed answer;
            // time fills the upper text and result the lower.
            final Dialog dialog = new Dialog(this, R.style.add_dialog);
            View view = View.inflate(this, R.layout.dialog_baby_stature, null);
            dialog.setContentView(view);
            // Touches outside the content don't close it; the tv_know button dismisses it.
            dialog.setCanceledOnTouchOutside(false);

            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_time.setText(time);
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

            // MATCH_PARENT in both directions stretches the dialog window over the whole screen;
            // the attributes are applied before show().
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, and the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * 显示popupWindow 并把选择的数据填入textView中
     */
    private void showPopwindow(final TextView textView, ArrayList<String> date) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_appointment, null);
            // Full width and as tall as its content; focusable, so it takes focus away from the
            // activity while open.
            final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);

            // On older Android versions a focusable PopupWindow needs a background drawable before
            // an outside touch or Back can close it.
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            // rl_0 only supplies the window token here; Gravity.BOTTOM with zero offsets pins the
            // popup to the bottom edge of the window.
            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
            final WheelView wv = (WheelView) view.findViewById(R.id.wv);


            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then copies the wheel's current selection into the target
                    // TextView and switches it to the highlight colour, which marks the field as
                    // chosen.
                    popupWindow.dismiss();
                    String seletedItem = wv.getSeletedItem();
                    textView.setText(seletedItem);
                    textView.setTextColor(Color.parseColor("#FF73A1"));
                }
            });

            wv.setOffset(1);
            // The list passed in decides the options: unit for the rl_1 row and day for the rl_2
            // row.
            wv.setItems(date);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示popupWindow 并把输入的数据填入textView中
     */
    private void showPopwindow(final TextView textView) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The numeric keypad popup; it uses the same placement and background setup as the
            // wheel picker above.
            View view = inflater.inflate(R.layout.item_resolution, null);
            final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);

            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
            final TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
            final TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
            final TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
            final TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
            final TextView tv_5 = (TextView) view.findViewById(R.id.tv_5);
            final TextView tv_6 = (TextView) view.findViewById(R.id.tv_6);
            final TextView tv_7 = (TextView) view.findViewById(R.id.tv_7);
            final TextView tv_8 = (TextView) view.findViewById(R.id.tv_8);
            final TextView tv_9 = (TextView) view.findViewById(R.id.tv_9);
            final TextView tv_x = (TextView) view.findViewById(R.id.tv_x);
            final TextView tv_0 = (TextView) view.findViewById(R.id.tv_0);
            final TextView tv_dot = (TextView) view.findViewById(R.id.tv_dot);
            // Must be assigned before any key is pressed, since num() writes to tv_num and does
            // not check which keypad it belongs to.
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String result = tv_num.getText().toString();
                    // Zero-like values and text ending in a dot are refused silently and the
                    // keypad stays open; "0.000" is the longest zero form the five-character limit
                    // allows.
                    if (result.equals("0") || result.equals("0.0") || result.equals("0.00") || result.equals("0.000") || result.endsWith(".")) {
                        return;
                    }
                    popupWindow.dismiss();
                    textView.setText(tv_num.getText().toString());
                    textView.setTextColor(Color.parseColor("#FF73A1"));
                    // num and click are cleared on a confirmed entry and whenever the keypad
                    // closes.
                    num = "";
                    click = "";
                }
            });

            // Every key, including backspace tv_x and tv_dot, goes through num(), which tells the
            // keys apart by view id.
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

            // Any dismissal, whether by tv_close, confirm or otherwise, clears the buffer, so a
            // reopened keypad starts empty even if nothing was confirmed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    num = "";
                    click = "";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popupWindow 输入数据
     */
    private void num(TextView change) {
        // Maps the pressed key's id to one character: a digit, "x" for backspace or "." for the
        // decimal point.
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

        // The rules are checked in order and the first match wins. A second dot is ignored
        // whatever else the buffer holds.
        if (click.equals(".") && num.contains(".")) {
            return;
        } else if (click.equals(".") && tv_num.getText().toString().equals("0")) {
            num = "0" + click;
            tv_num.setText(num);
            return;
        } else if (TextUtils.isEmpty(num) && click.equals("0")) {
            return;
        } else if (click.equals("x") && num.length() == 1) {
            num = "";
            tv_num.setText("0");
            return;
        } else if (click.equals("x") && num.length() != 0) {
            num = num.substring(0, (num.length() - 1));
            tv_num.setText(num);
            return;
        } else if (num.length() < 5 && !click.equals("x")) {
            num = num + click;
            tv_num.setText(num);
        }
    }
}
