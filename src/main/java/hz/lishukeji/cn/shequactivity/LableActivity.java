/*
 * Lets the user pick one tag from a grid, add custom tags and delete tags, then store the choice.
 * The tag array s is read with FjjSPUtil under the keys "lable" and "lable_max". Every add or
 * delete writes a new array back through FjjSPUtil and rereads s when its dialog is dismissed, so
 * the grid redraws from stored data. Tapping a cell records its index for highlighting and builds
 * lable, while the iv_lable_one toggle controls whether lable carries the "第一次" prefix. Save
 * writes lable to the private preferences file "lable_visible" and closes the screen.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.utils.FjjSPUtil;

public class LableActivity extends BaseActivity implements View.OnClickListener {

    private GridView gv_lable;
    private ImageView iv_lable_one;
    /**
     * True while the toggle shows setting_no; when false the chosen tag is stored with the "第一次"
     * prefix.
     */
    private boolean add = true;
    private MyAdapter adapter;
    private TextView tv_lable_custom;
    private SharedPreferences sp;
    /**
     * Current tag array; MyAdapter reads it directly, so it must be loaded before the adapter is
     * attached in initData.
     */
    private String[] s;
    private AlertDialog alertDialog;
    /**
     * Tag to save; stays empty until a grid cell is tapped.
     */
    private String lable="";
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_lable);
        s = FjjSPUtil.getApkEnableArray(this,"lable","lable_max");
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("lable_visible",0);

        tv_home_title.setText("标签");
        iv_home_share.setVisibility(View.GONE);
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);
        gv_lable = (GridView) findViewById(R.id.gv_lable);
        adapter = new MyAdapter();
        gv_lable.setAdapter(adapter);

        iv_lable_one = (ImageView) findViewById(R.id.iv_lable_one);
        iv_lable_one.setOnClickListener(this);
        tv_lable_custom = (TextView) findViewById(R.id.tv_lable_custom);
        tv_lable_custom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_next://保存

                // Adds the prefix when the toggle was switched off after a tag was chosen; e.g.
                // tapping "A" with add true gives "A", and turning the toggle off before saving
                // stores "第一次A". An empty lable is saved as is.
                if(!lable.startsWith("第一次") && !add && !lable.equals("")){
                    lable= "第一次" + lable;
                }

                sp.edit().putString("lable",lable).apply();
                finish();

                break;
            case R.id.tv_lable_custom://自定义
                // Skips the dialog once the activity is finishing, since showing a window for a
                // finishing activity can fail.
                if (!isFinishing()) {
                    showAlertDialog();
                }
                break;
            case R.id.iv_lable_one://设置

                if (add) {
                    iv_lable_one.setImageResource(R.drawable.setting_yes);
                    add = false;
                } else {
                    iv_lable_one.setImageResource(R.drawable.setting_no);
                    add = true;
                }

                break;
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder adb = new trycathAlertDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.lable_custom, null);
        final EditText et_custom = (EditText)view.findViewById(R.id.et_custom);
        TextView tv_custom_save= (TextView)view.findViewById(R.id.tv_custom_save);
        TextView tv_custom_cancle= (TextView)view.findViewById(R.id.tv_custom_cancle);

        alertDialog = adb.create();
        alertDialog.setView(view, 0, 0, 0, 0);
        tv_custom_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rereads storage rather than using s so the new tag is prepended to the latest
                // saved array; e.g. stored [a, b] and input "x" give [x, a, b].
                s = FjjSPUtil.getApkEnableArray(LableActivity.this,"lable","lable_max");
                String [] lables = new String[s.length+1];
                System.arraycopy(s, 0, lables, 1, s.length);
                lables[0] = et_custom.getText().toString().trim();
                FjjSPUtil.saveApkEnalbleArray(LableActivity.this,lables,"lable","lable_max");
                alertDialog.dismiss();
            }
        });

        tv_custom_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Runs after both save and cancel, reloading s so the grid shows what storage now holds.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                s = FjjSPUtil.getApkEnableArray(LableActivity.this,"lable","lable_max");
                adapter.notifyDataSetChanged();
            }
        });
        alertDialog.show();


    }

    private class MyAdapter extends BaseAdapter{

        /**
         * Index of the highlighted cell; -1 means none is highlighted.
         */
        private int color = -1;
        @Override
        public int getCount() {
            return s.length;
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
                view = View.inflate(LableActivity.this, R.layout.item_lable_layout, null);
            } else {
                view = convertView;
            }
            TextView tv_item_lable = (TextView) view.findViewById(R.id.tv_item_lable);

            tv_item_lable.setText(s[position]);

            // Only the cell whose index equals color gets pink text and all others grey, so a
            // recycled view never keeps an old highlight.
            if(color == position){
                tv_item_lable.setTextColor(Color.parseColor("#FE73A0"));
            }else{
                tv_item_lable.setTextColor(Color.parseColor("#9F9F9F"));
            }

            // The grid's listeners are set again on every getView call; they use the position
            // passed by the grid, not this row's position.
            gv_lable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.color = position;
                    // Builds lable from the tapped tag, prefixed with "第一次" when add is false.
                    lable = !add?"第一次"+s[position].toString():s[position].toString();
                    adapter.notifyDataSetChanged();
                }
            });

            gv_lable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!isFinishing()) {
                        View view1 = getLayoutInflater().inflate(R.layout.postderail_dialog, null);

                        dialog = new Dialog(LableActivity.this, R.style.selectorDialog);
                        dialog.setContentView(view1);
                        TextView tv_finish = (TextView)view1.findViewById(R.id.tv_finish);
                        TextView tv_delete = (TextView)view1.findViewById(R.id.tv_delete);

                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies s without the long-pressed entry; e.g. s = [a, b, c, d]
                                // and position 1 give [a, c, d].
                                String[] remove = new String[s.length - 1];
                                System.arraycopy(s, 0, remove, 0, position);
                                System.arraycopy(s, position + 1, remove, position, remove.length - position);
                                FjjSPUtil.saveApkEnalbleArray(LableActivity.this,remove,"lable","lable_max");
                                dialog.dismiss();
                            }
                        });

                        // Reloads s after delete or close, so the grid reflects the stored array.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                s = FjjSPUtil.getApkEnableArray(LableActivity.this,"lable","lable_max");
                                adapter.notifyDataSetChanged();
                            }
                        });

                        dialog.show();
                    }
                    // Returning true consumes the long press, so no item click follows it.
                    return true;
                }
            });

            return view;
        }
    }
}
