/*
 * Base for popups whose content is inflated from a subclass layout and bound with xUtils
 * annotations. The first show builds and caches the PopupWindow and runs onInit after injection,
 * so subclasses can use injected views. It also reads the placement once from getLocation, and
 * later calls reuse all of this. Every show dims the activity window to half opacity, and the
 * dismiss listener restores full opacity.
 */
package hz.lishukeji.v2.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.xutils.x;

/**
 * 本类为弹出框抽象超类，采用自动注解
 *
 */
public abstract class BasePop {
    protected View view;
    protected Activity activity;
    protected PopupWindow popupWindow;
    /**
     * Set on the first show; a null from getLocation becomes a centered Location at offset 0,0.
     */
    private Location location;

    public BasePop(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void show() {
        if (popupWindow == null) {
            int layout = getLayout();
            View conentView = LayoutInflater.from(activity).inflate(layout, null);
            // Must run before onInit so subclass @Event handlers and @ViewInject fields are bound
            // to this content view.
            x.view().inject(this, conentView);

            onInit();

            // Full width, as tall as its content, and focusable (last argument true).
            popupWindow = new PopupWindow(conentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return BasePop.this.getTouchInterceptor(); // 这里如果返回true的话，touch事件将被拦截;拦截后 PopupWindow的onTouchEvent不被调用。
                }
            });
            /**
             * 设置窗口显示消失监听
             */
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //重置背景色
                    backgroundAlpha(activity, 1.0f);
                }
            });

            location = getLocation();
            if (location == null) {
                location = new Location();
            }
        }
        //设置背景色
        backgroundAlpha(activity, 0.5f);

        //设置窗口显示位置
        popupWindow.showAtLocation(view, location.gravity, location.x, location.y);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Subclasses return true to swallow touches before the popup handles them.
     */
    protected boolean getTouchInterceptor() {
        return false;
    }

    /**
     * 设置背景色
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    protected void onInit() {
    }

    /**
     * 关闭弹出窗口
     */
    public void close() {
        // Does nothing before the first show; exceptions from dismiss are printed and swallowed.
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Placement passed to showAtLocation.
     */
    protected class Location {
        int gravity = Gravity.CENTER;
        int x = 0;
        int y = 0;

        public Location() {
        }

        public Location(int gravity, int x, int y) {
            this.gravity = gravity;
            this.x = x;
            this.y = y;
        }
    }

    protected abstract int getLayout();

    protected abstract Location getLocation();
}
