/*
 * Collects a cycle or pregnancy phase, a progesterone reading and its unit, then converts the
 * reading between ng/ml and nmol/l and judges it against a reference range for that phase. Taps on
 * three rows open bottom popups: two are wheel pickers fed from the day and unit lists, and the
 * third is a digit keypad whose input buffer lives in the tv_num, num and click fields and is
 * built up by num(). The inquire button parses the entered text, normalises it to ng/ml and passes
 * it to one() and comparison(), whose strings fill a full-screen result dialog. Tapping a
 * collapsed popularize row shows its text and hides the other three.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.view.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;

// DESC  NEW 孕酮
public class NewProgesteroneActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_date, tv_progesterone_num, tv_unit;
    private TextView tv_popularize_0, tv_popularize_1, tv_popularize_2, tv_popularize_3;
    private RelativeLayout rl_0,rl_1,rl_2;
    private ArrayList<String> unit, day;
    private TextView tv_inquire;
    /**
     * Holds the conversion text built by one(); it is overwritten on every inquiry.
     */
    private String result;
    private RelativeLayout rl_popularize_0, rl_popularize_1, rl_popularize_2, rl_popularize_3;
    /**
     * Reused for two things inside comparison(): first the phase text read from tv_date, then the
     * verdict message that is returned.
     */
    private String comparison;
    /**
     * Range bounds in ng/ml. They are fields, so if the phase text matches no case in
     * comparison(), the bounds from the previous call stay in force.
     */
    private double mini = 0, max = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progesterone);
        // initData() runs after setContentView because every findViewById in it needs
        // activity_progesterone to be inflated first.
        initData();
    }

    /**
     * The day strings must match the case labels in comparison() character for character, because
     * the picker writes the chosen string into tv_date and comparison() switches on that text. The
     * "ng/ml" entry must likewise match the string tests in one() and onClick().
     */
    private void initLists() {
        unit = new ArrayList<String>();
        unit.add("ng/ml");
        unit.add("nmol/l");

        day = new ArrayList<String>();
        day.add("卵泡期6-14天");
        day.add("黄体期15-28天");
        day.add("7周");
        day.add("8周");
        day.add("9-12周");
        day.add("13-16周");
        day.add("17-20周");
        day.add("21-24周");
        day.add("25-34周");
        day.add("35周");
        day.add("绝经期");
    }

    @Override
    public void initData() {
        // Runs before tv_home_title and iv_home_share are touched on the next lines.
        initTitleBar();

        initLists();

        tv_home_title.setText("孕酮");
        iv_home_share.setVisibility(View.GONE);

        rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_progesterone_num = (TextView) findViewById(R.id.tv_progesterone_num);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_inquire = (TextView) findViewById(R.id.tv_inquire);

        rl_popularize_0 = (RelativeLayout) findViewById(R.id.rl_popularize_0);
        rl_popularize_1 = (RelativeLayout) findViewById(R.id.rl_popularize_1);
        rl_popularize_2 = (RelativeLayout) findViewById(R.id.rl_popularize_2);
        rl_popularize_3 = (RelativeLayout) findViewById(R.id.rl_popularize_3);
        tv_popularize_0 = (TextView) findViewById(R.id.tv_popularize_0);
        tv_popularize_1 = (TextView) findViewById(R.id.tv_popularize_1);
        tv_popularize_2 = (TextView) findViewById(R.id.tv_popularize_2);
        tv_popularize_3 = (TextView) findViewById(R.id.tv_popularize_3);

        // All eight clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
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
     * Accordion toggle: if the given text is hidden, all four texts are hidden and then this one
     * is shown; if it is already shown, only it is hidden and the others are left as they are.
     */
    private void change(TextView change) {
        if (change.getVisibility() == View.GONE) {
            tv_popularize_0.setVisibility(View.GONE);
            tv_popularize_1.setVisibility(View.GONE);
            tv_popularize_2.setVisibility(View.GONE);
            tv_popularize_3.setVisibility(View.GONE);
            change.setVisibility(View.VISIBLE);
        }else {
            change.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds to one decimal place; rounding mode 4 is BigDecimal.ROUND_HALF_UP. new
     * BigDecimal(double) keeps the exact binary value, so 2.35 * 3.18 = 7.473 becomes 7.5.
     */
    private double round(double fg) {
        BigDecimal b = new BigDecimal(fg);
        double f1 = b.setScale(1, 4).doubleValue();
        return f1;
    }

    private String one(double progesterone_num) {
        // Any unit text other than exactly "ng/ml" takes the nmol/l branch. For example, 5.0 ng/ml
        // gives round(15.9) and "5.0ng/ml=15.9nmol/l", while 20.0 nmol/l gives round(6.289…) and
        // "20.0nmol/l=6.3ng/ml".
        if (tv_unit.getText().toString().equals("ng/ml")) {
            //1 ng/ml = 3.18 nmol/l
            double ng = round(progesterone_num * 3.18);
            result = progesterone_num + "ng/ml=" + ng + "nmol/l";
        }else {
            double nmol = round(progesterone_num / 3.18);
            result = progesterone_num + "nmol/l=" + nmol + "ng/ml";
        }
        return result;
    }

    /**
     * Expects its argument in ng/ml. onClick converts nmol/l input before calling, because every
     * bound below is written in ng/ml.
     */
    private String comparison(double progesterone_num) {
        comparison = tv_date.getText().toString();
        switch(comparison) {
            case "卵泡期6-14天":
                mini = 0.2;
                max = 0.6;
                break;
            case "黄体期15-28天":
                mini = 6.5;
                max = 32.2;
                break;
            case "7周":
                mini = 16.9;
                max = 32.1;
                break;
            case "8周":
                mini = 20.7;
                max = 36.5;
                break;
            case "9-12周":
                mini = 25.0;
                max = 51.0;
                break;
            case "13-16周":
                mini = 31.5;
                max = 59.5;
                break;
            case "17-20周":
                mini = 49.3;
                max = 77.3;
                break;
            case "21-24周":
                mini = 75.2;
                max = 146.6;
                break;
            case "25-34周":
                mini = 129.6;
                max = 201.0;
                break;
            case "35周":
                mini = 155.0;
                max = 249.0;
                break;
            case "绝经期":
                mini = 0;
                max = 1;
                break;
        }
        // Only the menopause case (mini 0, max 1) or bounds still at their initial zeros reach
        // this branch. Here only an upper limit is checked: 0.8 is reported as normal, and 1.0 or
        // more as high.
        if (mini == 0 || max == 0) {
            if (progesterone_num < max) {
                comparison = "您当前的孕酮值在正常范围内哦~";
            }else {
                comparison = "您当前的孕酮值偏大哦~";
            }
        }else {
            // Both bounds are inclusive. For the luteal phase, 6.5 and 32.2 count as normal, 6.4
            // is low and 32.3 is high.
            if (progesterone_num < mini) {
                comparison = "您当前的孕酮值偏小哦~";
            }else if (progesterone_num > max) {
                comparison = "您当前的孕酮值偏大哦~";
            }else {
                comparison = "您当前的孕酮值在正常范围内哦~";
            }
        }
        return comparison;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_0:
                showPopwindow(tv_date, day);
                break;
            case R.id.rl_1:
                showPopwindow(tv_progesterone_num);
                break;
            case R.id.tv_inquire:
                try {
                    // A phase or value label that still contains "孕周" or "孕酮" means no picker or
                    // keypad has written into it yet, so the user gets an incomplete-data dialog
                    // instead of a result.
                    if (tv_date.getText().toString().contains("孕周") ||
                            tv_progesterone_num.getText().toString().contains("孕酮")) {
                        dialog("数据未填写完整", "");
                    }else {
                        //将数据转换成double类型
                        double progesterone_num = 0;
                        // The keypad text is rounded to one decimal place before use, so 12.34 is
                        // treated as 12.3 in both the conversion and the range check.
                        progesterone_num = round(Double.parseDouble(tv_progesterone_num.getText().toString()));
                        // The range check always gets an ng/ml value. For example, 20 nmol/l
                        // becomes round(20 / 3.18) = 6.3 ng/ml, which is below the luteal minimum
                        // of 6.5 and is reported as low.
                        dialog(one(progesterone_num), comparison(tv_unit.getText().toString().equals("ng/ml")
                                ? progesterone_num : round(progesterone_num / 3.18)));
                    }
                } catch (NumberFormatException e) {
                    // Unparsable input, such as a lone "." typed on the keypad, ends here and only
                    // prints the trace, so no dialog appears.
                    e.printStackTrace();
                }
                break;
            case R.id.rl_2:
                showPopwindow(tv_unit, unit);
                break;
            case R.id.rl_popularize_0:
                change(tv_popularize_0);
                break;
            case R.id.rl_popularize_1:
                change(tv_popularize_1);
                break;
            case R.id.rl_popularize_2:
                change(tv_popularize_2);
                break;
            case R.id.rl_popularize_3:
                change(tv_popularize_3);
                break;
        }
    }

    /**
     * Shows bigHeader and smallHeader in a full-screen dialog. A tap outside does not close it;
     * the tv_know button dismisses it. Any exception while building the dialog is printed and no
     * dialog is shown.
     */
    public void dialog(String bigHeader, String smallHeader) {
        try {
            final Dialog dialog = new Dialog(this, R.style.add_dialog);
            View view = View.inflate(this, R.layout.dialog_baby_stature, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_time.setText(bigHeader);
            tv_result.setText(smallHeader);

            TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // MATCH_PARENT in both directions makes the dialog window fill the screen, whatever
            // the layout's own size.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**显示时间、单位的选择框*/
    private void showPopwindow(final TextView textView, ArrayList<String> strings) {
        // Wheel-picker popup used for both the phase and the unit: the list passed in fills the
        // wheel, and confirming copies the selected string into the given TextView.
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_appointment, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置PopupWindow出现和消失动画
            // rl_0 only supplies the window to attach to. Gravity.BOTTOM with zero offsets puts
            // the popup at the bottom of that window, whichever row was tapped.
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
                    popupWindow.dismiss();
                    // The chosen text is written as is, and the pink colour marks the field as
                    // filled. The exact strings matter to comparison() and the unit tests.
                    String seletedItem = wv.getSeletedItem();
                    textView.setText(seletedItem);
                    textView.setTextColor(Color.parseColor("#FF73A1"));
                }
            });
            //设置显示的偏移量
            wv.setOffset(1);
            //添加数据
            wv.setItems(strings);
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**显示孕酮值*/
    private void showPopwindow(final TextView textView) {
        // Keypad popup for the reading. Each key routes through num(), which edits the shared num
        // buffer and mirrors it into tv_num; confirming copies tv_num's text into the given
        // TextView.
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_resolution, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置PopupWindow出现和消失动画
            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
            // Stored in a field, not a local, so that num() writes into the display of the popup
            // that is currently open. Each new keypad popup replaces it.
            tv_num = (TextView) view.findViewById(R.id.tv_num);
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
                    // Rejects zero values and a trailing dot, and leaves the popup open. These
                    // four zero spellings are the only ones the keypad can produce, because num()
                    // blocks a leading 0 and caps input at five characters, so "0.000" is the
                    // longest possible.
                    if (result.equals("0") || result.equals("0.0") || result.equals("0.00") ||
                            result.equals("0.000") || result.endsWith(".")) {
                        return;
                    }
                    popupWindow.dismiss();
                    textView.setText(tv_num.getText().toString());
                    textView.setTextColor(Color.parseColor("#FF73A1"));
                    // Clears the buffer so the next keypad popup starts empty. The dismiss
                    // listener clears it again, which also covers closing with tv_close or by
                    // touching outside.
                    num = "";
                    click = "";
                }
            });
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
            // Runs on every dismissal, including confirm, so num and click never carry over
            // between popups.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    num = "";
                    click = "";
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keypad state shared by the popup and num(): tv_num is the display, num is the typed
     * characters, and click is the last key pressed.
     */
    private TextView  tv_num;
    private String num = "";
    private String click = "";

    /**
     * Maps the key's view id to a character in click, then applies the editing rules below in
     * order; the first rule that matches decides the outcome. For example, pressing 1, 2, ., 5
     * builds "12.5".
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
        //如果存在一个小数点，则不能点了
        if (click.equals(".") && num.contains(".")) {
            return;
        }
        //首位输入小数点时前面补0
        if (click.equals(".") && tv_num.getText().toString().equals("0")) {
            num = "0" + click;
            tv_num.setText(num);
            return;
        }
        //输入的第一个数字不能是0
        if (TextUtils.isEmpty(num) && click.equals("0")) {
            return;
        }
        //删除，当只剩一位数时清空
        if (click.equals("x") && num.length() == 1) {
            num = "";
            tv_num.setText("0");
            return;
        }
        //无数字时，不可删除
        if (click.equals("x") && num.length() == 0) {
            return;
        }
        //数字长度不能超过5
        if (num.length() >= 5 || click.equals("x")) {
            if (click.equals("x")) {
                num = num.substring(0, num.length() - 1);
                tv_num.setText(num);
            }
            return;
        }
        // Any accepted key is appended, and the display always mirrors the buffer.
        num = num + click;
        tv_num.setText(num);
    }
}
