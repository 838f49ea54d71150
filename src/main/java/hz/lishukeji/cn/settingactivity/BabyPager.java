/*
 * Builds a settings page of seventeen entries, indexed 0 to 16, each of which the user can hide or
 * bring back, and keeps every choice in the private SharedPreferences file "baby" under the key
 * "baby" plus the index. Every index has two rows, ll_baby_N and ll_baby_Ns, with tappable images
 * iv_baby_N and iv_baby_Ns. initView inflates the layout and fills every annotated field, so it
 * must run before initData, which opens the preferences, makes this object the click listener of
 * all 34 images and sets each pair from its stored string. onClick then flips a single pair and
 * stores "0" or "1" for that index.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;

/**
 * Overrides the initView and initData hooks of BasePager and serves as its own click listener, so
 * one onClick handles all 34 images by switching on the view id.
 */
public class BabyPager extends BasePager implements View.OnClickListener {

    @ViewInject(R.id.iv_baby_0)
    private ImageView iv_baby_0;
    @ViewInject(R.id.iv_baby_1)
    private ImageView iv_baby_1;
    @ViewInject(R.id.iv_baby_2)
    private ImageView iv_baby_2;
    @ViewInject(R.id.iv_baby_3)
    private ImageView iv_baby_3;
    @ViewInject(R.id.iv_baby_4)
    private ImageView iv_baby_4;
    @ViewInject(R.id.iv_baby_5)
    private ImageView iv_baby_5;
    @ViewInject(R.id.iv_baby_6)
    private ImageView iv_baby_6;
    @ViewInject(R.id.iv_baby_7)
    private ImageView iv_baby_7;
    @ViewInject(R.id.iv_baby_8)
    private ImageView iv_baby_8;
    @ViewInject(R.id.iv_baby_9)
    private ImageView iv_baby_9;
    @ViewInject(R.id.iv_baby_10)
    private ImageView iv_baby_10;
    @ViewInject(R.id.iv_baby_11)
    private ImageView iv_baby_11;
    @ViewInject(R.id.iv_baby_12)
    private ImageView iv_baby_12;
    @ViewInject(R.id.iv_baby_13)
    private ImageView iv_baby_13;
    @ViewInject(R.id.iv_baby_14)
    private ImageView iv_baby_14;
    @ViewInject(R.id.iv_baby_15)
    private ImageView iv_baby_15;
    @ViewInject(R.id.iv_baby_16)
    private ImageView iv_baby_16;
    /**
     * Images of the alternate rows; a tap on iv_baby_Ns reverses the hide, bringing ll_baby_N back
     * and storing "1" for that index.
     */
    @ViewInject(R.id.iv_baby_0s)
    private ImageView iv_baby_0s;
    @ViewInject(R.id.iv_baby_1s)
    private ImageView iv_baby_1s;
    @ViewInject(R.id.iv_baby_2s)
    private ImageView iv_baby_2s;
    @ViewInject(R.id.iv_baby_3s)
    private ImageView iv_baby_3s;
    @ViewInject(R.id.iv_baby_4s)
    private ImageView iv_baby_4s;
    @ViewInject(R.id.iv_baby_5s)
    private ImageView iv_baby_5s;
    @ViewInject(R.id.iv_baby_6s)
    private ImageView iv_baby_6s;
    @ViewInject(R.id.iv_baby_7s)
    private ImageView iv_baby_7s;
    @ViewInject(R.id.iv_baby_8s)
    private ImageView iv_baby_8s;
    @ViewInject(R.id.iv_baby_9s)
    private ImageView iv_baby_9s;
    @ViewInject(R.id.iv_baby_10s)
    private ImageView iv_baby_10s;
    @ViewInject(R.id.iv_baby_11s)
    private ImageView iv_baby_11s;
    @ViewInject(R.id.iv_baby_12s)
    private ImageView iv_baby_12s;
    @ViewInject(R.id.iv_baby_13s)
    private ImageView iv_baby_13s;
    @ViewInject(R.id.iv_baby_14s)
    private ImageView iv_baby_14s;
    @ViewInject(R.id.iv_baby_15s)
    private ImageView iv_baby_15s;
    @ViewInject(R.id.iv_baby_16s)
    private ImageView iv_baby_16s;
    /**
     * Row containers declared as N and Ns pairs; this class sets visibility only on these rows,
     * never on the images, and every write leaves one row of a pair GONE and the other VISIBLE.
     */
    @ViewInject(R.id.ll_baby_0)
    private LinearLayout ll_baby_0;
    @ViewInject(R.id.ll_baby_0s)
    private LinearLayout ll_baby_0s;
    @ViewInject(R.id.ll_baby_1)
    private LinearLayout ll_baby_1;
    @ViewInject(R.id.ll_baby_1s)
    private LinearLayout ll_baby_1s;
    @ViewInject(R.id.ll_baby_2)
    private LinearLayout ll_baby_2;
    @ViewInject(R.id.ll_baby_2s)
    private LinearLayout ll_baby_2s;
    @ViewInject(R.id.ll_baby_3)
    private LinearLayout ll_baby_3;
    @ViewInject(R.id.ll_baby_3s)
    private LinearLayout ll_baby_3s;
    @ViewInject(R.id.ll_baby_4)
    private LinearLayout ll_baby_4;
    @ViewInject(R.id.ll_baby_4s)
    private LinearLayout ll_baby_4s;
    @ViewInject(R.id.ll_baby_5)
    private LinearLayout ll_baby_5;
    @ViewInject(R.id.ll_baby_5s)
    private LinearLayout ll_baby_5s;
    @ViewInject(R.id.ll_baby_6)
    private LinearLayout ll_baby_6;
    @ViewInject(R.id.ll_baby_6s)
    private LinearLayout ll_baby_6s;
    @ViewInject(R.id.ll_baby_7)
    private LinearLayout ll_baby_7;
    @ViewInject(R.id.ll_baby_7s)
    private LinearLayout ll_baby_7s;
    @ViewInject(R.id.ll_baby_8)
    private LinearLayout ll_baby_8;
    @ViewInject(R.id.ll_baby_8s)
    private LinearLayout ll_baby_8s;
    @ViewInject(R.id.ll_baby_9)
    private LinearLayout ll_baby_9;
    @ViewInject(R.id.ll_baby_9s)
    private LinearLayout ll_baby_9s;
    @ViewInject(R.id.ll_baby_10)
    private LinearLayout ll_baby_10;
    @ViewInject(R.id.ll_baby_10s)
    private LinearLayout ll_baby_10s;
    @ViewInject(R.id.ll_baby_11)
    private LinearLayout ll_baby_11;
    @ViewInject(R.id.ll_baby_11s)
    private LinearLayout ll_baby_11s;
    @ViewInject(R.id.ll_baby_12)
    private LinearLayout ll_baby_12;
    @ViewInject(R.id.ll_baby_12s)
    private LinearLayout ll_baby_12s;
    @ViewInject(R.id.ll_baby_13)
    private LinearLayout ll_baby_13;
    @ViewInject(R.id.ll_baby_13s)
    private LinearLayout ll_baby_13s;
    @ViewInject(R.id.ll_baby_14)
    private LinearLayout ll_baby_14;
    @ViewInject(R.id.ll_baby_14s)
    private LinearLayout ll_baby_14s;
    @ViewInject(R.id.ll_baby_15)
    private LinearLayout ll_baby_15;
    @ViewInject(R.id.ll_baby_15s)
    private LinearLayout ll_baby_15s;
    @ViewInject(R.id.ll_baby_16)
    private LinearLayout ll_baby_16;
    @ViewInject(R.id.ll_baby_16s)
    private LinearLayout ll_baby_16s;

