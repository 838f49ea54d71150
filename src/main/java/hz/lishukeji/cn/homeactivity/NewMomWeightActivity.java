/*
 * Collects a pregnant user's height and weight through a custom numeric keypad popup, then shows
 * BMI-derived results in a full-screen dialog. Tapping either row opens showPopwindow for that
 * row's TextView. Each key press goes through num, which builds the entry in the num field and
 * mirrors it in tv_num. Confirming copies the entry into the row. The query button parses both
 * rows, checks the height and passes three formatted strings to dialog. The num and click fields
 * are shared by both keypads and are reset on every confirm or dismissal.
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

import java.text.DecimalFormat;

/**
 * 孕妇体重
 */
public class NewMomWeightActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_0,rl_1;
    /**
     * tv_num points at the number display of the most recently opened keypad. num writes there, so
     * the field is reassigned on each showPopwindow call.
     */
    private TextView tv_heght,tv_weight,tv_hint,tv_inquire,tv_num;
    /**
     * num is the text typed in the open keypad and click is the last key pressed. Both are shared
     * by the height and weight popups and are cleared whenever a keypad closes.
     */
    private String num="",click="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_weight);
        initData();
    }

    /**
     * Calls initTitleBar before touching the inherited title views. It must run after
     * setContentView so that findViewById can find the rows and buttons.
     */
    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("孕妈测体重");
        iv_home_share.setVisibility(View.GONE);
        rl_0 = findViewById(R.id.rl_0);
        rl_1 = findViewById(R.id.rl_1);
        tv_heght = findViewById(R.id.tv_heght);
        tv_weight = findViewById(R.id.tv_weight);
        tv_hint = findViewById(R.id.tv_hint);
        tv_inquire = findViewById(R.id.tv_inquire);

        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        tv_inquire.setOnClickListener(this);
    }

    /**
     * Both rows open the same keypad; only the target TextView differs, and the keypad's confirm
     * key writes into that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_0:
                showPopwindow(tv_heght);
                break;
            case R.id.rl_1:
                showPopwindow(tv_weight);
                break;
            case R.id.tv_inquire:
                // A row whose text still contains "单位" has never been confirmed, since the keypad
                // writes only digits and dots, so the hint is shown instead of calculating.
                if(tv_heght.getText().toString().contains("单位")||tv_weight.getText().toString().contains("单位")){
                    tv_hint.setVisibility(View.VISIBLE);
                }else {
                    try {
                        // Height is entered in centimetres and divided by 100 to get metres; for
                        // example, 160 becomes 1.6.
                        double h = Double.parseDouble(tv_heght.getText().toString())/100;
                        double w = Double.parseDouble(tv_weight.getText().toString());
                        // Only height is range-checked: 1 to 2.5 m inclusive, i.e. 100 to 250 cm.
                        // Weight is used exactly as entered.
                        if(h>2.5||h<1){
                            tv_hint.setVisibility(View.VISIBLE);
                        }else {
                            DecimalFormat df = new DecimalFormat("#.##");
                            // BMI is weight over height squared, and the "#.##" pattern keeps at
                            // most two decimals; w=50, h=1.6 gives 50/2.56=19.53125, shown as
                            // 19.53.
                            String bmi = "体重BMI指数为 : " +df.format(w/(h*h));
                            // The percentage compares weight with 21 times height squared. For
                            // w=50 and h=1.6 the reference is 53.76 kg, so (50-53.76)/53.76*100 is
                            // shown as -6.99%.
                            String degree = "孕前肥瘦度 : " +df.format(((w-(h*h*21))/(h*h*21))*100)+"%";
                            // The gain is (BMI*0.88+6.65)*h² minus the current weight. For w=50
                            // and h=1.6 that is (17.1875+6.65)*2.56-50 = 61.024-50, shown as
                            // 11.02kg.
                            String weight = "安产理想增重 : " +df.format((((w/(h*h))*0.88+6.65)*(h*h))-w)+"kg";
                            dialog(bmi,degree,weight);
                        }
                    }catch (NumberFormatException e){
                        // Text that does not parse as a number is only logged; neither the dialog
                        // nor the hint appears.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Shows the three result strings in a full-screen dialog that tv_know closes; touching outside
     * it does nothing. Any exception while building it is logged and no dialog appears.
     */
    public void dialog(String bmi,String degree,String weight) {
        try {
            // 创建一个Dialog对象
            final Dialog dialog = new Dialog(this,
                    R.style.add_dialog);
            View view = View.inflate(this,
                    R.layout.dialog_mom_weight, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            TextView tv_bmi = view.findViewById(R.id.tv_bmi);
            TextView tv_degree = view.findViewById(R.id.tv_degree);
            TextView tv_add_weight = view.findViewById(R.id.tv_add_weight);
            tv_bmi.setText(bmi);
            tv_degree.setText(degree);
            tv_add_weight.setText(weight);
            TextView tv_know = view.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // MATCH_PARENT width and height are applied to the dialog's window before show(), so
            // the dialog fills the screen.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 键盘popwindow
     * @param textView
     */
    private void showPopwindow(final TextView textView){
        // A fresh keypad view and PopupWindow are built on every call. The listeners capture
        // textView, so the confirm key writes into the row that opened this keypad.
        try {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.item_resolution, null);// 最后的item代表PopupWindow的根View
            final PopupWindow popupWindow = new PopupWindow(myView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the popup take touch and key input ahead of the activity while it is
            // shown.
            popupWindow.setFocusable(true);
            // Semi-transparent black: alpha 0xb0 over black RGB.
            int color = 0xb0000000;
            ColorDrawable dw = new ColorDrawable(color);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            // rl_0 serves as the window anchor for both rows; Gravity.BOTTOM with zero offsets
            // pins the keypad to the bottom edge.
            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);
            TextView tv_close = myView.findViewById(R.id.tv_close);
            TextView tv_affirms = myView.findViewById(R.id.tv_affirms);
            // Stored in the field so that num, which receives only the pressed key, can update
            // this keypad's display.
            tv_num = myView.findViewById(R.id.tv_num);
            TextView tv_1 = myView.findViewById(R.id.tv_1);
            TextView tv_2 = myView.findViewById(R.id.tv_2);
            TextView tv_3 = myView.findViewById(R.id.tv_3);
            TextView tv_4 = myView.findViewById(R.id.tv_4);
            TextView tv_5 = myView.findViewById(R.id.tv_5);
            TextView tv_6 = myView.findViewById(R.id.tv_6);
            TextView tv_7 = myView.findViewById(R.id.tv_7);
            TextView tv_8 = myView.findViewById(R.id.tv_8);
            TextView tv_9 = myView.findViewById(R.id.tv_9);
            TextView tv_x = myView.findViewById(R.id.tv_x);
            TextView tv_0 = myView.findViewById(R.id.tv_0);
            TextView tv_dot = myView.findViewById(R.id.tv_dot);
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
                    // Zero values with up to three decimals, and entries ending in a dot, are
                    // refused silently. The keypad stays open and nothing changes; for example,
                    // "0.00" or "16." is ignored.
                    if(result.equals("0") || result.equals("0.0") || result.equals("0.00") || result.equals("0.000")||result.endsWith(".")){

                    }else {
                        popupWindow.dismiss();
                        // Copies the display into the row, colours it #FF73A1 and hides the hint.
                        // num and click are reset here and again by the dismiss listener.
                        textView.setText(tv_num.getText().toString());
                        textView.setTextColor(Color.parseColor("#FF73A1"));
                        tv_hint.setVisibility(View.INVISIBLE);
                        num = "";
                        click = "";
                    }
                }
            });
            // Every key, including x and the dot, goes through num, and the key's view id decides
            // which character it stands for.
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
            // Any dismissal, including tv_close, clears the buffer, so the next keypad starts
            // empty even if a value was left half typed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    num = "";
                    click = "";
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Maps the pressed key to click, then updates num and tv_num. Digits append up to five
     * characters, "x" deletes the last one, and "." is accepted only once.
     */
    private void num(TextView change){
        switch (change.getId()){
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
            default:
                break;
        }
        // A second dot is dropped, so "12.5" stays unchanged when "." is pressed.
        if(click.equals(".") && num.contains(".")){

        }else {
            // A dot pressed while the display reads "0" starts the entry as "0."; a following "5"
            // gives "0.5". In the next branch, a "0" pressed with an empty buffer is ignored.
            if(click.equals(".") && tv_num.getText().toString().equals("0")){
                num = "0"+click;
                tv_num.setText(num);
            }else if(TextUtils.isEmpty(num) && click.equals("0")){

            }else if(click.equals("x") && num.length() == 1){
                // Deleting the only character empties the buffer and shows "0" rather than a blank
                // display.
                num = "";
                tv_num.setText("0");
            }else if(click.equals("x") && num.length() != 0){
                num = num.substring(0,num.length()-1);
                tv_num.setText(num);
            }else if(num.length() < 5 && !click.equals("x")){
                num = num + click;
                tv_num.setText(num);
            }
        }
    }
}
