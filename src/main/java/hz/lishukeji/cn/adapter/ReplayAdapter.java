/*
 * Backs a ListView of floor comments on a post detail screen. Each row shows the author's avatar,
 * name, state, content, time and floor number, plus an image grid and up to two nested replies.
 * addData replaces the backing list and triggers a redraw. getView then binds each CommentsBeanX
 * into a recycled ViewHolder and installs fresh nested adapters for the reply ListView and the
 * picture GridView. Clicks lead to other activities through Intents, and the fields parentId and
 * hint are written just before the reply-list launches; deleting the viewer's own comment or reply
 * calls TaskApi.delComment and restarts the host activity from its callback.
 */
package hz.lishukeji.cn.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.NewPostDetailBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.homeactivity.ReplyListActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.shequactivity.ReplyTwoActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.view.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends BaseAdapter  {
       /**
        * Backing rows, created empty in the constructor and only replaced wholesale by addData.
        * Positions held by getView, the row click listener and the image click listener all index
        * into this list.
        */
       private ArrayList<NewPostDetailBean.CommentsBeanX> list = null;
       private Context context = null;
       private LayoutInflater mInflater;
       /**
        * Same object as context, cast in the constructor, so the adapter can only be built with an
        * Activity context; any other Context fails there with ClassCastException. It hosts the
        * dialogs and every startActivityForResult call.
        */
       private Activity activity;
       /**
        * Scratch state shared by the reply-list click handlers. Each handler overwrites parentId
        * and hint immediately before putting them into its Intent, so their values matter only at
        * that moment.
        */
       private String parentId;
       /**
        * Post id passed in at construction and forwarded unchanged as the "topicId" extra to the
        * screens launched for replies.
        */
       private String topicId;
       private String hint;

       public ReplayAdapter(Context context,String topicId) {
           this.context = context;
           this.topicId = topicId;
           mInflater = LayoutInflater.from(context);
           activity = (Activity)context;
           list = new ArrayList<>();
       }

       /**
        * Replaces rather than appends: old rows are cleared first, so calling it twice with the
        * same page leaves one copy. The argument must be non-null because addAll reads it.
        * notifyDataSetChanged makes the ListView call getView again for visible rows.
        */
       public void addData(List<NewPostDetailBean.CommentsBeanX> list) {
           this.list.clear();
           this.list.addAll(list);
           ReplayAdapter.this.notifyDataSetChanged();
       }

       @Override
       public int getCount() {
           return list.size();
       }

       @Override
       public NewPostDetailBean.CommentsBeanX getItem(int position) {
           return list.get(position);
       }

       @Override
       public long getItemId(int position) {
           // The position doubles as the id, so ids do not stay attached to a comment across
           // addData calls.
           return position;
       }
       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {
           ViewHolder holder;
           // Inflation and view lookups happen only for a new row. The shared row click listener
           // is attached here once, because it reads the position from the tag rather than
           // capturing it.
           if (convertView == null) {
               convertView = mInflater.inflate(R.layout.item_reply, null);
               holder = new ViewHolder();
               holder.ivHead = ((ImageView) convertView.findViewById(R.id.iv_head));
               holder.iv_isDoctor = ((ImageView) convertView.findViewById(R.id.iv_isDoctor));
               holder.name = ((TextView) convertView.findViewById(R.id.name));
               holder.time = ((TextView) convertView.findViewById(R.id.time));
               holder.ll_delete = ((LinearLayout) convertView.findViewById(R.id.ll_delete));
               holder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
               holder.gv_post_pics = ((GridView) convertView.findViewById(R.id.gv_post_pics));
               holder.tv_date = ((TextView) convertView.findViewById(R.id.tv_date));
               holder.tv_floor = ((TextView) convertView.findViewById(R.id.tv_floor));
               holder.ll = ((LinearLayout)convertView.findViewById(R.id.ll));
               holder.lv = ((ListView)convertView.findViewById(R.id.lv));
               holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
               holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
               convertView.setTag(holder);
               convertView.setOnClickListener(onClickListener);
           } else {
               holder = (ViewHolder) convertView.getTag();
           }
               final NewPostDetailBean.CommentsBeanX item = getItem(position);
           //设置头像
               Glide.with(context).load(HttpConstant.formatUrl(getItem(position).getUser().getHeadPic())).placeholder(R.drawable.brokens).into(holder.ivHead);
           holder.name.setText(item.getUser().getName());
           holder.time.setText(item.getUser().getState());
           //针对用户删除自己评论
           if(MyApplication.getUserId_2().equals(""+item.getUser().getId())){
               holder.ll_delete.setVisibility(View.VISIBLE);
               holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                       ab.setTitle("是否要删除这条评论");
                       ab.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // The comment id is sent as a string. Whatever result arrives, the
                               // callback calls FjjUtil.restartActivity(activity).
                               TaskApi.delComment("delComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                                   @Override
                                   public void onHttpResult(String action, String result, Object[] extras) {
                                       FjjUtil.restartActivity(activity);
                                   }
                               }, ""+item.getId());
                           }

                       }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                           }
                       });
                       ab.create();
                       ab.show();
                   }
               });
           }else {
               holder.ll_delete.setVisibility(View.GONE);
           }
           holder.tv_content.setText(item.getContent());
           holder.tv_date.setText(item.getTime());
           // Floor labels are one-based: position 0 shows 第1楼 and position 2 shows 第3楼.
           holder.tv_floor.setText("第" + (position + 1) + "楼");
           // Rewritten on every bind so the row click listener and the picture click listener,
           // which outlive a single bind, read the row currently shown in this recycled view.
           holder.position = position;
           // The nested reply block is hidden for a null or empty reply list. Otherwise a new
           // anonymous adapter closing over this row's item is built on each bind.
           if(item.getComments()==null||item.getComments().size()==0){
               holder.ll.setVisibility(View.GONE);
           }else {
               holder.ll.setVisibility(View.VISIBLE);
               // Captured so the nested getView can reach this row's reply ListView to install its
               // item listener.
               final ViewHolder boundHolder = holder;
               holder.lv.setAdapter(new BaseAdapter() {
                   @Override
                   public int getCount() {
                       // Caps the preview at two replies: 1 reply gives 1 row, and 5 replies give
                       // 2 rows, leaving the other 3 to the "more" bar below.
                       return (item.getComments().size()<=2)?item.getComments().size():2;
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
                      Vh commentHolder = null;
                       if (convertView == null) {
                           convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                   R.layout.item_reply_two, null);
                           commentHolder = new Vh();
                           ImageView iv_delete  = (ImageView)convertView.findViewById(R.id.iv_delete);
                           TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                           commentHolder.iv_delete  = iv_delete;
                           commentHolder.tv_name  = tv_name;
                           convertView.setTag(commentHolder);
                       } else {
                           commentHolder = (Vh) convertView.getTag();
                       }
                       // Applies the same ownership test as the floor to the reply's author,
                       // toggling the small delete icon. Both branches are needed because nested
                       // rows are recycled too.
                       if(MyApplication.getUserId_2().equals(""+item.getComments().get(position).getUser().getId())){
                           commentHolder.iv_delete.setVisibility(View.VISIBLE);
                       }else{
                           commentHolder.iv_delete.setVisibility(View.GONE);
                       }
                       String replay = "";
                       // If ReplyUser is null or reading its name throws, the exception is caught
                       // and replay stays empty, so the line shows no "回复 target : " prefix.
                       try{
                           replay = (TextUtils.isEmpty(item.getComments().get( position).ReplyUser.getName()))?"":("回复 "+item.getComments().get( position).ReplyUser.getName()+" : ");
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                       String model = item.getComments().get( position).getContent();
                       // The text is "author : ", then an optional "回复 target : " prefix, then the
                       // content. For example, author A replying to B with "ok" gives "A : 回复 B :
                       // ok".
                       String all = item.getComments().get( position).getUser().getName()+" : "+replay+model;
                       commentHolder.tv_name.setText(all);
                       // Single line with a trailing ellipsis, so long replies are cut at the end
                       // instead of wrapping.
                       commentHolder.tv_name.setMaxLines(1);
                       commentHolder.tv_name.setEllipsize(TextUtils.TruncateAt.END);
                       // Greys everything after "author : ", leaving the author name in the
                       // default text color.
                       changeColor(commentHolder.tv_name, all, replay+model);
                       //评论的点击事件
                       boundHolder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                           @Override
                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                               //自己的回复可删除，否则跳到回复列表
                               if(MyApplication.getUserId_2().equals(""+item.getComments().get(position).getUser().getId())){
                                   AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                                   ab.setTitle("是否要删除这条回复");
                                   ab.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           TaskApi.delComment("delComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                                               @Override
                                               public void onHttpResult(String action, String result, Object[] extras) {
                                                   FjjUtil.restartActivity(activity);
                                               }
                                           }, ""+item.getComments().get( position).getId());
                                       }

                                   }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                       }
                                   });
                                   ab.create();
                                   ab.show();
                               }else {
                                   // When the viewer wrote the floor comment, the reply screen is
                                   // addressed to the clicked reply: hint prefills "回复 name : "
                                   // and parentId is that reply's id. Anyone else replies to the
                                   // floor itself, with an empty hint and the floor comment's id.
                                   if(MyApplication.getUserId_2().equals(""+item.getUser().getId())){//楼主回复
                                       hint = "回复 "+item.getComments().get(position).getUser().getName()+" : ";
                                       parentId = item.getComments().get(position).getId()+"";
                                   }else {
                                       hint = "";
                                       parentId = item.getId()+"";
                                   }
                                   final List<NewPostDetailBean.CommentsBeanX.CommentsBean>  itemList = item.getComments();
                                   Intent intent = new Intent();
                                   // The full reply list is sent, not just the two previewed. The
                                   // cast to Serializable throws ClassCastException if the list
                                   // returned by getComments is not Serializable at runtime.
                                   intent.putExtra("itemList",(Serializable)itemList);
                                   intent.putExtra("floorId",item.getUser().getId()+"");
                                   intent.putExtra("topicId",topicId);
                                   intent.putExtra("parentId",parentId);
                                   intent.putExtra("hint",hint);
                                   intent.setClass(activity,ReplyListActivity.class);
                                   // Uses the same request code 1 as the adapter's other
                                   // startActivityForResult launches, so the host activity sees
                                   // the same code whichever entry point was used.
                                   activity.startActivityForResult(intent, 1);
                               }
                           }
                       });
                       return convertView;
                   }
               });
               //防止点击listview的item时，传递点击事件
               holder.ll.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                   }
               });
           }
           // Runs on every bind, after the reply adapter is set, so the nested ListView height
           // matches the number of previewed rows.
           setListViewHeightBasedOnChildren(holder.lv);
           // The "more" bar appears only when replies exceed the two previewed; with 5 replies its
           // text reads 更多3条回复.
           if(item.getComments()==null||item.getComments().size()<=2){
               holder.rl_more .setVisibility(View.GONE);
           }else {
               holder.rl_more .setVisibility(View.VISIBLE);
               holder.tv_more.setText("更多"+(item.getComments().size()-2)+"条回复");
               holder.rl_more.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       final List<NewPostDetailBean.CommentsBeanX.CommentsBean>  itemList = item.getComments();
                       //点击跳到回复的列表
                       if(MyApplication.getUserId_2().equals(""+item.getUser().getId())){//楼主回复
                           hint = "回复 "+item.getComments().get( 0).getUser().getName()+" : ";
                           parentId = item.getComments().get(0).getId()+"";
                       }else {
                           hint = "";
                           parentId = list.get( position).getId()+"";
                       }
                       Intent intent = new Intent();
                       intent.putExtra("itemList",(Serializable)itemList);
                       intent.putExtra("topicId",topicId);
                       intent.putExtra("floorId",item.getUser().getId()+"");
                       intent.putExtra("parentId",parentId);
                       intent.putExtra("hint",hint);
                       intent.setClass(activity,ReplyListActivity.class);
                       activity.startActivityForResult(intent, 1);
                   }
               });
           }
           //图片
           if(item.getPics()==null || item.getPics().size()==0){
               holder.gv_post_pics.setVisibility(View.GONE);
           }else {
               holder.gv_post_pics.setVisibility(View.VISIBLE);
               final ViewHolder boundHolder = holder;
               holder.gv_post_pics.setAdapter(new BaseAdapter() {
                   // w of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so each cell fills its
                   // column width. h is a fixed cell height taken from FjjUtil.dpToPx(65 + 40).
                   int w = -1;
                   int h = (int) FjjUtil.dpToPx(65 + 40);
                   @Override
                   public int getCount() {
                       return item.getPics().size();
                   }
                   @Override
                   public Object getItem(int position) {
                       return null;
                   }
                   @Override
                   public long getItemId(final int position) {
                       return 0;
                   }
                   @Override
                   public View getView(final int position, View convertView, ViewGroup parent) {
                       // A new RoundImageView is created on every call and convertView is ignored,
                       // so grid cells are never reused.
                       RoundImageView iv = new RoundImageView(parent.getContext());
                       AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
                       iv.setLayoutParams(layoutParams);
                       iv.setScaleType(ImageView.ScaleType.FIT_XY);
                       final String picUrl = item.getPics().get(position);
                       Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens).into(iv);
                       iv.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Builds the gallery list from the row the holder is bound to now,
                               // via boundHolder.position. The tapped index goes in as "position"
                               // alongside it.
                               pics = new ArrayList<String>();
                               pics.clear();
                               for (int i = 0; i < list.get(boundHolder.position).getPics().size(); i++) {
                                   pics.add(list.get(boundHolder.position).getPics().get(i));
                               }
                               Intent intent = new Intent(activity, BigPicBrowseActivity.class);
                               intent.putExtra("pics", pics);
                               intent.putExtra("position", position);
                               activity.startActivity(intent);
                           }
                       });
                       return iv;
                   }
               });
           }
           // The author id is captured as a primitive for the avatar click handler below.
           final int i =item.getUser().getId();
           holder.ivHead.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Avatar taps open PersonalCenterActivity with the author id as a string. Taps
                   // do nothing when the id is 100224 or equals the viewer's own id.
                   if(i!=100224){//该账号不可点击查看
                       if(!(i+"").equals(MyApplication.getUserId_2())){
                           Intent intent = new Intent(context, PersonalCenterActivity.class);
                           intent.putExtra("id", i+"");
                           context.startActivity(intent);
                       }
                   }
               }
           });
           convertView.setTag(holder);
           return convertView;
       }
    /**
     * Rebuilt on each picture tap and handed to BigPicBrowseActivity. It holds the paths as stored
     * in the bean, without the HttpConstant.formatUrl call used for display.
     */
    private ArrayList<String> pics;
        /** click事件监听 */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ViewHolder holder = (ViewHolder) view.getTag();
               int position = holder.position;
               Intent intent = new Intent();
               intent.putExtra("topicId", topicId);
               intent.putExtra("parentId", list.get( position).getId()+"");
               intent.putExtra("topicName", list.get(position).getUser().getName()+"");
               intent.setClass(activity, ReplyTwoActivity.class);
               activity.startActivityForResult(intent, 1);
           }
       };

       /**
        * ListView动态计算高度以包裹内容
        */
       private void setListViewHeightBasedOnChildren(ListView listView){
           if(listView==null)
               return;
           ListAdapter listAdapter =listView.getAdapter();
           if(listAdapter==null){
               return;
           }
           int totalHeight=0;
           for (int i = 0; i < listAdapter.getCount(); i++) {
               // Rows are built fresh through the adapter with a null convertView. measure(0, 0)
               // passes MeasureSpec.UNSPECIFIED in both directions, so each row reports its
               // natural height.
               View listItem = listAdapter.getView(i, null, listView);
               listItem.measure(0, 0);
               totalHeight += listItem.getMeasuredHeight();
           }
           // Reads the ListView's existing LayoutParams from inflation and replaces only the
           // height.
           ViewGroup.LayoutParams params = listView.getLayoutParams();
           params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
           listView.setLayoutParams(params);
       }
       /** 修改文字部分的颜色 */
       private void changeColor(TextView textView, String allTextView, String model){
           //这里可以改变颜色
           ForegroundColorSpan foreGroundColor = new ForegroundColorSpan(Color.parseColor("#999999"));
           SpannableStringBuilder builder = new SpannableStringBuilder(allTextView);
           // indexOf returns the first match. For calls here allTextView ends with model, so a
           // match is found; if the author name already contains that text, the earlier spot is
           // greyed. For example, "A : hi" with "hi" greys chars 4 to 6.
           int start = allTextView.indexOf(model);
           if (start != -1) {
               // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of
               // the grey span.
               builder.setSpan(foreGroundColor, start, start + model.length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               textView.setText(builder);
           } else {
               textView.setText(allTextView);
           }
       }

    /**
     * Per-row view cache stored as the row's tag. position is rewritten on every bind so listeners
     * created once per view read the row currently shown.
     */
    public static class ViewHolder {
        public int position;
        public ImageView ivHead;
        public ImageView iv_isDoctor;
        public TextView name;
        public TextView time;
        public TextView tv_content;
        private GridView gv_post_pics;
        public TextView tv_date;
        public TextView tv_floor;
        private LinearLayout ll;
        private ListView lv;
        private RelativeLayout rl_more;
        private TextView tv_more;
        private LinearLayout ll_delete;
    }
    /**
     * Cache for one nested reply row: its delete icon and its single combined text line.
     */
    public class Vh {
        private ImageView iv_delete;
        private TextView tv_name;
    }
}