    /**
     * Handle to the "baby" preferences file, null until initData assigns it; onClick reads it
     * without a check, which holds because the click listeners are attached only after the
     * assignment.
     */
    private SharedPreferences sp;

    /**
     * Only passes the context up; the context field read in initView and initData is inherited
     * from BasePager, not set here.
     */
    public BabyPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the caller decides where the returned view is attached.
        View view = View.inflate(context, R.layout.setting_baby, null);
        // Looks up every @ViewInject id inside view and stores the result in its field; without
        // this call all 68 view fields stay null and initData throws a NullPointerException on its
        // first setOnClickListener.
        ViewUtils.inject(this, view);
        // initData works on the fields injected from this same view, so the caller has to show
        // this view and not inflate another.
        return view;
    }

    /**
     * Restores the page from storage: for each index the stored string is read once and decides
     * which row of the pair is shown.
     */
    @Override
    public void initData() {
        // Assigned before any listener is registered, since onClick reads sp and would otherwise
        // find null; MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences("baby", Context.MODE_PRIVATE);
        // Every image, normal and alternate, routes to the same onClick; an image not registered
        // here would not respond to taps at all.
        iv_baby_0.setOnClickListener(this);
        iv_baby_1.setOnClickListener(this);
        iv_baby_2.setOnClickListener(this);
        iv_baby_3.setOnClickListener(this);
        iv_baby_4.setOnClickListener(this);
        iv_baby_5.setOnClickListener(this);
        iv_baby_6.setOnClickListener(this);
        iv_baby_7.setOnClickListener(this);
        iv_baby_8.setOnClickListener(this);
        iv_baby_9.setOnClickListener(this);
        iv_baby_10.setOnClickListener(this);
        iv_baby_11.setOnClickListener(this);
        iv_baby_12.setOnClickListener(this);
        iv_baby_13.setOnClickListener(this);
        iv_baby_14.setOnClickListener(this);
        iv_baby_15.setOnClickListener(this);
        iv_baby_16.setOnClickListener(this);
        iv_baby_0s.setOnClickListener(this);
        iv_baby_1s.setOnClickListener(this);
        iv_baby_2s.setOnClickListener(this);
        iv_baby_3s.setOnClickListener(this);
        iv_baby_4s.setOnClickListener(this);
        iv_baby_5s.setOnClickListener(this);
        iv_baby_6s.setOnClickListener(this);
        iv_baby_7s.setOnClickListener(this);
        iv_baby_8s.setOnClickListener(this);
        iv_baby_9s.setOnClickListener(this);
        iv_baby_10s.setOnClickListener(this);
        iv_baby_11s.setOnClickListener(this);
        iv_baby_12s.setOnClickListener(this);
        iv_baby_13s.setOnClickListener(this);
        iv_baby_14s.setOnClickListener(this);
        iv_baby_15s.setOnClickListener(this);
        iv_baby_16s.setOnClickListener(this);
        // Only the exact string "0" hides the normal row; a missing key reads as "" and any other
        // value, such as "1", lands in the else branch. Example: on a fresh install "baby0" is
        // absent, so ll_baby_0 shows and ll_baby_0s is gone.
        if (sp.getString("baby0", "").equals("0")) {
            ll_baby_0.setVisibility(View.GONE);
            ll_baby_0s.setVisibility(View.VISIBLE);
        } else {
            // Both rows are set in each branch, so the pair ends up consistent whatever visibility
            // the layout gave them at inflation.
            ll_baby_0s.setVisibility(View.GONE);
            ll_baby_0.setVisibility(View.VISIBLE);
        }
        // Example for index 1: with "baby1" stored as "0" after an earlier hide, ll_baby_1 is gone
        // and ll_baby_1s visible; with "1" stored after a restore the reverse holds.
        if (sp.getString("baby1", "").equals("0")) {
            ll_baby_1.setVisibility(View.GONE);
            ll_baby_1s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_1s.setVisibility(View.GONE);
            ll_baby_1.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby2", "").equals("0")) {
            ll_baby_2.setVisibility(View.GONE);
            ll_baby_2s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_2s.setVisibility(View.GONE);
            ll_baby_2.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby3", "").equals("0")) {
            ll_baby_3.setVisibility(View.GONE);
            ll_baby_3s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_3s.setVisibility(View.GONE);
            ll_baby_3.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby4", "").equals("0")) {
            ll_baby_4.setVisibility(View.GONE);
            ll_baby_4s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_4s.setVisibility(View.GONE);
            ll_baby_4.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby5", "").equals("0")) {
            ll_baby_5.setVisibility(View.GONE);
            ll_baby_5s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_5s.setVisibility(View.GONE);
            ll_baby_5.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby6", "").equals("0")) {
            ll_baby_6.setVisibility(View.GONE);
            ll_baby_6s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_6s.setVisibility(View.GONE);
            ll_baby_6.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby7", "").equals("0")) {
            ll_baby_7.setVisibility(View.GONE);
            ll_baby_7s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_7s.setVisibility(View.GONE);
            ll_baby_7.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby8", "").equals("0")) {
            ll_baby_8.setVisibility(View.GONE);
            ll_baby_8s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_8s.setVisibility(View.GONE);
            ll_baby_8.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby9", "").equals("0")) {
            ll_baby_9.setVisibility(View.GONE);
            ll_baby_9s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_9s.setVisibility(View.GONE);
            ll_baby_9.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby10", "").equals("0")) {
            ll_baby_10.setVisibility(View.GONE);
            ll_baby_10s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_10s.setVisibility(View.GONE);
            ll_baby_10.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby11", "").equals("0")) {
            ll_baby_11.setVisibility(View.GONE);
            ll_baby_11s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_11s.setVisibility(View.GONE);
            ll_baby_11.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby12", "").equals("0")) {
            ll_baby_12.setVisibility(View.GONE);
            ll_baby_12s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_12s.setVisibility(View.GONE);
            ll_baby_12.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby13", "").equals("0")) {
            ll_baby_13.setVisibility(View.GONE);
            ll_baby_13s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_13s.setVisibility(View.GONE);
            ll_baby_13.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby14", "").equals("0")) {
            ll_baby_14.setVisibility(View.GONE);
            ll_baby_14s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_14s.setVisibility(View.GONE);
            ll_baby_14.setVisibility(View.VISIBLE);
        }
        if (sp.getString("baby15", "").equals("0")) {
            ll_baby_15.setVisibility(View.GONE);
            ll_baby_15s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_15s.setVisibility(View.GONE);
            ll_baby_15.setVisibility(View.VISIBLE);
        }
        // Last of the seventeen identical blocks; an added index needs its own key here, its own
        // pair of rows and images, and matching hide and restore cases in onClick.
        if (sp.getString("baby16", "").equals("0")) {
            ll_baby_16.setVisibility(View.GONE);
            ll_baby_16s.setVisibility(View.VISIBLE);
        } else {
            ll_baby_16s.setVisibility(View.GONE);
            ll_baby_16.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each case changes at most one pair and one key, and its guard makes a repeated tap on an
     * already flipped pair do nothing.
     */
    @Override
    public void onClick(View v) {
        // Ids without a case fall to default, where nothing is changed or stored.
        switch (v.getId()) {
            //不显示
            case R.id.iv_baby_0:
                // The fallback "1" counts a missing key as shown, so the first hide works on a
                // fresh install. Worked case: "baby0" absent, tap iv_baby_0, the read gives "1",
                // ll_baby_0 goes, "0" is stored and ll_baby_0s appears; a second tap reads "0" and
                // changes nothing.
                if (sp.getString("baby0", "1").equals("1")) {
                    ll_baby_0.setVisibility(View.GONE);
                    // apply updates the in-memory preferences at once and writes the file in the
                    // background, so the next getString already returns "0" even if the disk write
                    // is still pending.
                    sp.edit().putString("baby0", "0").apply();
                    ll_baby_0s.setVisibility(View.VISIBLE);
                }
                // Without this break a hide tap would fall into the next index's case and flip
                // that pair as well.
                break;
            // Cases 1 to 16 repeat the index-0 pattern, each with its own key, image id and row
            // pair, so the key string and the fields in one case must share one index.
            case R.id.iv_baby_1:
                if (sp.getString("baby1", "1").equals("1")) {
                    ll_baby_1.setVisibility(View.GONE);
                    sp.edit().putString("baby1", "0").apply();
                    ll_baby_1s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_2:
                if (sp.getString("baby2", "1").equals("1")) {
                    ll_baby_2.setVisibility(View.GONE);
                    sp.edit().putString("baby2", "0").apply();
                    ll_baby_2s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_3:
                if (sp.getString("baby3", "1").equals("1")) {
                    ll_baby_3.setVisibility(View.GONE);
                    sp.edit().putString("baby3", "0").apply();
                    ll_baby_3s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_4:
                if (sp.getString("baby4", "1").equals("1")) {
                    ll_baby_4.setVisibility(View.GONE);
                    sp.edit().putString("baby4", "0").apply();
                    ll_baby_4s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_5:
                if (sp.getString("baby5", "1").equals("1")) {
                    ll_baby_5.setVisibility(View.GONE);
                    sp.edit().putString("baby5", "0").apply();
                    ll_baby_5s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_6:
                if (sp.getString("baby6", "1").equals("1")) {
                    ll_baby_6.setVisibility(View.GONE);
                    sp.edit().putString("baby6", "0").apply();
                    ll_baby_6s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_7:
                if (sp.getString("baby7", "1").equals("1")) {
                    ll_baby_7.setVisibility(View.GONE);
                    sp.edit().putString("baby7", "0").apply();
                    ll_baby_7s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_8:
                if (sp.getString("baby8", "1").equals("1")) {
                    ll_baby_8.setVisibility(View.GONE);
                    sp.edit().putString("baby8", "0").apply();
                    ll_baby_8s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_9:
                if (sp.getString("baby9", "1").equals("1")) {
                    ll_baby_9.setVisibility(View.GONE);
                    sp.edit().putString("baby9", "0").apply();
                    ll_baby_9s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_10:
                if (sp.getString("baby10", "1").equals("1")) {
                    ll_baby_10.setVisibility(View.GONE);
                    sp.edit().putString("baby10", "0").apply();
                    ll_baby_10s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_11:
                if (sp.getString("baby11", "1").equals("1")) {
                    ll_baby_11.setVisibility(View.GONE);
                    sp.edit().putString("baby11", "0").apply();
                    ll_baby_11s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_12:
                if (sp.getString("baby12", "1").equals("1")) {
                    ll_baby_12.setVisibility(View.GONE);
                    sp.edit().putString("baby12", "0").apply();
                    ll_baby_12s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_13:
                if (sp.getString("baby13", "1").equals("1")) {
                    ll_baby_13.setVisibility(View.GONE);
                    sp.edit().putString("baby13", "0").apply();
                    ll_baby_13s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_14:
                if (sp.getString("baby14", "1").equals("1")) {
                    ll_baby_14.setVisibility(View.GONE);
                    sp.edit().putString("baby14", "0").apply();
                    ll_baby_14s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_15:
                if (sp.getString("baby15", "1").equals("1")) {
                    ll_baby_15.setVisibility(View.GONE);
                    sp.edit().putString("baby15", "0").apply();
                    ll_baby_15s.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_16:
                if (sp.getString("baby16", "1").equals("1")) {
                    ll_baby_16.setVisibility(View.GONE);
                    sp.edit().putString("baby16", "0").apply();
                    ll_baby_16s.setVisibility(View.VISIBLE);
                }
                break;
            //恢复显示
            case R.id.iv_baby_0s:
                // Here the fallback is "0", so a missing key counts as hidden and this tap shows
                // ll_baby_0 and stores "1". A stored value other than "0" or "1" fails both
                // guards, so neither image of that index changes anything, while initData still
                // shows the normal row.
                if (sp.getString("baby0", "0").equals("0")) {
                    ll_baby_0s.setVisibility(View.GONE);
                    // "1" is written rather than the key removed, so the hide guard for this index
                    // passes on its next tap and the restore guard fails, keeping the pair
                    // toggling in step with the stored value.
                    sp.edit().putString("baby0", "1").apply();
                    ll_baby_0.setVisibility(View.VISIBLE);
                }
                break;
            // Restore cases 1 to 16 mirror the index-0 case, each reading and writing only its own
            // key.
            case R.id.iv_baby_1s:
                if (sp.getString("baby1", "0").equals("0")) {
                    ll_baby_1s.setVisibility(View.GONE);
                    sp.edit().putString("baby1", "1").apply();
                    ll_baby_1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_2s:
                if (sp.getString("baby2", "0").equals("0")) {
                    ll_baby_2s.setVisibility(View.GONE);
                    sp.edit().putString("baby2", "1").apply();
                    ll_baby_2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_3s:
                if (sp.getString("baby3", "0").equals("0")) {
                    ll_baby_3s.setVisibility(View.GONE);
                    sp.edit().putString("baby3", "1").apply();
                    ll_baby_3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_4s:
                if (sp.getString("baby4", "0").equals("0")) {
                    ll_baby_4s.setVisibility(View.GONE);
                    sp.edit().putString("baby4", "1").apply();
                    ll_baby_4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_5s:
                if (sp.getString("baby5", "0").equals("0")) {
                    ll_baby_5s.setVisibility(View.GONE);
                    sp.edit().putString("baby5", "1").apply();
                    ll_baby_5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_6s:
                if (sp.getString("baby6", "0").equals("0")) {
                    ll_baby_6s.setVisibility(View.GONE);
                    sp.edit().putString("baby6", "1").apply();
                    ll_baby_6.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_7s:
                if (sp.getString("baby7", "0").equals("0")) {
                    ll_baby_7s.setVisibility(View.GONE);
                    sp.edit().putString("baby7", "1").apply();
                    ll_baby_7.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_8s:
                if (sp.getString("baby8", "0").equals("0")) {
                    ll_baby_8s.setVisibility(View.GONE);
                    sp.edit().putString("baby8", "1").apply();
                    ll_baby_8.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_9s:
                if (sp.getString("baby9", "0").equals("0")) {
                    ll_baby_9s.setVisibility(View.GONE);
                    sp.edit().putString("baby9", "1").apply();
                    ll_baby_9.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_10s:
                if (sp.getString("baby10", "0").equals("0")) {
                    ll_baby_10s.setVisibility(View.GONE);
                    sp.edit().putString("baby10", "1").apply();
                    ll_baby_10.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_11s:
                if (sp.getString("baby11", "0").equals("0")) {
                    ll_baby_11s.setVisibility(View.GONE);
                    sp.edit().putString("baby11", "1").apply();
                    ll_baby_11.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_12s:
                if (sp.getString("baby12", "0").equals("0")) {
                    ll_baby_12s.setVisibility(View.GONE);
                    sp.edit().putString("baby12", "1").apply();
                    ll_baby_12.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_13s:
                if (sp.getString("baby13", "0").equals("0")) {
                    ll_baby_13s.setVisibility(View.GONE);
                    sp.edit().putString("baby13", "1").apply();
                    ll_baby_13.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_14s:
                if (sp.getString("baby14", "0").equals("0")) {
                    ll_baby_14s.setVisibility(View.GONE);
                    sp.edit().putString("baby14", "1").apply();
                    ll_baby_14.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_15s:
                if (sp.getString("baby15", "0").equals("0")) {
                    ll_baby_15s.setVisibility(View.GONE);
                    sp.edit().putString("baby15", "1").apply();
                    ll_baby_15.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_baby_16s:
                if (sp.getString("baby16", "0").equals("0")) {
                    ll_baby_16s.setVisibility(View.GONE);
                    sp.edit().putString("baby16", "1").apply();
                    ll_baby_16.setVisibility(View.VISIBLE);
                }
                break;
            // Reached only for ids not listed above; no row or key changes.
            default:
                break;
        }
    }
}
