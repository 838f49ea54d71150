/*
 * Builds a home tab page with shortcut tiles, an online-doctor banner and a list of recommended
 * post-and-question pairs, and sends each tile click to another screen. initView inflates the
 * layout and injects the annotated fields, then initDatas resets paging state, builds the network
 * callback and list adapter, wires click listeners and sends the first uxMaria and recommend
 * requests. First-load responses reach mFjjCallBack and pull-to-refresh responses reach
 * mLoadMoreCallBack. Both append to the lists the adapter reads and close the refresh indicator.
 * onResume refreshes the doctor banner from stored preferences, and initData sets the message icon
 * from HomePager's flag.
 */
package hz.lishukeji.cn.pager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.DoctorClassroomBean;
import hz.lishukeji.cn.bean.RecommendBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.mariaactivity.AppointmentActivity;
import hz.lishukeji.cn.mariaactivity.ClassroomSearchActivity;
import hz.lishukeji.cn.mariaactivity.DoctorClassroom;
import hz.lishukeji.cn.mariaactivity.FourDimensionalActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick method handles every tile, banner and
 * toolbar tap, switching on the clicked view's id.
 */
public class MariaPager_bak extends BasePager implements View.OnClickListener {
    @ViewInject(R.id.rl_maria_line)
    private RelativeLayout rl_maria_line;
    @ViewInject(R.id.rl_maria_appointment)
    private RelativeLayout rl_maria_appointment;
    @ViewInject(R.id.rl_maria_four)
    private RelativeLayout rl_maria_four;
    @ViewInject(R.id.rl_maria_doctor)
    private RelativeLayout rl_maria_doctor;
    @ViewInject(R.id.iv_maria_doctor_head)
    private ImageView iv_maria_doctor_head;
    @ViewInject(R.id.tv_maria_doctor_name)
    private TextView tv_maria_doctor_name;
    @ViewInject(R.id.tv_maria_doctor_postion)
    private TextView tv_maria_doctor_postion;
    @ViewInject(R.id.iv_maria_message)
    private ImageView iv_maria_message;
    @ViewInject(R.id.tv_maria_search)
    private TextView tv_maria_search;
    @ViewInject(R.id.lv_maria)
    private ListViewForScrollView lv_maria;
    @ViewInject(R.id.sv_maria)
	private PullToRefreshScrollView sv_maria;
    /**
     * Shared by several onClick cases, each of which overwrites it before starting an activity.
     */
    private Intent intent;
    /**
     * Collects uxMaria results from the first load. The adapter below reads only recommendBeen,
     * never this list.
     */
    private List<DoctorClassroomBean> dcb;
    private BaseAdapter adapter;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	/**
	 * Last uxMaria page requested. It starts at 1 and is pre-incremented on each pull before any
	 * request is sent.
	 */
	private int page;
	/**
	 * Each element is one parsed recommend response. Its topic and its question are rendered
	 * together in a single list row.
	 */
	private List<RecommendBean> recommendBeen;
	/**
	 * Passed as the page size to uxMaria, on the first load and on every pull alike.
	 */
	private final int pageSize = 15;
	/**
	 * Cleared only when a load-more response parses to null, and set back to true only in
	 * initDatas. Once it is false, further pulls send no requests.
	 */
	private boolean hasMoreData;
	/**
	 * Fallback that ends the pull-to-refresh animation if no response has closed it. onRefresh
	 * posts it 3 seconds after each pull.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			sv_maria.onRefreshComplete();
		}
	};
	private View headView = null;
	/**
	 * Rebuilt on every picture tap and handed to the big-picture browser.
	 */
	private ArrayList<String> pics;
	/**
	 * These three fields are filled from preferences in onResume and read by the chat click. They
	 * hold null until the first onResume.
	 */
	private String doctorName;
	private String doctorHeadPic;
	private String doctorIMAccount;
	@ViewInject(R.id.ll_maria_chat)
	private LinearLayout ll_maria_chat;

