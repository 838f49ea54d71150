/*
 * Shows the replies under one floor of a topic, lets the user delete their own replies and post a
 * new one. initData reads the reply list and the topic, parent and floor ids from the Intent, then
 * wires the row click handler and the adapter. onClick sends the new reply. Both the delete path
 * and the add path set RESULT_OK and finish, so the caller must reload; the list here is never
 * changed in place. Tapping a row only changes the input hint, while the add request always uses
 * the parentId from the Intent.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.NewPostDetailBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Input hint; defaults to "回复此楼 : " when the extra is absent or empty, and is rewritten when a
     * row is tapped.
     */
    private String hint;
    private TextView tv_replay;
    private String topicId;
    private String parentId;
    /**
     * Replies shown in the list, as passed in the "itemList" extra; the adapter and click handler
     * index it directly.
     */
    private ArrayList<NewPostDetailBean.CommentsBeanX.CommentsBean> itemList;
    private EditText et_content;
    private LinearLayout ll_close;
    /**
     * Id of the floor's author, compared with the current user to choose the hint.
     */
    private String floorId;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        //初始化数据
        initData();
    }

    @Override
    public void initData() {
        itemList = (ArrayList<NewPostDetailBean.CommentsBeanX.CommentsBean>) getIntent().getSerializableExtra("itemList");
        hint = TextUtils.isEmpty(getIntent().getStringExtra("hint")) ? "回复此楼 : " : getIntent().getStringExtra("hint");
        topicId = getIntent().getStringExtra("topicId");
        parentId = getIntent().getStringExtra("parentId");
        floorId = getIntent().getStringExtra("floorId");

        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_replay = (TextView) findViewById(R.id.tv_replay);
        tv_replay.setOnClickListener(this);

        et_content.setHint(hint);

        //lv点击时的监听
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //判断点击对象的id,如果是自己的,则弹出删除对话框,点击删除后,删除这个评论;
                //否则楼主回复评论人,其他人回复此楼
                if(MyApplication.getUserId_2().equals(itemList.get(position).getUser().getId()+"")){
                    AlertDialog.Builder ab = new AlertDialog.Builder(ReplyListActivity.this);
                    ab.setTitle("是否要删除这条回复");
                    ab.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除接口
                            TaskApi.delComment("delComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                                @Override
                                public void onHttpResult(String action, String result, Object[] extras) {
                                    Intent intent=new Intent();
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            },itemList.get(position).getId()+"");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消删除
                        }
                    });
                    ab.create();
                    ab.show();
                }else if(MyApplication.getUserId_2().equals(floorId)){
                    hint = "回复 "+itemList.get(position).getUser().getName()+" : ";
                    et_content.setHint(hint);
                }else{
                    hint = "回复此楼 : ";
                    et_content.setHint(hint);
                }
            }
        });

        //适配器
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Row count is the size of itemList; getItem and getItemId return placeholders, so
                // the click listener reads itemList itself.
                return itemList.size();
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
                Vh vh;
                // Rows are reused with the Vh holder stored as the view tag, so findViewById runs
                // only for newly inflated rows.
                if(convertView==null){
                    view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_reply_two, null);
                    vh = new Vh();

                    ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                    vh.iv_delete = iv_delete;
                    vh.tv_name = tv_name;

                    view.setTag(vh);
                }else{
                    view = convertView;
                    vh = (Vh) view.getTag();
                }

                //数据
                if(MyApplication.getUserId_2().equals(itemList.get(position).getUser().getId()+"")){
                    vh.iv_delete.setVisibility(View.VISIBLE);
                }else{
                    vh.iv_delete.setVisibility(View.GONE);
                }
                String replay = "";
                // If ReplyUser is null the exception is caught and replay stays empty.
                try {
                    if (TextUtils.isEmpty(itemList.get(position).ReplyUser.getName())) {
                        replay = "";
                    } else {
                        replay = "回复 " + itemList.get(position).ReplyUser.getName() + " : ";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String model = itemList.get(position).getContent();
                // For user A answering B with "hi" this gives "A : 回复 B : hi"; with no reply name
                // it is "A : hi".
                String all = itemList.get(position).getUser().getName() + " : " + replay + model;
                vh.tv_name.setText(all);
                // Everything after the author's name, here "回复 B : hi", is greyed.
                changeColor(vh.tv_name, all, replay + model);

                return view;
            }
        });
    }


    /**
     * 局部改变字体颜色
     * @param textView  要设置的控件
     * @param allTextView   显示的文字内容
     * @param model     (需要改变颜色的)
     */
    private void changeColor(TextView textView, String allTextView, String model) {
        //1-2 设置颜色值
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
        //1-3 将内容转化为可变字符串
        SpannableStringBuilder builder = new SpannableStringBuilder(allTextView);
        //1-4 获取改变颜色部分内容的开始位置和结束位置
        int index = allTextView.indexOf(model);
        // indexOf takes the first match, so for "A : 回复 B : hi" the span runs from index 4 up to
        // 13; if the part is not found the text is set without colour.
        if (index != -1) {
            // Exclusive at both ends, so text later inserted at either edge does not take the
            // grey.
            builder.setSpan(span, index, index+model.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //把改变完颜色的内容设置给textView
            textView.setText(builder);
        } else {

            textView.setText(allTextView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_replay:
                //添加回复
                HashMap<String, String> map = new HashMap<>();
                // Content is sent trimmed; ParentId is always the one from the Intent, whichever
                // row was tapped.
                map.put("Content", et_content.getText().toString().trim());
                map.put("TopicId", topicId);
                map.put("UserId", MyApplication.getUserId_2());
                map.put("ParentId", parentId);

                TaskApi.AddComment("AddComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        //1.点击评论返回数据
                        if(!result.contains("Msg")){
                            Intent intent=new Intent();
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                },map);
                break;
        }
    }

    /**
     * Row holder kept in each row's tag by the adapter.
     */
    public class Vh{
        private ImageView iv_delete;
        private TextView tv_name;
    }
}
