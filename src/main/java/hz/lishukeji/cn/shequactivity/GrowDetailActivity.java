/*
 * Shows a month of growth journal entries as a grid, with one cell per day, and lets the user move
 * between months from the birth month up to the current month. initData reads the current month
 * and the stored birth date into paired year/month fields, then getMonJournals fetches that month
 * and attaches MyAdapter. The arrow handlers and the picker dialog built by setList and showDialog
 * move zYear/zMonth and call alterUrl, which relabels the title and refetches. MyAdapter reads
 * growDetailBean, zYear/zMonth and birthDate when it renders, so those fields must describe the
 * month whose data is in the grid.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GrowDetailBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.WheelView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class GrowDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_grow_date_go,iv_grow_date_back;
    private TextView tv_grow_date;//当前年月
    private int jYear;//记录接口调用当前年
    private int jMonth;//记录接口当前月
    private int zYear;//记录自定义当前年
    private int zMonth;//记录自定义当前月

    private int cYear;//记录出生年
    private int cMonth;//记录出生月
    private int startYear;//开始年
    private int startMonth;//开始月
    /**
     * Holds the current month as the first seven characters of the current-time string
     * ("yyyy-MM"); it is also the initial title text and the first month requested.
     */
    private String date;
    /**
     * Holds the picker entries built by setList, written as year-month without zero padding (month
     * 3 appears as "-3", not "-03").
     */
    private List<String> list = new ArrayList<String>();
    private GridView gv_grow;
    private MyAdapter adapter;
    private List<GrowDetailBean> growDetailBean;
    private WheelView write_wv;
    private AlertDialog dialogs;
    private String birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grow_detail);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("成长详情");
        iv_home_share.setVisibility(View.GONE);
        try {
            birthDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
            // Assumes the current-time string starts with "yyyy-MM"; substring(5) then yields the
            // month, so "03" parses to 3.
            date = FjjDateUtil.getCurrentTimeToString().substring(0,7);
            jYear = Integer.parseInt(date.substring(0,4));
            jMonth = Integer.parseInt(date.substring(5));
            zYear = Integer.parseInt(date.substring(0,4));
            zMonth = Integer.parseInt(date.substring(5));

            // Parsed after the current month, so a missing or malformed birth date still leaves
            // jYear/jMonth and zYear/zMonth set, while cYear and cMonth stay at the current month.
            // The birth date is read as "yyyy-MM" at its start.
            cYear = jYear;
            cMonth = jMonth;
            cYear = Integer.parseInt(birthDate.substring(0,4));
            cMonth = Integer.parseInt(birthDate.substring(5,7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_grow_date_back = (ImageView) findViewById(R.id.iv_grow_date_back);
        iv_grow_date_back.setOnClickListener(this);
        iv_grow_date_go = (ImageView) findViewById(R.id.iv_grow_date_go);
        iv_grow_date_go.setOnClickListener(this);
        tv_grow_date = (TextView) findViewById(R.id.tv_grow_date);
        tv_grow_date.setOnClickListener(this);
        tv_grow_date.setText(date);
        gv_grow = (GridView) findViewById(R.id.gv_grow);
        // The adapter is created here but attached only when a response arrives in getMonJournals.
        adapter = new MyAdapter();

        getMonJournals(date);
    }
    /**
     * Requests the journal list for the year-month string mdate; the callback replaces
     * growDetailBean and reattaches the adapter.
     */
    private void getMonJournals(String mdate) {
        TaskApi.getMonJournals("getMonJournals", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A literal "[]" skips parsing and empties the list; any other result replaces it.
                if (!result.equals("[]")){
                     growDetailBean = MsicUtil.parseJsonToArray(result, GrowDetailBean.class);
                 } else {
                     growDetailBean = new ArrayList<GrowDetailBean>();
                 }
                // Setting the adapter again makes the GridView rebuild every cell against the new
                // list and the current zYear/zMonth.
                gv_grow.setAdapter(adapter);
            }
        },mdate);
    }

    @Override
    public void onClick(View v) {
        // The title text opens the month picker, the go arrow steps forward and the back arrow
        // steps back.
        switch (v.getId()){
            case R.id.tv_grow_date://显示日期选择器
                // The list is rebuilt on each open, and no dialog is shown on an activity that is
                // closing.
                if (!isFinishing()){
                    setList();
                    showDialog();
                }

                break;
            case R.id.iv_grow_date_go:
                setIv_recipe_ago();
                break;
            case R.id.iv_grow_date_back:
                setIv_recipe_back();
                break;
        }
    }
    /**
     * Moves the shown month forward by one. At the current month (jYear/jMonth) it stops and
     * requests nothing, and month 12 wraps to month 1 of the next year. zYear/zMonth change before
     * alterUrl, so the adapter renders the new month.
     */
    private void setIv_recipe_ago() {
        if (zMonth == jMonth && zYear == jYear){
            zMonth = jMonth;
            zYear = jYear;
        }else if(zMonth == 12){
            zMonth = 1;
            zYear = zYear+1;
            alterUrl(zYear+"-"+zMonth);
        }else {
            zMonth = zMonth+1;
            alterUrl(zYear+"-"+zMonth);
        }
    }

    /**
     * Mirrors the forward step: it moves back one month and stops at the birth month
     * (cYear/cMonth) without requesting anything. Month 1 wraps to month 12 of the previous year.
     */
    private void setIv_recipe_back() {
        if (zMonth == cMonth && zYear == cYear){
            zMonth = cMonth;
            zYear = cYear;
        }else if(zMonth == 1){
            zMonth = 12;
            zYear = zYear-1;
            alterUrl(zYear+"-"+zMonth);
        }else {
            zMonth = zMonth-1;
            alterUrl(zYear+"-"+zMonth);
        }
    }

    /**
     * Fills list with consecutive months from the birth month, ending when the current month is
     * added. startMonth may reach 13 so that the wrap branch can roll the year. Example: birth
     * month 11 of year Y and current month 2 of Y+1 give Y-11, Y-12, (Y+1)-1 and (Y+1)-2.
     */
    private void setList() {
        list.clear();
        startMonth = cMonth;
        startYear = cYear;
        while (startMonth < 14){
            if (startYear == jYear && startMonth == jMonth){
                list.add(startYear+"-"+startMonth);
                break;
            }else if (startMonth == 13){
                startYear++;
                startMonth=1;
                list.add(startYear+"-"+startMonth);
            }else {
                list.add(startYear+"-"+startMonth);
            }
            startMonth++;
        }
    }
    /**
     * 显示dialog
     */
    private void showDialog() {
        // Builds the picker from list; only the confirm button acts on the selection.
        AlertDialog.Builder adb = new trycathAlertDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.write_dialog, null);
        TextView tv_affirms =(TextView) view.findViewById(R.id.tv_affirms);
        write_wv = (WheelView) view.findViewById(R.id.write_wv);
        write_wv.setOffset(1);//是被选中的前后几个条目置灰
        write_wv.setItems(list);
        dialogs = adb.create();
        dialogs.setView(view, 0, 0,0,0);

        // The selection is read only when confirm is pressed, so this listener does nothing.
        write_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });

        tv_affirms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then requests the picked month and stores it in
                // zYear/zMonth. The year comes from the first four characters and the month from
                // index 5 on, matching setList's format. setList refills list before each show.
                try {
                    dialogs.dismiss();
                    String seletedItem = write_wv.getSeletedItem();
                    alterUrl(seletedItem);
                    zYear = Integer.parseInt(seletedItem.substring(0, 4));
                    zMonth = Integer.parseInt(seletedItem.substring(5));
                    list.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialogs.show();
    }
    /**
     * Every month change goes through here: it shows the year-month text as the title and fetches
     * that month's entries.
     */
    private void alterUrl(String urlNum) {
        tv_grow_date.setText(urlNum);
        getMonJournals(urlNum);
    }

      /**
       * Grid adapter with one cell per entry in growDetailBean; the cell at position p is labelled
       * as day p+1 of the shown month.
       */
      private class MyAdapter extends BaseAdapter{

          @Override
          public int getCount() {
              // Returns 0 before the first response, while growDetailBean is still null.
              return growDetailBean == null ? 0 : growDetailBean.size();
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
          public View getView(final int position, View convertView, ViewGroup parent) {
              View view;
              if (convertView == null) {
                  view = View.inflate(GrowDetailActivity.this,R.layout.item_grow_layout,null);
                  // Stores the layout's default background drawable as the tag on first inflation,
                  // so a recycled cell can restore it below after an earlier row replaced it.
                  view.setTag(((ImageView) view.findViewById(R.id.iv_item_grow_bg)).getDrawable());
              } else {
                  view = convertView;
              }
              ImageView iv_item_grow_bg = (ImageView) view.findViewById(R.id.iv_item_grow_bg);
              TextView tv_item_grow_date = (TextView) view.findViewById(R.id.tv_item_grow_date);
              ImageView iv_item_grow_cutebaby = (ImageView) view.findViewById(R.id.iv_item_grow_cutebaby);
              TextView tv_item_grow_state = (TextView) view.findViewById(R.id.tv_item_grow_state);
              TextView tv_item_grow_states = (TextView) view.findViewById(R.id.tv_item_grow_states);
              int i = position + 1;
              tv_item_grow_date.setText(i+"号");
              String s = growDetailBean.get(position).HeadPic;
              GlideManager.setRoundImages(GrowDetailActivity.this, HttpConstant.formatUrl(s),iv_item_grow_cutebaby);

              GregorianCalendar cal1 = new GregorianCalendar();
              GregorianCalendar cal2 = new GregorianCalendar();
              // Builds the date from the shown month and this cell's day; position 4 of month 3
              // becomes zYear-3-5.
              cal1.setTime(FjjDateUtil.stringToShortDate(zYear + "-" + zMonth + "-" + i));//获取到当前天
              cal2.setTime(FjjDateUtil.stringToShortDate(birthDate));//获取宝宝的出生天
              // Divides the millisecond difference by 86,400,000 in long arithmetic before
              // widening, so any fraction is dropped. Example: a birth on day 10 and a cell on day
              // 12 of the same month give 2, which is shown below as 出生3天 because c counts the
              // birth day as day one.
              double dayCount = (cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (1000 * 60 * 60 * 24);
              tv_item_grow_state.setVisibility(View.VISIBLE);
              tv_item_grow_states.setVisibility(View.GONE);
              iv_item_grow_bg.setImageDrawable((Drawable) view.getTag());
              // Days before birth show 未出生. On or after birth, an entry with no Location shows the
              // alternate text view instead of the day count.
              if (dayCount < 0) {
                  tv_item_grow_state.setText("未出生");
              }else {
                  if (growDetailBean.get(position).Location==null){
                      tv_item_grow_state.setVisibility(View.GONE);
                      tv_item_grow_states.setVisibility(View.VISIBLE);
                  }else {
                      int c = (int)(dayCount+1);
                      tv_item_grow_state.setText("出生"+c+"天");
                      iv_item_grow_bg.setImageResource(R.drawable.bgs_cutebaby);
                  }
              }

              // This listener is reinstalled on every getView call and each one replaces the last.
              // It looks up the clicked position in growDetailBean at click time and opens the
              // detail screen only for entries that have a Location.
              gv_grow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                      GrowDetailBean gainBean = growDetailBean.get(pos);
                      if (gainBean.Location!=null){
                          Intent intent = new Intent(GrowDetailActivity.this,CutebabyDetailActivity.class);
                          intent.putExtra("id",gainBean.Id);
                          intent.putExtra("userid",gainBean.UserId);
                          // Passes only the first 11 characters of the entry's Date string.
                          intent.putExtra("date",gainBean.Date.substring(0,11));
                          startActivity(intent);
                      }

                  }
              });
              return view;
          }
      }
}
