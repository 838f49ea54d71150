/*
 * Base for pages that build their own root View instead of being activities: the constructor
 * creates the view through initView and binds annotated fields to it, and the result, resume,
 * pause and back hooks do nothing until overridden.
 */
package hz.lishukeji.cn.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BasePager {

    private View view;//当前页面的View对象
    protected Context context;
    protected Activity activity;
    public BasePager(Context activity){
        context=activity;
        // The cast requires an Activity; any other Context throws ClassCastException.
        this.activity= (Activity) activity;
        // initView runs from this constructor, before a subclass's own field initializers and
        // constructor body, so it must not rely on them.
        view=initView();
        //绑定控件
        ButterKnife.bind(this,view);


    }
    /**
     * 初始化View对象
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 获取跟布局对象View
     */
    public View getRootView(){
        return view;
    }

    /**
     * 页面返回数据的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public  void  onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * 页面显示, 需要重新读取数据, 更新ui.
     */
    public void onResume() {
    }

    /**
     * 页面暂停, 不能再更新界面了.
     */
    public void onPause() {

    }

    /**
     * 返回键处理
     */
    public void onBackPress() {
    }
}
