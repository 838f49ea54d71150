/*
 * Shows six on/off rows for choosing what appears on the home screen, and keeps each choice in the
 * private SharedPreferences file "add". Row n is tied to key "tagn": "0" means chosen and is drawn
 * with setting_yes, while "1" or no value means not chosen. initData restores the marks from the
 * stored keys once, when the screen is created. After that, onClick flips one key per tap and
 * updates its icon at the same moment, so the stored value and the icon stay in step.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class AddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_add_news0;
    private ImageView iv_add_news1;
    private ImageView iv_add_news2;
    private ImageView iv_add_news3;
    private ImageView iv_add_news4;
    private ImageView iv_add_news5;
    private RelativeLayout rl_add_news0,rl_add_news1,rl_add_news2,rl_add_news3,rl_add_news4,rl_add_news5;
    /**
     * Opened in initData. Both the restore step and every click handler read and write the tag0 to
     * tag5 keys through it.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_add);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("添加到首页");
        // The title is registered with this listener, but onClick has no case for its id, so a tap
        // on it does nothing here.
        tv_home_title.setOnClickListener(this);
        iv_home_share.setVisibility(View.GONE);

        // MODE_PRIVATE makes the file readable only by this app. Any other code that reads these
        // choices must use the same file name "add".
        sp = getSharedPreferences("add",MODE_PRIVATE);

        iv_add_news0 = (ImageView) findViewById(R.id.iv_add_news0);
        iv_add_news1 = (ImageView) findViewById(R.id.iv_add_news1);
        iv_add_news2 = (ImageView) findViewById(R.id.iv_add_news2);
        iv_add_news3 = (ImageView) findViewById(R.id.iv_add_news3);
        iv_add_news4 = (ImageView) findViewById(R.id.iv_add_news4);
        iv_add_news5 = (ImageView) findViewById(R.id.iv_add_news5);
        rl_add_news0 = (RelativeLayout) findViewById(R.id.rl_add_news0);
        rl_add_news0.setOnClickListener(this);
        rl_add_news1 = (RelativeLayout) findViewById(R.id.rl_add_news1);
        rl_add_news1.setOnClickListener(this);
        rl_add_news2 = (RelativeLayout) findViewById(R.id.rl_add_news2);
        rl_add_news2.setOnClickListener(this);
        rl_add_news3 = (RelativeLayout) findViewById(R.id.rl_add_news3);
        rl_add_news3.setOnClickListener(this);
        rl_add_news4 = (RelativeLayout) findViewById(R.id.rl_add_news4);
        rl_add_news4.setOnClickListener(this);
        rl_add_news5 = (RelativeLayout) findViewById(R.id.rl_add_news5);
        rl_add_news5.setOnClickListener(this);

        // Only a stored "0" marks a row on load. A missing key yields "" here and a stored "1"
        // also fails the test, so those rows keep whatever icon the layout sets; this pass never
        // sets setting_no.
        if (sp.getString("tag0","").equals("0")) {
            iv_add_news0.setImageResource(R.drawable.setting_yes);
        } 
        if (sp.getString("tag1","").equals("0")){
            iv_add_news1.setImageResource(R.drawable.setting_yes);
        } 
        if (sp.getString("tag2","").equals("0")){
            iv_add_news2.setImageResource(R.drawable.setting_yes);
        } 
        if (sp.getString("tag3","").equals("0")){
            iv_add_news3.setImageResource(R.drawable.setting_yes);
        } 
        if (sp.getString("tag4","").equals("0")){
            iv_add_news4.setImageResource(R.drawable.setting_yes);
        } 
        if (sp.getString("tag5","").equals("0")) {
            iv_add_news5.setImageResource(R.drawable.setting_yes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_news0:
                // Here a missing key defaults to "1", so a row never touched before counts as off
                // and the first tap turns it on: nothing stored, read "1", show setting_yes, store
                // "0". A second tap reads "0", shows setting_no and stores "1".
                String tag0 = sp.getString("tag0", "1");
                if (tag0.equals("1")) {
                    iv_add_news0.setImageResource(R.drawable.setting_yes);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the next tap already reads the new value.
                    sp.edit().putString("tag0","0").apply();
                } else {
                    iv_add_news0.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag0","1").apply();
                }
                break;
            
            // Rows 1 to 5 repeat the row 0 toggle, each with its own key and icon. Any change to
            // the "0"/"1" encoding must be made in all six cases and in the restore checks in
            // initData.
            case R.id.rl_add_news1:
                String tag1 = sp.getString("tag1", "1");
                if (tag1.equals("1")) {
                    iv_add_news1.setImageResource(R.drawable.setting_yes);
                    sp.edit().putString("tag1","0").apply();
                } else {
                    iv_add_news1.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag1","1").apply();
                }
                break;
            case R.id.rl_add_news2:
                String tag2 = sp.getString("tag2", "1");
                if (tag2.equals("1")) {
                    iv_add_news2.setImageResource(R.drawable.setting_yes);
                    sp.edit().putString("tag2","0").apply();
                } else {
                    iv_add_news2.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag2","1").apply();
                }
                break;
            case R.id.rl_add_news3:
                String tag3 = sp.getString("tag3", "1");
                if (tag3.equals("1")) {
                    iv_add_news3.setImageResource(R.drawable.setting_yes);
                    sp.edit().putString("tag3","0").apply();
                } else {
                    iv_add_news3.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag3","1").apply();
                }
                break;
            case R.id.rl_add_news4:
                String tag4 = sp.getString("tag4", "1");
                if (tag4.equals("1")) {
                    iv_add_news4.setImageResource(R.drawable.setting_yes);
                    sp.edit().putString("tag4","0").apply();
                } else {
                    iv_add_news4.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag4","1").apply();
                }
                break;
            case R.id.rl_add_news5:
                String tag5 = sp.getString("tag5", "1");
                if (tag5.equals("1")) {
                    iv_add_news5.setImageResource(R.drawable.setting_yes);
                    sp.edit().putString("tag5","0").apply();
                } else {
                    iv_add_news5.setImageResource(R.drawable.setting_no);
                    sp.edit().putString("tag5","1").apply();
                }
                break;
        }
    }
}