	public MariaPager_bak(Context context) {
        super(context);
    }
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.page_maria, null);
        // Must run before initDatas, because initDatas immediately dereferences the injected
        // views.
        ViewUtils.inject(this, view);
        /* keep the input field visible above the soft keyboard */
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initDatas();
        return view;
    }
    /**
     * Order matters here. The callback and adapter must exist before the first requests are sent,
     * because their responses call adapter.notifyDataSetChanged and sv_maria.onRefreshComplete.
     */
    private void initDatas() {
			page = 1;
    		dcb = new ArrayList<DoctorClassroomBean>();
			recommendBeen = new ArrayList<RecommendBean>();
			hasMoreData = true;
        initFjjCallBack();
        initCommentListView();
        rl_maria_line.setOnClickListener(this);
        rl_maria_four.setOnClickListener(this);
        rl_maria_doctor.setOnClickListener(this);
        rl_maria_appointment.setOnClickListener(this);
        tv_maria_search.setOnClickListener(this);
        iv_maria_message.setOnClickListener(this);
        ll_maria_chat.setOnClickListener(this);
        tv_maria_doctor_name.getPaint().setFakeBoldText(true);// bold doctor name
        // The first load always asks for page 1 of both feeds through mFjjCallBack. Later pages go
        // through mLoadMoreCallBack instead.
        TaskApi.uxMaria("uxMaria", mFjjCallBack, 1, pageSize);
				TaskApi.recommend("recommend", mFjjCallBack, 1);
				sv_maria.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// Removing any pending timeout before posting a new one means rapid repeated
					// pulls leave only one timer, measured from the latest pull.
					refreshView.removeCallbacks(mLoadTimeOutRun);
					refreshView.postDelayed(mLoadTimeOutRun, 3 * 1000);
					// No request is sent once a load-more response has come back empty.
					if (hasMoreData) {
						TaskApi.uxMaria("uxMaria", mLoadMoreCallBack, ++page, pageSize);
						// Each pull advances page once. Starting from page 1, the first pull asks
						// uxMaria for page 2 and recommend for pages 2 and 3, and the next pull
						// asks uxMaria for page 3 and recommend for pages 4 and 5.
						TaskApi.recommend("recommend", mLoadMoreCallBack, 2 * page - 2);
						TaskApi.recommend("recommend", mLoadMoreCallBack, 2 * page - 1);
					} else {
						// Shows a fixed toast and ends the refresh at once, since no response will
						// arrive to close it.
						FjjUtil.showSafeToast("\u6ca1\u6709\u66f4\u591a\u6587\u7ae0...");
						sv_maria.onRefreshComplete();
					}
				}
			});
    }

    @Override
    public void onResume() {
        super.onResume();
		// Read on every resume, so a doctor stored while another screen was open appears when this
		// page returns.
		doctorName = FjjSPUtil.getString(UserConstant.Key_Doctor_Name);
		doctorHeadPic = HttpConstant.formatUrl(FjjSPUtil.getString(UserConstant.Key_Doctor_HeadPic));
		doctorIMAccount = FjjSPUtil.getString(UserConstant.Key_Doctor_IMAccount);
		// When the user is not logged in, the banner views keep whatever they showed before.
		if (MsicUtil.isLogined()) {
			Glide.with(activity).load(doctorHeadPic).into(iv_maria_doctor_head);
			// An empty stored name shows a fixed placeholder text. Otherwise the name is followed
			// by a fixed suffix.
			tv_maria_doctor_name.setText(doctorName.equals("") ? "\u6b63\u5728\u83b7\u53d6\u5728\u7ebf\u533b\u751f..." : doctorName + "\u533b\u751f\u5728\u7ebf\u4e3a\u60a8\u89e3\u7b54");
			// Hospital and position are joined directly, with no separator.
			tv_maria_doctor_postion.setText(FjjSPUtil.getString(UserConstant.Key_Doctor_Hospital) + FjjSPUtil.getString(UserConstant.Key_Doctor_Position));
		}
    }

    @Override
    public void initData() {
        // The static HomePager.message flag picks between the new-message and plain icons each
        // time the page's data is initialised.
        iv_maria_message.setImageResource(HomePager.message ? R.drawable.message_new : R.drawable.message);
    }

    private void initCommentListView() {
			// Row adapter over recommendBeen. getItem returns null and getItemId returns 0, so
			// rows are reached only by position through recommendBeen.
			adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					// Guards against a null list so the count is 0 rather than an exception.
					return recommendBeen == null ? 0 : recommendBeen.size();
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
					ViewHolder vh;
					View view;
					// Inflates the row layout and looks up its views only once per new row.
					// Recycled rows get their holder back from the view tag.
					if (convertView == null) {
						view = View.inflate(context, R.layout.item_home_pandp, null);
						vh = new ViewHolder();
						LinearLayout ll_post = (LinearLayout) view.findViewById(R.id.ll_post);
						CircularImage iv_head = (CircularImage) view.findViewById(R.id.iv_head);
						TextView name = (TextView) view.findViewById(R.id.name);
						TextView time = (TextView) view.findViewById(R.id.time);
						TextView tv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
						TextView title = (TextView) view.findViewById(R.id.title);
						GridView gv_post_pics = (GridView) view.findViewById(R.id.gv_post_pics);
						TextView tv_popularity = (TextView) view.findViewById(R.id.tv_popularity);
						TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
						ImageView iv_0 = (ImageView) view.findViewById(R.id.iv_0);
						TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
						LinearLayout ll_question = (LinearLayout) view.findViewById(R.id.ll_question);
						CircularImage ci_entire_head = (CircularImage) view.findViewById(R.id.ci_entire_head);
						TextView tv_entire_name = (TextView) view.findViewById(R.id.tv_entire_name);
						TextView tv_entire_yunz = (TextView) view.findViewById(R.id.tv_entire_yunz);
						TextView tv_entire_content = (TextView) view.findViewById(R.id.tv_entire_content);
						TextView tv_entire_number = (TextView) view.findViewById(R.id.tv_entire_number);
						TextView tv_entire_time = (TextView) view.findViewById(R.id.tv_entire_time);
						vh.ll_post = ll_post;
						vh.iv_head = iv_head;
						vh.name = name;
						vh.time = time;
						vh.tv_circle_name = tv_circle_name;
						vh.title = title;
						vh.gv_post_pics = gv_post_pics;
						vh.tv_popularity = tv_popularity;
						vh.tv_comment = tv_comment;
						vh.iv_0 = iv_0;
						vh.tv_time = tv_time;
						vh.ll_question = ll_question;
						vh.ci_entire_head = ci_entire_head;
						vh.tv_entire_name = tv_entire_name;
						vh.tv_entire_yunz = tv_entire_yunz;
						vh.tv_entire_content = tv_entire_content;
						vh.tv_entire_number = tv_entire_number;
						vh.tv_entire_time = tv_entire_time;
						view.setTag(vh);
					} else {
						view = convertView;
						vh = (ViewHolder) view.getTag();
					}
					// Each row renders both halves of the same RecommendBean, so getTopic and
					// getQuestion, along with their users, must be non-null for every element.
					final RecommendBean.TopicBean topicBean = recommendBeen.get(position).getTopic();

					GlideManager.setRoundImage(activity, HttpConstant.formatUrl(topicBean.getUser().getHeadPic()), vh.iv_head);
					vh.name.setText(topicBean.getUser().getName());
					vh.time.setText(topicBean.getUser().getState());
					vh.tv_circle_name.setText(topicBean.getCircle().getName());
					vh.title.setText(topicBean.getTitle());
					vh.tv_popularity.setText("" + topicBean.getLikes());
					vh.tv_comment.setText("" + topicBean.getComment());
					// An isLike of 0 shows comment_islike, and any other value shows comment_like.
					vh.iv_0.setImageResource(topicBean.getIsLike() == 0 ? R.drawable.comment_islike : R.drawable.comment_like);
					vh.tv_time.setText(topicBean.getTime());
					final RecommendBean.QuestionBean questionBean = recommendBeen.get(position).getQuestion();
					GlideManager.setRoundImage(activity, HttpConstant.formatUrl(questionBean.getUser().getHeadPic()), vh.ci_entire_head);
					vh.tv_entire_name.setText(questionBean.getUser().getName());
					vh.tv_entire_yunz.setText(questionBean.getUser().getState());
					vh.tv_entire_content.setText(questionBean.getContent());
					vh.tv_entire_number.setText("" + questionBean.getComment());
					vh.tv_entire_time.setText(questionBean.getAddTime());
					/* does the post have pictures */
					if (topicBean.getPics() != null && topicBean.getPics().size() != 0) {
						vh.gv_post_pics.setVisibility(View.VISIBLE);
						// A fresh inner adapter is installed on every bind. It reads topicBean's
						// picture list on each call, so it reflects that list as it stands.
						vh.gv_post_pics.setAdapter(new BaseAdapter() {
							@Override
							public int getCount() {
								return topicBean.getPics().size();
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
								// Inflates a new cell on every call without recycling. The method
								// returns the ImageView found inside the inflated layout, not the
								// layout's root.
								View view = View.inflate(parent.getContext(), R.layout.item_post_layout, null);
								ImageView iv = (ImageView) view.findViewById(R.id.iv_post_icon);
								final String picUrl = topicBean.getPics().get(position);
								Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens).into(iv);
								/* picture clicked */
								iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Copies every picture URL of the post and passes the
										// tapped index, so the browser opens on that picture.
										pics = new ArrayList<String>();
										pics.clear();
										for (int i = 0; i < topicBean.getPics().size(); i++) {
											pics.add(topicBean.getPics().get(i));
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
					} else {
						vh.gv_post_pics.setVisibility(View.GONE);
					}
					// Sends a like request with the topic id and the fixed type value 5. The row
					// changes only after the response arrives.
					vh.iv_0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TaskApi.like("like", new FjjNetWorkUtil.FjjHttpCallBack() {
								@Override
								public void onHttpResult(String action, String result, Object[] extras) {
									// Success is recognised by the response body being the text
									// null. Any other body leaves the row unchanged.
									if (result.equals("null")) {
										topicBean.setIsLike(topicBean.getIsLike() == 0 ? 1 : 0);
										// Uses the already flipped flag. For example, isLike 0
										// with likes 7 becomes isLike 1 with likes 8, and tapping
										// again returns it to 0 and 7.
										topicBean.setLikes(topicBean.getIsLike() == 0 ? topicBean.getLikes() - 1 : topicBean.getLikes() + 1);
										// Rebinds all rows so the new icon and count appear.
										notifyDataSetChanged();
									}
								}
							}, "" + topicBean.getId(), "" + 5);
						}
					});
					vh.ll_post.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, NewPostDetailActivity.class);
							// Passes the author id under manyueID and the topic id as a string
							// under id.
							intent.putExtra("manyueID", topicBean.getUser().getId());
							intent.putExtra("id", "" + topicBean.getId());
							context.startActivity(intent);
						}
					});
					vh.iv_head.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the avatar does nothing for user id 100224 or for the
							// logged-in user. Any other author opens their personal centre.
							if (topicBean.getUser().getId() != 100224 && !(topicBean.getUser().getId() + "").equals(MyApplication.getUserId_2())) {
								Intent intent = new Intent(context, PersonalCenterActivity.class);
								intent.putExtra("id", topicBean.getUser().getId() + "");
								context.startActivity(intent);
							}
						}
					});
					// Opens the circle the post belongs to, passing the circle id as a string.
					vh.tv_circle_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, NewCircleDetailActivity.class);
							intent.putExtra("circleId", topicBean.getCircle().getId() + "");
							activity.startActivity(intent);
						}
					});
					// Opens the question details, passing both the question id and its author's id
					// as strings.
					vh.ll_question.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, QustionDetailsActivity.class);
							intent.putExtra("id", questionBean.getId() + "");
							intent.putExtra("uId", questionBean.getUser().getId() + "");
							activity.startActivity(intent);
						}
					});
					vh.ci_entire_head.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Applies the same rule as the topic avatar: user 100224 and the
							// current user are skipped.
							if (questionBean.getUser().getId() != 100224 && !(questionBean.getUser().getId() + "").equals(MyApplication.getUserId_2())) {
								Intent intent = new Intent(context, PersonalCenterActivity.class);
								intent.putExtra("id", questionBean.getUser().getId() + "");
								context.startActivity(intent);
							}
						}
					});
					return view;
				}

			};
        // The list only redraws when notifyDataSetChanged is called after recommendBeen changes.
        lv_maria.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requires login. After opening the message screen, the icon is reset to the plain one
            // whatever the flag says.
            case R.id.iv_maria_message:/* messages clicked */
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                intent = new Intent(context, NewMessageActivity.class);
                intent.putExtra("message_new", HomePager.message_news);
                context.startActivity(intent);
                iv_maria_message.setImageResource(R.drawable.message);
                break;
            case R.id.tv_maria_search:
                activity.startActivity(new Intent(activity, ClassroomSearchActivity.class));
                break;
			// Requires login. It opens a chat with the doctor's IM account and passes the name and
			// head picture cached in onResume.
			case R.id.ll_maria_chat:
				if (!MsicUtil.isLogined()) {
					context.startActivity(new Intent(context, LoginActivity.class));
					return;
				}
				intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("needGetUserData", false);
				intent.putExtra("userId", doctorIMAccount);
				intent.putExtra("nickName", doctorName);
				intent.putExtra("headPic", doctorHeadPic);
				activity.startActivity(intent);
				break;
            case R.id.rl_maria_line:/* hospital queue clicked */
                intent = new Intent(context, ChoicenessActivity.class);
                // Opens a fixed web address in ChoicenessActivity with a fixed title.
                intent.putExtra("url", "http://api.clinic-app.example/Mobile/Common/Ranks");
                intent.putExtra("title", "\u533b\u9662\u6392\u961f");
                context.startActivity(intent);
                break;
            case R.id.rl_maria_four:
                context.startActivity(new Intent(context, FourDimensionalActivity.class));
                break;
            case R.id.rl_maria_appointment:/* appointment registration clicked */
                context.startActivity(new Intent(context, AppointmentActivity.class));
                break;
            case R.id.rl_maria_doctor:/* expert classroom clicked */
                context.startActivity(new Intent(context, DoctorClassroom.class));
                break;
            default:
                break;
        }
    }

		/**
		 * Handles every load-more response, both uxMaria and recommend alike, without checking
		 * action. Each response is parsed as a RecommendBean.
		 */
		private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				try {
					// Gson yields null for an empty body. A malformed body throws, is caught below
					// and leaves the list and hasMoreData unchanged.
					RecommendBean newPDB = GsonUtil.getInstance().fromJson(result, RecommendBean.class);
					if (newPDB != null) {
						recommendBeen.add(newPDB);
						adapter.notifyDataSetChanged();
						// The refresh closes here only on a non-null result. Otherwise the posted
						// timeout closes it.
						sv_maria.onRefreshComplete();
					}
					// A single null result stops all further paging until initDatas runs again.
					if (newPDB == null) {
						hasMoreData = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

    /**
     * Builds the first-load callback, which routes each response by the action string given when
     * the request was sent.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "uxMaria":
                        // A null or empty array leaves the lists unchanged and does not close the
                        // refresh.
                        List<DoctorClassroomBean> doctorClassroomBeen = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                        if (doctorClassroomBeen != null && doctorClassroomBeen.size() > 0) {
                            dcb.addAll(doctorClassroomBeen);
                            adapter.notifyDataSetChanged();
						sv_maria.onRefreshComplete();
                        }
                        break;
					case "recommend":
						// Each recommend response adds one element, and so one row, to
						// recommendBeen.
						RecommendBean newPDB = GsonUtil.getInstance().fromJson(result, RecommendBean.class);
						if (newPDB != null) {
							recommendBeen.add(newPDB);
							adapter.notifyDataSetChanged();
							sv_maria.onRefreshComplete();
						}
						break;
                }
            }
        };
    }
	/**
	 * Caches one row's views so that recycled rows skip findViewById. Only the fields assigned in
	 * getView are read.
	 */
	private class ViewHolder {
		private CircularImage iv_head;
		private TextView name;
		private TextView time;
		private TextView tv_circle_name;
		private TextView title;
		private GridView gv_post_pics;
		private TextView tv_popularity;
		private TextView tv_comment;
		private ImageView iv_0;
		private LinearLayout ll_post;
		private TextView tv_time;
		private ImageView iv_home_bg;
		private TextView tv_home_text;
		private ImageView iv_add_delete;
		private ImageView iv_home_add;
		private LinearLayout ll_question;
		private CircularImage ci_entire_head;
		private TextView tv_entire_name;
		private TextView tv_entire_yunz;
		private TextView tv_entire_content;
		private TextView tv_entire_number;
		private TextView tv_entire_time;
	}
}
