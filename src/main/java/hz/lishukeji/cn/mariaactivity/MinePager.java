/*
 * Builds the "mine" page: initView inflates the layout, fills the annotated fields, records a
 * module click, and starts two asynchronous requests, one for random videos and one for the doctor
 * classroom list. initData must run after initView, because it attaches this pager as click
 * listener to the injected views. onClick sends each tap by view id to an activity, a login gate,
 * a web page with url and title extras, or an external video player. The request callbacks fill
 * dcb and getRandomVideoBeans, which the adapter and the video taps then read.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.DoctorClassroomBean;
import hz.lishukeji.cn.bean.GetRandomVideoBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.WenDaActivity;
import hz.lishukeji.cn.settingactivity.CjTimeActivity;
import hz.lishukeji.cn.settingactivity.EatActivity;
import hz.lishukeji.cn.settingactivity.RecipeActivity;
import hz.lishukeji.cn.settingactivity.SetoutActivity;
import hz.lishukeji.cn.settingactivity.VaccineActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.ui.ListViewForScrollView;

import java.util.List;

/**
 * 点击我的pager的内容
 */

public class MinePager extends BasePager implements View.OnClickListener{
    @ViewInject(R.id.rl_mine_quiz)
    private RelativeLayout rl_mine_quiz;
    @ViewInject(R.id.rl_mine_doctor)
    private RelativeLayout rl_mine_doctor;
    @ViewInject(R.id.lv_mine)
    private ListViewForScrollView lv_mine;
    @ViewInject(R.id.rl_mine_line)
    private RelativeLayout rl_mine_line;
    @ViewInject(R.id.rl_mine_four)
    private RelativeLayout rl_mine_four;

    /**
     * Shared by every onClick case and the list item listener; each case builds a fresh Intent
     * before adding extras, so no extras carry over between taps.
     */
    private Intent intent;
    /**
     * Stays null until the classroom request returns a non-empty array; the adapter's getCount
     * treats null as an empty list.
     */
    private List<DoctorClassroomBean> dcb;
    private MyAdapter adapter;
    @ViewInject(R.id.iv_mine_cjtime)
    private ImageView iv_mine_cjtime;
    @ViewInject(R.id.iv_mine_setout)
    private ImageView iv_mine_setout;
    @ViewInject(R.id.iv_mine_recipe)
    private ImageView iv_mine_recipe;
    @ViewInject(R.id.iv_mine_confinement)
    private ImageView iv_mine_confinement;
    @ViewInject(R.id.iv_mine_vaccine)
    private ImageView iv_mine_vaccine;
    @ViewInject(R.id.iv_mine_assisted)
    private ImageView iv_mine_assisted;
    @ViewInject(R.id.iv_mine_cheese)
    private ImageView iv_mine_cheese;
    @ViewInject(R.id.iv_mine_video_0)
    private ImageView iv_mine_video_0;
    @ViewInject(R.id.iv_mine_video_1)
    private ImageView iv_mine_video_1;
    @ViewInject(R.id.tv_video_0)
    private TextView tv_video_0;
    @ViewInject(R.id.tv_video_1)
    private TextView tv_video_1;

    /**
     * Null until the random video callback parses its result; the video taps read entries 0 and 1
     * from it.
     */
    private List<GetRandomVideoBean> getRandomVideoBeans;

