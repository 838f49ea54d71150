/*
 * Shows a screen where the user enters two numbers, AFP and HCG, through a custom numeric keypad
 * popup, then classifies the pair into one of seven result messages shown in a full-screen dialog.
 * Tapping either input row calls showPopwindow with the TextView that should receive the value.
 * Keys feed num, which builds the entry in the fields num and click and mirrors it in tv_num.
 * Confirming copies the display into the target TextView. The inquire button parses both
 * TextViews, picks a case by threshold comparisons and passes the message to dialog.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.content.Context;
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

public class NewResolutionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_0;
    private RelativeLayout rl_1;
    private TextView tv_AFP;
    private TextView tv_HCG;
    private TextView tv_hint;
    private TextView tv_inquire;
    /**
     * Display inside the keypad popup. It is reassigned every time showPopwindow inflates a new
     * popup, so num always writes to the popup currently open.
     */
    private TextView tv_num;

    /**
     * Digits typed so far in the keypad popup. It is shared by both the AFP and HCG popups and is
     * cleared whenever a keypad popup closes.
     */
    private String num = "";
    /**
     * Last key pressed, as a one-character code ("0" to "9", "." or "x" for delete). It is set at
     * the start of num and reset together with num.
     */
    private String click = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resolution);
        // Runs after setContentView because every findViewById in initData needs the inflated
        // layout.
        initData();
    }

    @Override
    public void initData() {
        // tv_home_title and iv_home_share are not declared here, so they come from BaseActivity;
        // initTitleBar is called before they are touched.
        initTitleBar();
        tv_home_title.setText("唐筛看男女");
        iv_home_share.setVisibility(View.GONE);

        rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);

        tv_AFP = (TextView) findViewById(R.id.tv_AFP);
        tv_HCG = (TextView) findViewById(R.id.tv_HCG);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_inquire = (TextView) findViewById(R.id.tv_inquire);

        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        tv_inquire.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_0:
                // Passes the TextView that the popup's confirm key will fill, so one popup method
                // serves both inputs.
                showPopwindow(tv_AFP);
                break;

            case R.id.rl_1:
                showPopwindow(tv_HCG);
                break;

            case R.id.tv_inquire:
                try {
                    // Parsing runs before any emptiness check, so an empty or non-numeric field
                    // throws NumberFormatException here and the catch below shows tv_hint instead
                    // of a dialog.
                    double Xafp = Double.parseDouble(tv_AFP.getText().toString());
                    double Xhcg = Double.parseDouble(tv_HCG.getText().toString());
                    int i = -1;
                    String result = "";
                    if (!TextUtils.isEmpty(tv_AFP.getText().toString()) && !TextUtils.isEmpty(tv_HCG.getText().toString())) {
                        // Branch order matters because later tests overlap earlier ones. For
                        // example AFP 0.8 and HCG 0.7 match here (case 2), while AFP 0.8 and HCG
                        // 1.5 skip this and match the next line (case 0).
                        if (Xhcg > 0.5 && Xhcg < 1 && Xafp < 1) {
                            i = 2;
                        } else if (Xafp < 1 && Xhcg > 0.5) {
                            i = 0;
                        } else if (Xafp > 1 && Xhcg < 0.5) {
                            i = 1;
                        } else if (Xhcg > 0.5 && Xhcg < 1 && Xafp > 1) {
                            i = 3;
                        } else if (Xafp < 1 && Xhcg < 1) {
                            i = 4;
                        } else if (Xafp > 1 && Xhcg > 1) {
                            i = 5;
                        } else {
                            i = 6;
                        }
                    } else {
                        tv_hint.setVisibility(View.VISIBLE);
                    }
                    // Turns the case number into the message text. An i left at -1 would leave
                    // result empty.
                    switch (i) {
                        case 0:
                            result = "有95%的可能是女孩";
                            break;
                        case 1:
                            result = "有95%的可能是男孩";
                            break;
                        case 2:
                            result = "可能是女孩";
                            break;
                        case 3:
                            result = "可能是男孩";
                            break;
                        case 4:
                            result = "女孩可能性大";
                            break;
                        case 5:
                            result = "男孩可能性大";
                            break;
                        case 6:
                            result = "男孩女孩无法确定哦";
                            break;
                    }
                    dialog(result);
                } catch (NumberFormatException e) {
                    tv_hint.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                break;
        }
    }

    public void dialog(String text) {
        try {
            // Uses the add_dialog style with the dialog_resolution layout. Only the tv_know button
            // dismisses it, because touching outside is disabled on the next lines.
            final Dialog dialog = new Dialog(this, R.style.add_dialog);
            View view = View.inflate(this, R.layout.dialog_resolution, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

            TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
            tv_result.setText(text);
            TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Stretches the dialog window to fill the screen in both directions. This is done
            // after setContentView and before show.
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh keypad popup on every call and writes the confirmed value into textView. All
     * twelve keys route through num. The dismiss listener resets num and click, so each popup
     * starts from an empty entry, whether it was closed, confirmed or dismissed by the system.
     */
    private void showPopwindow(final TextView textView) {
        try {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = mLayoutInflater.inflate(R.layout.item_resolution, null);
            // Full width and only as tall as the keypad layout. Being focusable lets it take key
            // and touch focus while open.
            final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);

            // Translucent black background (alpha 0xb0 of 0xff) behind the keypad.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);

            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

            // Always anchored to the rl_0 view and shown at the bottom of the screen, even when
            // opened from the HCG row; the anchor only supplies the window to attach to.
            popupWindow.showAtLocation((View) findViewById(R.id.rl_0), Gravity.BOTTOM, 0, 0);

            TextView tv_close = (TextView) popupView.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) popupView.findViewById(R.id.tv_affirms);
            // Rebinds the shared field to this popup's display, which num updates.
            tv_num = (TextView) popupView.findViewById(R.id.tv_num);
            final TextView tv_1 = (TextView) popupView.findViewById(R.id.tv_1);
            final TextView tv_2 = (TextView) popupView.findViewById(R.id.tv_2);
            final TextView tv_3 = (TextView) popupView.findViewById(R.id.tv_3);
            final TextView tv_4 = (TextView) popupView.findViewById(R.id.tv_4);
            final TextView tv_5 = (TextView) popupView.findViewById(R.id.tv_5);
            final TextView tv_6 = (TextView) popupView.findViewById(R.id.tv_6);
            final TextView tv_7 = (TextView) popupView.findViewById(R.id.tv_7);
            final TextView tv_8 = (TextView) popupView.findViewById(R.id.tv_8);
            final TextView tv_9 = (TextView) popupView.findViewById(R.id.tv_9);
            final TextView tv_x = (TextView) popupView.findViewById(R.id.tv_x);
            final TextView tv_0 = (TextView) popupView.findViewById(R.id.tv_0);
            final TextView tv_dot = (TextView) popupView.findViewById(R.id.tv_dot);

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
                    // Rejects confirming zero or a value ending in a dot, leaving the popup open.
                    // Since num holds at most five characters, "0.000" is the longest all-zero
                    // entry that can be typed, so every zero entry that can be reached is covered,
                    // as is, for example, "12.".
                    if (result.equals("0") || result.equals("0.0") || result.equals("0.00") || result.equals("0.000") || result.endsWith(".")) {
                        return;
                    }
                    // Reads the display text rather than num, because closing the popup runs the
                    // dismiss listener, which clears num.
                    popupWindow.dismiss();
                    textView.setText(tv_num.getText().toString());
                    textView.setVisibility(View.VISIBLE);
                    // A valid value hides the hint that a failed inquiry may have shown.
                    tv_hint.setVisibility(View.INVISIBLE);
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
            // Clears the shared entry state on every close path, so the next popup, for either
            // field, starts fresh.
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
     * Maps the pressed key to click, then applies editing rules to num in a fixed order and
     * refreshes tv_num. The first matching rule wins, so the dot and zero guards must stay before
     * the general append at the end.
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
            default:
                break;
        }

        // A second dot is ignored. For example "1.5" plus "." stays "1.5".
        if (click.equals(".") && num.contains(".")) {
            //如果以前输入过"."
        } else if (click.equals(".") && tv_num.getText().toString().equals("0")) {
            //第一次点击小数点的时候
            num = "0" + click;
            // A dot while the display shows "0" gives "0.", so a value never starts with a bare
            // dot.
            tv_num.setText(num);
        } else if (TextUtils.isEmpty(num) && click.equals("0")) {
            //第一次点击的时候如果点击0的话
        } else if (click.equals("x") && num.length() == 1) {
            //状态只有一个的时候，如果点击删除号，就Num=tv_num.setText(0)
            num = "";
            // Deleting the only character resets to the empty entry and shows "0" rather than a
            // blank display.
            tv_num.setText("0");
        } else if (click.equals("x") && num.length() != 0) {
            //长度如果不是0，点击删除的时候
            num = num.substring(0, num.length() - 1);
            // Deleting from a longer entry drops the last character. For example "12.5" becomes
            // "12.". Delete on an empty entry matches no rule here and falls to the last branch,
            // where it is ignored.
            tv_num.setText(num);
        } else {
            //输入状态没超过4位数
            if (num.length() < 5 && !click.equals("x")) {
                num = num + click;
                tv_num.setText(num);
            }
        }
    }
}
