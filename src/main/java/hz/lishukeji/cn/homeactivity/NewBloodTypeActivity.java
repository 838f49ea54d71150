/*
 * Lets the user pick a blood type for each of two parents, then shows two lists of baby blood
 * types worked out from that pair. Tapping either row opens a bottom wheel popup, and the choice
 * the user confirms is written into that row's label. The inquire button first checks that neither
 * label still shows the placeholder, then opens a full-screen result dialog. The dialog's two
 * lines come from calculate, which reads the same two labels, so their text is both what the user
 * sees and the only data the result is built from.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝血型
 */
public class NewBloodTypeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_me, rl_spouse;
    private TextView tv_me, tv_spouse, tv_hint, tv_inquire;
    /**
     * The four wheel entries; their exact text, such as "AB型", must match the pieces that
     * calculate's case keys are built from, or every pair falls through to the default case.
     */
    private List<String> bloodTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_type);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("宝宝血型");
        iv_home_share.setVisibility(View.GONE);
        //血型数据
        bloodTypes = new ArrayList<>();
        bloodTypes.add("A型");
        bloodTypes.add("B型");
        bloodTypes.add("AB型");
        bloodTypes.add("O型");

        rl_me = (RelativeLayout) findViewById(R.id.rl_me);
        rl_spouse = (RelativeLayout) findViewById(R.id.rl_spouse);
        tv_me = (TextView) findViewById(R.id.tv_me);
        tv_spouse = (TextView) findViewById(R.id.tv_spouse);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_inquire = (TextView) findViewById(R.id.tv_inquire);


        rl_me.setOnClickListener(this);
        rl_spouse.setOnClickListener(this);
        tv_inquire.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inquire:
                // A label still reading the placeholder "选择血型" has no confirmed type, so only the
                // hint is shown and the dialog stays closed until both rows are chosen.
                if (tv_me.getText().toString().trim().equals("选择血型") || tv_spouse.getText().toString().trim().equals("选择血型")) {
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    dialog();
                }
                break;
            case R.id.rl_me:
                showPopwindow(tv_me);
                break;
            case R.id.rl_spouse:
                showPopwindow(tv_spouse);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the two chosen labels into one key and maps it to two result strings: one=true returns
     * the first, which the dialog shows on its tv_me line, and false returns the second. Pairs of
     * different types list both orders, so the result doesn't depend on which row holds which
     * type. For example, me "O型" and spouse "A型" give the key "O型A型", so true returns "A、O" and
     * false returns "B、AB". A key that matches no case falls to default and returns the trimmed
     * label text itself.
     */
    private String calculate(boolean one) {
        String me = tv_me.getText().toString().trim();
        String spouse = tv_spouse.getText().toString().trim();

        switch (me + spouse) {
            case "A型O型":
            case "O型A型":
                me = "A、O";
                spouse = "B、AB";
                break;
            case "B型O型":
            case "O型B型":
                me = "B、O";
                spouse = "A、AB";
                break;
            case "AB型O型":
            case "O型AB型":
                me = "A、B";
                spouse = "AB、O";
                break;
            case "O型O型":
                me = "O";
                spouse = "A、B、AB";
                break;
            case "A型AB型":
            case "AB型A型":
                me = "A、B、AB";
                spouse = "O";
                break;
            case "B型AB型":
            case "AB型B型":
                me = "A、B、AB";
                spouse = "O";
                break;
            case "AB型AB型":
                me = "A、B、AB";
                spouse = "O";
                break;
            case "A型A型":
                me = "A、O";
                spouse = "B、AB";
                break;
            case "A型B型":
            case "B型A型":
                // For A with B, every type is in the first string, so the second string holds "无".
                me = "A、B、AB、O";
                spouse = "无";
                break;
            case "B型B型":
                me = "B、O";
                spouse = "A、AB";
                break;
            default:
                break;
        }

        if (one) {
            return me;
        } else {
            return spouse;
        }
    }


    /**
     * Builds and shows the result dialog; any exception while building it is printed and
     * swallowed, and then no dialog appears.
     */
    public void dialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.add_dialog);
            View view = View.inflate(this, R.layout.dialog_blood_type, null);
            dialog.setContentView(view);
            // Touching outside the dialog doesn't close it, so the tv_know button (or the back
            // key) is the way out.
            dialog.setCanceledOnTouchOutside(false);
            // These locals shadow the activity's fields of the same names: they are views inside
            // the dialog, while calculate still reads the activity's labels.
            TextView tv_me = (TextView) view.findViewById(R.id.tv_me);
            TextView tv_spouse = (TextView) view.findViewById(R.id.tv_spouse);
            TextView tv_know = (TextView) view.findViewById(R.id.tv_know);

            // calculate runs once for each line and redoes the whole switch each time.
            tv_me.setText(calculate(true));
            tv_spouse.setText(calculate(false));

            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
//      获取对话框当前的参数值
            Window window = dialog.getWindow();
            // The size is set on the window's attributes after setContentView and before show, so
            // the dialog fills the screen in both directions.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens a bottom popup with a blood-type wheel. The label passed in is the one the confirm
     * button writes to, which lets one method serve both rows. The popup is anchored through
     * rl_me's window whichever row was tapped.
     */
    private void showPopwindow(final TextView textView) {
        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_appointment, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // ARGB colour with alpha 0xB0: mostly opaque black behind the popup content.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);   //设置动画
            popupWindow.showAtLocation((View) findViewById(R.id.rl_me), Gravity.BOTTOM, 0, 0);

            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView tv_affirms = (TextView) view.findViewById(R.id.tv_affirms);
            final WheelView wv = (WheelView) view.findViewById(R.id.wv);
            //popwindow_关闭
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            //popwindow_确定
            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the wheel's current item into the target label and recolours
                    // it, which is what lets the inquire check pass for that row; the hint is
                    // hidden with INVISIBLE, so it keeps its layout space.
                    popupWindow.dismiss();
                    String seletedItem = wv.getSeletedItem();
                    textView.setText(seletedItem);
                    textView.setTextColor(Color.parseColor("#FF73A1"));
                    tv_hint.setVisibility(View.INVISIBLE);
                }
            });

            // The wheel is filled after the popup is already showing; its items come from the
            // shared bloodTypes list.
            wv.setOffset(1);
            wv.setItems(bloodTypes);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {

                }
            });
            /**
             * popWindow取消监听
             */
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
