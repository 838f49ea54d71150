/*
 * Lists the apps installed on the device in a swipeable list, with each row showing the app's icon
 * and label. Swiping a row reveals one delete button, which removes that app from the in-memory
 * list only. A long press shows a toast with the row position, and tapping any row opens
 * HisActivity. The adapter reads mAppList directly, so every change to that list must be followed
 * by notifyDataSetChanged.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.swipe.SwipeMenu;
import hz.lishukeji.cn.swipe.SwipeMenuCreator;
import hz.lishukeji.cn.swipe.SwipeMenuItem;
import hz.lishukeji.cn.swipe.SwipeMenuListView;

import java.util.List;

public class NoticeActivity extends BaseActivity {

    private SwipeMenuListView lv_notice;
    private List<ApplicationInfo> mAppList;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notice);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("关注的人");
        iv_home_share.setVisibility(View.GONE);
        lv_notice = (SwipeMenuListView) findViewById(R.id.lv_notice);
        // Flag 0 requests no extra metadata. The list is fetched once here and never reloaded.
        mAppList = getPackageManager().getInstalledApplications(0);
        adapter = new MyAdapter();
        lv_notice.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds the swipe menu as a single delete button, 90 dp wide, with the delete icon.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_notice.setMenuCreator(creator);
        // step 2. listener item click event
        lv_notice.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is ignored because the menu holds only the delete item. position indexes
                // mAppList, and the notify keeps the adapter's count in step with the removal.
                mAppList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        // set SwipeListener
        lv_notice.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swip end
            }
        });

        // other setting
        lv_notice.setCloseInterpolator(new BounceInterpolator());

        // test item long click
        lv_notice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Toast.makeText(getApplicationContext(),
                        position + " long click", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

    }

    /**
     * Converts dp to pixels using the screen density. At density 2.0, 90 dp gives 180 px, and the
     * cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count and the items come straight from mAppList, which is why removals need a
            // notify.
            return mAppList.size();
        }

        @Override
        public ApplicationInfo getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled row is offered. The ViewHolder stored in the tag
            // saves the findViewById lookups for reused rows.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(
                        R.layout.item_notice_layout, null);

                holder = new ViewHolder();
                ImageView iv_notice_head = (ImageView) convertView.findViewById(R.id.iv_notice_head);
                TextView tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
                TextView tv_notice_date = (TextView) convertView.findViewById(R.id.tv_notice_date);
                holder.iv_notice_head = iv_notice_head;
                holder.tv_notice_name = tv_notice_name;
                holder.tv_notice_date = tv_notice_date;
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ApplicationInfo item = getItem(position);
            // The icon and label are loaded through the package manager on every bind.
            holder.iv_notice_head.setImageDrawable(item.loadIcon(getPackageManager()));
            holder.tv_notice_name.setText(item.loadLabel(getPackageManager()));
            // The listener is set on the ListView, not the row, and is set again on each bind. It
            // ignores position, so every row opens the same screen.
            lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(NoticeActivity.this, HisActivity.class));
                }
            });
            return convertView;
        }
    }


    /**
     * Caches the row's views on each inflated row through setTag.
     */
    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
    }
}