    public MinePager(Context context) {
        super(context);
    }
    private String urlSW;
    /**
     * Inflates and injects the page, then starts the requests whose callbacks fill the title
     * texts, thumbnails and list.
     */
    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.maria_mine, null);
        // Fills every @ViewInject field from the inflated layout; the callbacks below and initData
        // use those fields, so this must come first.
        ViewUtils.inject(this, view);
        // Created before the request so the callback has an adapter to attach once data arrives.
        adapter = new MyAdapter();

        // 统计模块点击
        TaskApi.startTask("moduleClick", null, "02001");

        // Each request writes a different field in its own callback, so the order in which the two
        // responses arrive does not matter.
        getRandomVideo();

        // 医生课堂的消息内容
        TaskApi.uxMaria("uxMaria", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A literal "[]" means no lessons: dcb keeps its previous value, which is null on
                // first load.
                if (!result.equals("[]")){
                    dcb = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                }
                // Attached even for an empty response, so getCount returns 0 and the list shows
                // nothing instead of waiting.
                lv_mine.setAdapter(adapter);
            }
        }, 1, 10);
        return view;
    }


    /**
     * Registers this pager for thirteen views, four rows and nine images; onClick tells them apart
     * by view id.
     */
    @Override
    public void initData() {

        //        问答
        rl_mine_quiz.setOnClickListener(this);
//        医生课堂
        rl_mine_doctor.setOnClickListener(this);
//        产检通路
        rl_mine_line.setOnClickListener(this);
//        四维彩超
        rl_mine_four.setOnClickListener(this);

        //        产检时间表
        iv_mine_cjtime.setOnClickListener(this);
        //        外出须知
        iv_mine_setout.setOnClickListener(this);
        //        哺乳营养餐
        iv_mine_recipe.setOnClickListener(this);
        //        产妇月子餐
        iv_mine_confinement.setOnClickListener(this);
//        疫苗流水表
        iv_mine_vaccine.setOnClickListener(this);
//        辅食营养餐
        iv_mine_assisted.setOnClickListener(this);
//        奶酪说
        iv_mine_cheese.setOnClickListener(this);

        // Clickable before the video request returns; onClick's try block handles a tap while the
        // list is still null.
        iv_mine_video_0.setOnClickListener(this);

        iv_mine_video_1.setOnClickListener(this);

    }

    // 获取随机视频
    private void getRandomVideo() {
        // Fills the two video slots from the first two entries of the parsed list.
        TaskApi.getRandomVideo("getRandomVideo", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]")){
                    // Any exception, such as a one-entry list failing at get(1) after the first
                    // title is set, is caught and logged, leaving the remaining slot unchanged.
                    try {
                        getRandomVideoBeans = MsicUtil.parseJsonToArray(result, GetRandomVideoBean.class);
                        tv_video_0.setText(getRandomVideoBeans.get(0).getTitle());
                        tv_video_1.setText(getRandomVideoBeans.get(1).getTitle());

                        String url = getRandomVideoBeans.get(0).getThumbPic();
                        // A relative thumbnail path gets the API host prefixed, so "/img/a.jpg"
                        // becomes the host followed by "/img/a.jpg"; values starting with "http",
                        // including "https", pass through unchanged.
                        if (!url.startsWith("http")) {
                            url = "http://api.service.example" + url;
                        }
                        GlideManager.setFillImage(activity, url, iv_mine_video_0);

                        String url2 = getRandomVideoBeans.get(1).getThumbPic();
                        if (!url2.startsWith("http")) {
                            url2 = "http://api.service.example" + url2;
                        }
                        GlideManager.setFillImage(activity, url2, iv_mine_video_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Routes each registered view by id; ids not listed fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                        case R.id.rl_mine_quiz:
                // 跳转到问答
                context.startActivity(new Intent(context, WenDaActivity.class));
                break;
            case R.id.rl_mine_doctor:
                // 跳转到医生课堂
                context.startActivity(new Intent(context, DoctorClassroom.class));
                break;

            // Web pages go to ChoicenessActivity with an absolute url and a title extra.
            case R.id.rl_mine_line:
                // 跳转到产检通路
                intent = new Intent(context, ChoicenessActivity.class);
                intent.putExtra("url", "http://api.service.example/Mobile/Common/Ranks");
                intent.putExtra("title", "医院排队");
                context.startActivity(intent);
                break;

            case R.id.rl_mine_four:
                // 跳转到四维彩超
                intent = new Intent(context, ChoicenessActivity.class);
                intent.putExtra("url", "http://api.service.example/Mobile/Common/Login");
                intent.putExtra("title", "四维彩超");
                context.startActivity(intent);
                break;

            // Three outcomes: a guest goes to login, a logged-in user whose state is not
            // Type_Pregnant gets a toast, and only a pregnant user opens the schedule.
            case R.id.iv_mine_cjtime:
                // 跳转到产检时间表
                if(!MsicUtil.isLogined()){
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else {
                    if(!MsicUtil.getState().equals(UserConstant.Type_Pregnant)){
                        FjjUtil.showSafeToast("只有怀孕时状态才能查看产检哦！");
                    }else {
                        context.startActivity(new Intent(context, CjTimeActivity.class));
                    }
                }
                break;

            case R.id.iv_mine_setout:
                // 跳转到外出须知
                context.startActivity(new Intent(context, SetoutActivity.class));
                break;

            // The recipe cases give RecipeActivity a relative path ending in a query key, unlike
            // the absolute URLs given to ChoicenessActivity.
            case R.id.iv_mine_recipe:
                // 跳转到哺乳营养餐
                intent = new Intent(context, RecipeActivity.class);
                intent.putExtra("url", "/Mobile/Food/GetWeekAndRecipes?week=");
                context.startActivity(intent);
                break;

            case R.id.iv_mine_confinement:
                // 跳转到月子餐
                intent = new Intent(context, RecipeActivity.class);
                intent.putExtra("url", "/Mobile/Food/MonthMealDetail?day=");
                context.startActivity(intent);
                break;

            // Needs login only; unlike the schedule, the user's state is not checked.
            case R.id.iv_mine_vaccine:
                // 跳转到疫苗流水表
                if(!MsicUtil.isLogined()){
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else {
                    context.startActivity(new Intent(context, VaccineActivity.class));
                }
                break;

            case R.id.iv_mine_assisted:
                // 跳转到辅食添加营养餐
                intent = new Intent(context, RecipeActivity.class);
                intent.putExtra("url", "/Mobile/Food/GetSolidAndRecipes?month=");
                context.startActivity(intent);
                break;

            case R.id.iv_mine_cheese:
                // 跳转到奶酪说
                context.startActivity(new Intent(context, EatActivity.class));
                break;
            case R.id.iv_mine_video_0:
                // 第一个视频
                try {
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(getRandomVideoBeans.get(0).getVideoUrl());
                    intent.setDataAndType(uri, "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_mine_video_1:
                // 第二个视频
                try {
                    intent = new Intent(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(getRandomVideoBeans.get(1).getVideoUrl());
                    intent.setDataAndType(uri, "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Serves rows straight from dcb by position; getItem and getItemId return placeholders, so
     * nothing here depends on them.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 列表为空时接口返回"[]"，dcb 未赋值
            return dcb == null ? 0 : dcb.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view, and its holder goes into
            // the view tag so recycled rows skip the findViewById calls.
            View view = null;
            ViewHolder vh = null;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_doctorrecommend_layout, null);
                vh = new ViewHolder();

                ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                TextView tv_topic = (TextView) view.findViewById(R.id.tv_topic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);

                vh.iv_head = iv_head;
                vh.tv_topic = tv_topic;
                vh.tv_name = tv_name;
                vh.tv_status = tv_status;
                vh.tv_comment = tv_comment;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // 加载数据
            vh.tv_topic.setText(dcb.get(position).getTitle());
            vh.tv_name.setText(dcb.get(position).getDoctorName());
            vh.tv_status.setText(dcb.get(position).getHospitalOffices());
            // Concatenating with "" turns the count into text, so setText gets a String.
            vh.tv_comment.setText(dcb.get(position).getGlanceCount() + "");
            // 头像
            String url = dcb.get(position).getDoctorPicUrl();
            url = HttpConstant.formatUrl(url);
            GlideManager.setRoundImage(activity, url, vh.iv_head);

            // Set again on every getView call; the listener's own position parameter is the tapped
            // row, and it opens CheeseArticle with that lesson's id, a relative detail path and
            // its title.
            lv_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(context, CheeseArticle.class);
                    intent.putExtra("id", dcb.get(position).getId());
                    intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
                    intent.putExtra("title", dcb.get(position).getTitle());
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Caches the five row views found when a row is first inflated.
     */
    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_topic;
        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_comment;
    }
}
