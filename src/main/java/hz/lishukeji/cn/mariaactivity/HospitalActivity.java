/*
 * Displays one hospital described by a HospitalBean received as the serializable "hospital" extra.
 * onCreate reads the bean before initData fills the title bar, the cover image and the text views
 * from it, so the bean must be non-null by then. Tapping the cover opens BigPicBrowseActivity over
 * all of the hospital's pictures, starting at the first.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.HospitalBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;

import java.util.ArrayList;

/**
 * 玛利亚之医院介绍
 */
public class HospitalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_hospital_pic, iv_hospital_p;
    private TextView tv_hospital_num, tv_hospital_name, tv_hospital_lv, tv_hospital_time, tv_hospital_site, tv_hospital_introduce, tv_hospital_idea, tv_hospital_appointment;
    private HospitalBean hospitalBean;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_hospital_detail);
        intent = getIntent();
        // Read before initData, which dereferences it for every view it fills.
        hospitalBean = (HospitalBean) intent.getSerializableExtra("hospital");
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("医院介绍");
        iv_home_share.setVisibility(View.GONE);

        iv_hospital_pic = (ImageView) findViewById(R.id.iv_hospital_pic);
        iv_hospital_pic.setOnClickListener(this);
        // The cover is the first picture, so the bean needs at least one; the count shown beside
        // it, e.g. "5张图", is the size of the same list.
        String urlTemp = hospitalBean.getPics().get(0);
        urlTemp = HttpConstant.formatUrl(urlTemp);
        GlideManager.setFillImage(this, urlTemp, iv_hospital_pic);

        tv_hospital_num = (TextView) findViewById(R.id.tv_hospital_num);
        tv_hospital_num.setText(hospitalBean.getPics().size()+"张图");
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_hospital_name.setText(hospitalBean.getName());
        iv_hospital_p = (ImageView) findViewById(R.id.iv_hospital_p);
        // Type 0 selects the public-hospital badge; any other value, not only 1, selects the
        // private one.
        if (hospitalBean.getType()==0) {
            iv_hospital_p.setImageResource(R.drawable.pubilc_hospital);
        } else {
            iv_hospital_p.setImageResource(R.drawable.private_hospital);
        }
        tv_hospital_lv = (TextView) findViewById(R.id.tv_hospital_lv);
        // Going by the getters, tv_hospital_lv shows the opening hours and tv_hospital_time shows
        // the bean's add time.
        tv_hospital_lv.setText(hospitalBean.getOpeningHours());
        tv_hospital_time = (TextView) findViewById(R.id.tv_hospital_time);
        tv_hospital_time.setText(hospitalBean.getAddTime());
        tv_hospital_site = (TextView) findViewById(R.id.tv_hospital_site);
        tv_hospital_site.setText(hospitalBean.getAddress());
        tv_hospital_introduce = (TextView) findViewById(R.id.tv_hospital_introduce);
        tv_hospital_introduce.setText(hospitalBean.getDescription());
        tv_hospital_idea = (TextView) findViewById(R.id.tv_hospital_idea);
        tv_hospital_idea.setText(hospitalBean.getDescription());
        tv_hospital_appointment = (TextView) findViewById(R.id.tv_hospital_appointment);
        tv_hospital_appointment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hospital_pic:
                // The pictures are copied into a new ArrayList, which putExtra accepts as
                // Serializable, so the browser gets the full list in the bean's order.
                ArrayList<String> list = new ArrayList<String>();
                for(String h: hospitalBean.getPics()){
                    list.add(h);
                }
                Intent intent = new Intent(this, BigPicBrowseActivity.class);
                intent.putExtra("pics", list);
                // Position 0 matches the cover, which is the first picture.
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.tv_hospital_appointment:
                Toast.makeText(this, "策划人员正在日夜赶工,敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
