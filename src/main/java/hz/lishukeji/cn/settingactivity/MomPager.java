/*
 * Shows a settings page of nineteen numbered rows, 0 through 18, and saves each row's on or off
 * state across app restarts in the private preferences file "mom", under the keys mom0 to mom18
 * with the values "0" or "1". Each row has two alternative layouts, the plain ll_mom_N and the
 * suffixed ll_mom_Ns, and at most one of the two is visible at a time. initView inflates the
 * layout and fills every injected field, initData opens the preferences, registers the click
 * listeners and restores the saved visibility, and onClick switches one row and writes its new
 * value. initView must run before initData, because initData dereferences the injected fields.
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
 * Acts as its own click listener for all thirty-eight images, so one onClick method tells them
 * apart by view id instead of using one anonymous listener per image.
 */
public class MomPager extends BasePager implements View.OnClickListener {

    /**
     * Plain layout for row 0; initData shows it whenever the stored mom0 value is anything other
     * than "0", including when the key has never been written.
     */
    @ViewInject(R.id.ll_mom_0)
    private LinearLayout ll_mom_0;

    /**
     * Image whose click moves row 0 from the plain layout to the suffixed one and stores "0" under
     * mom0.
     */
    @ViewInject(R.id.iv_setting_0)
    private ImageView iv_setting_0;

    /**
     * Suffixed layout for row 0; it is visible exactly when mom0 holds "0", as set up by initData
     * and kept in step by onClick.
     */
    @ViewInject(R.id.ll_mom_0s)
    private LinearLayout ll_mom_0s;

    /**
     * Image whose click moves row 0 back from the suffixed layout to the plain one and stores "1"
     * under mom0.
     */
    @ViewInject(R.id.iv_setting_0s)
    private ImageView iv_setting_0s;

    /**
     * Rows 1 to 18 repeat the row-0 pattern of four fields, and each index N pairs with the
     * preference key "mom" + N; a new row needs its four fields, its two listener registrations, a
     * restore block in initData and two cases in onClick.
     */
    @ViewInject(R.id.ll_mom_1)
    private LinearLayout ll_mom_1;

    @ViewInject(R.id.iv_setting_1)
    private ImageView iv_setting_1;

    @ViewInject(R.id.ll_mom_1s)
    private LinearLayout ll_mom_1s;

    @ViewInject(R.id.iv_setting_1s)
    private ImageView iv_setting_1s;

    @ViewInject(R.id.ll_mom_2)
    private LinearLayout ll_mom_2;

    @ViewInject(R.id.iv_setting_2)
    private ImageView iv_setting_2;

    @ViewInject(R.id.ll_mom_2s)
    private LinearLayout ll_mom_2s;

    @ViewInject(R.id.iv_setting_2s)
    private ImageView iv_setting_2s;

    @ViewInject(R.id.ll_mom_3)
    private LinearLayout ll_mom_3;

    @ViewInject(R.id.iv_setting_3)
    private ImageView iv_setting_3;

    @ViewInject(R.id.ll_mom_3s)
    private LinearLayout ll_mom_3s;

    @ViewInject(R.id.iv_setting_3s)
    private ImageView iv_setting_3s;

    @ViewInject(R.id.ll_mom_4)
    private LinearLayout ll_mom_4;

    @ViewInject(R.id.iv_setting_4)
    private ImageView iv_setting_4;

    @ViewInject(R.id.ll_mom_4s)
    private LinearLayout ll_mom_4s;

    @ViewInject(R.id.iv_setting_4s)
    private ImageView iv_setting_4s;

    @ViewInject(R.id.ll_mom_5)
    private LinearLayout ll_mom_5;

    @ViewInject(R.id.iv_setting_5)
    private ImageView iv_setting_5;

    @ViewInject(R.id.ll_mom_5s)
    private LinearLayout ll_mom_5s;

    @ViewInject(R.id.iv_setting_5s)
    private ImageView iv_setting_5s;

    @ViewInject(R.id.ll_mom_6)
    private LinearLayout ll_mom_6;

    @ViewInject(R.id.iv_setting_6)
    private ImageView iv_setting_6;

    @ViewInject(R.id.ll_mom_6s)
    private LinearLayout ll_mom_6s;

    @ViewInject(R.id.iv_setting_6s)
    private ImageView iv_setting_6s;

    @ViewInject(R.id.ll_mom_7)
    private LinearLayout ll_mom_7;

    @ViewInject(R.id.iv_setting_7)
    private ImageView iv_setting_7;

    @ViewInject(R.id.ll_mom_7s)
    private LinearLayout ll_mom_7s;

    @ViewInject(R.id.iv_setting_7s)
    private ImageView iv_setting_7s;

    @ViewInject(R.id.ll_mom_8)
    private LinearLayout ll_mom_8;

    @ViewInject(R.id.iv_setting_8)
    private ImageView iv_setting_8;

    @ViewInject(R.id.ll_mom_8s)
    private LinearLayout ll_mom_8s;

    @ViewInject(R.id.iv_setting_8s)
    private ImageView iv_setting_8s;

    @ViewInject(R.id.ll_mom_9)
    private LinearLayout ll_mom_9;

    @ViewInject(R.id.iv_setting_9)
    private ImageView iv_setting_9;

    @ViewInject(R.id.ll_mom_9s)
    private LinearLayout ll_mom_9s;

    @ViewInject(R.id.iv_setting_9s)
    private ImageView iv_setting_9s;

    @ViewInject(R.id.ll_mom_10)
    private LinearLayout ll_mom_10;

    @ViewInject(R.id.iv_setting_10)
    private ImageView iv_setting_10;

    @ViewInject(R.id.ll_mom_10s)
    private LinearLayout ll_mom_10s;

    @ViewInject(R.id.iv_setting_10s)
    private ImageView iv_setting_10s;

    @ViewInject(R.id.ll_mom_11)
    private LinearLayout ll_mom_11;

    @ViewInject(R.id.iv_setting_11)
    private ImageView iv_setting_11;

    @ViewInject(R.id.ll_mom_11s)
    private LinearLayout ll_mom_11s;

    @ViewInject(R.id.iv_setting_11s)
    private ImageView iv_setting_11s;

    @ViewInject(R.id.ll_mom_12)
    private LinearLayout ll_mom_12;

    @ViewInject(R.id.iv_setting_12)
    private ImageView iv_setting_12;

    @ViewInject(R.id.ll_mom_12s)
    private LinearLayout ll_mom_12s;

    @ViewInject(R.id.iv_setting_12s)
    private ImageView iv_setting_12s;

    @ViewInject(R.id.ll_mom_13)
    private LinearLayout ll_mom_13;

    @ViewInject(R.id.iv_setting_13)
    private ImageView iv_setting_13;

    @ViewInject(R.id.ll_mom_13s)
    private LinearLayout ll_mom_13s;

    @ViewInject(R.id.iv_setting_13s)
    private ImageView iv_setting_13s;

    @ViewInject(R.id.ll_mom_14)
    private LinearLayout ll_mom_14;

    @ViewInject(R.id.iv_setting_14)
    private ImageView iv_setting_14;

    @ViewInject(R.id.ll_mom_14s)
    private LinearLayout ll_mom_14s;

    @ViewInject(R.id.iv_setting_14s)
    private ImageView iv_setting_14s;

    @ViewInject(R.id.ll_mom_15)
    private LinearLayout ll_mom_15;

    @ViewInject(R.id.iv_setting_15)
    private ImageView iv_setting_15;

    @ViewInject(R.id.ll_mom_15s)
    private LinearLayout ll_mom_15s;

    @ViewInject(R.id.iv_setting_15s)
    private ImageView iv_setting_15s;

    @ViewInject(R.id.ll_mom_16)
    private LinearLayout ll_mom_16;

    @ViewInject(R.id.iv_setting_16)
    private ImageView iv_setting_16;

    @ViewInject(R.id.ll_mom_16s)
    private LinearLayout ll_mom_16s;

    @ViewInject(R.id.iv_setting_16s)
    private ImageView iv_setting_16s;

    @ViewInject(R.id.ll_mom_17)
    private LinearLayout ll_mom_17;

    @ViewInject(R.id.iv_setting_17)
    private ImageView iv_setting_17;

    @ViewInject(R.id.ll_mom_17s)
    private LinearLayout ll_mom_17s;

    @ViewInject(R.id.iv_setting_17s)
    private ImageView iv_setting_17s;

    @ViewInject(R.id.ll_mom_18)
    private LinearLayout ll_mom_18;

    @ViewInject(R.id.iv_setting_18)
    private ImageView iv_setting_18;

    @ViewInject(R.id.ll_mom_18s)
    private LinearLayout ll_mom_18s;

    @ViewInject(R.id.iv_setting_18s)
    private ImageView iv_setting_18s;

    /**
     * Handle to the "mom" preferences file; it stays null until initData runs, so onClick depends
     * on initData having been called before any click is delivered.
     */
    private SharedPreferences sp;

    /**
     * Only hands the context to BasePager; the context field that initView and initData read comes
     * from the superclass.
     */
    public MomPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflates with a null parent, so the returned view is not attached to any container and
        // the caller decides where it goes.
        View view = View.inflate(context, R.layout.setting_mom, null);
        // Fills every @ViewInject field by looking up its resource id inside the inflated view;
        // until this line runs all row fields are null, and an id missing from setting_mom would
        // leave that field null and make initData fail when it registers that field's listener.
        ViewUtils.inject(this, view);
        // Returns the same view that was injected, so the fields refer to the views that are
        // actually on screen.
        return view;
    }

    @Override
    public void initData() {
        // Opens the file in private mode. Every MomPager instance gets the same stored values, so
        // a change made through one instance is read by the next one that calls initData.
        sp = context.getSharedPreferences("mom", Context.MODE_PRIVATE);
        // Registers this object on the nineteen plain-side images; onClick tells them apart by
        // resource id.
        iv_setting_0.setOnClickListener(this);
        iv_setting_1.setOnClickListener(this);
        iv_setting_2.setOnClickListener(this);
        iv_setting_3.setOnClickListener(this);
        iv_setting_4.setOnClickListener(this);
        iv_setting_5.setOnClickListener(this);
        iv_setting_6.setOnClickListener(this);
        iv_setting_7.setOnClickListener(this);
        iv_setting_8.setOnClickListener(this);
        iv_setting_9.setOnClickListener(this);
        iv_setting_10.setOnClickListener(this);
        iv_setting_11.setOnClickListener(this);
        iv_setting_12.setOnClickListener(this);
        iv_setting_13.setOnClickListener(this);
        iv_setting_14.setOnClickListener(this);
        iv_setting_15.setOnClickListener(this);
        iv_setting_16.setOnClickListener(this);
        iv_setting_17.setOnClickListener(this);
        iv_setting_18.setOnClickListener(this);

        // Registers the nineteen suffixed-side images as well, for thirty-eight listeners in all,
        // one for every id handled by the switch in onClick.
        iv_setting_0s.setOnClickListener(this);
        iv_setting_1s.setOnClickListener(this);
        iv_setting_2s.setOnClickListener(this);
        iv_setting_3s.setOnClickListener(this);
        iv_setting_4s.setOnClickListener(this);
        iv_setting_5s.setOnClickListener(this);
        iv_setting_6s.setOnClickListener(this);
        iv_setting_7s.setOnClickListener(this);
        iv_setting_8s.setOnClickListener(this);
        iv_setting_9s.setOnClickListener(this);
        iv_setting_10s.setOnClickListener(this);
        iv_setting_11s.setOnClickListener(this);
        iv_setting_12s.setOnClickListener(this);
        iv_setting_13s.setOnClickListener(this);
        iv_setting_14s.setOnClickListener(this);
        iv_setting_15s.setOnClickListener(this);
        iv_setting_16s.setOnClickListener(this);
        iv_setting_17s.setOnClickListener(this);
        iv_setting_18s.setOnClickListener(this);

        // Restores row 0 from storage with "" as the default, so only an exact "0" selects the
        // suffixed layout. For example, a missing key gives "", which is not "0", so ll_mom_0 is
        // shown. A stored "1" or any other text also shows the plain layout.
        if (sp.getString("mom0", "").equals("0")) {
            // Each branch sets both layouts explicitly, GONE first and then VISIBLE, so the result
            // does not depend on the visibility values written in the XML.
            ll_mom_0.setVisibility(View.GONE);
            ll_mom_0s.setVisibility(View.VISIBLE);

        } else {
            // The else branch covers both "1" and a missing key, which matches onClick, where a
            // missing key is treated as "1" on the plain side.
            ll_mom_0s.setVisibility(View.GONE);
            ll_mom_0.setVisibility(View.VISIBLE);
        }
        // Rows 1 to 18 repeat the same check with their own key; they run in row order, and no
        // row's result affects another.
        if (sp.getString("mom1", "").equals("0")) {
            ll_mom_1.setVisibility(View.GONE);
            ll_mom_1s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_1s.setVisibility(View.GONE);
            ll_mom_1.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom2", "").equals("0")) {
            ll_mom_2.setVisibility(View.GONE);
            ll_mom_2s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_2s.setVisibility(View.GONE);
            ll_mom_2.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom3", "").equals("0")) {
            ll_mom_3.setVisibility(View.GONE);
            ll_mom_3s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_3s.setVisibility(View.GONE);
            ll_mom_3.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom4", "").equals("0")) {
            ll_mom_4.setVisibility(View.GONE);
            ll_mom_4s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_4s.setVisibility(View.GONE);
            ll_mom_4.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom5", "").equals("0")) {
            ll_mom_5.setVisibility(View.GONE);
            ll_mom_5s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_5s.setVisibility(View.GONE);
            ll_mom_5.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom6", "").equals("0")) {
            ll_mom_6.setVisibility(View.GONE);
            ll_mom_6s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_6s.setVisibility(View.GONE);
            ll_mom_6.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom7", "").equals("0")) {
            ll_mom_7.setVisibility(View.GONE);
            ll_mom_7s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_7s.setVisibility(View.GONE);
            ll_mom_7.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom8", "").equals("0")) {
            ll_mom_8.setVisibility(View.GONE);
            ll_mom_8s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_8s.setVisibility(View.GONE);
            ll_mom_8.setVisibility(View.VISIBLE);
        }
        // Row 9 follows the same rule: stored "0" shows ll_mom_9s and hides ll_mom_9, and every
        // other value shows ll_mom_9.
        if (sp.getString("mom9", "").equals("0")) {
            ll_mom_9.setVisibility(View.GONE);
            ll_mom_9s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_9s.setVisibility(View.GONE);
            ll_mom_9.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom10", "").equals("0")) {
            ll_mom_10.setVisibility(View.GONE);
            ll_mom_10s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_10s.setVisibility(View.GONE);
            ll_mom_10.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom11", "").equals("0")) {
            ll_mom_11.setVisibility(View.GONE);
            ll_mom_11s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_11s.setVisibility(View.GONE);
            ll_mom_11.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom12", "").equals("0")) {
            ll_mom_12.setVisibility(View.GONE);
            ll_mom_12s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_12s.setVisibility(View.GONE);
            ll_mom_12.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom13", "").equals("0")) {
            ll_mom_13.setVisibility(View.GONE);
            ll_mom_13s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_13s.setVisibility(View.GONE);
            ll_mom_13.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom14", "").equals("0")) {
            ll_mom_14.setVisibility(View.GONE);
            ll_mom_14s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_14s.setVisibility(View.GONE);
            ll_mom_14.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom15", "").equals("0")) {
            ll_mom_15.setVisibility(View.GONE);
            ll_mom_15s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_15s.setVisibility(View.GONE);
            ll_mom_15.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom16", "").equals("0")) {
            ll_mom_16.setVisibility(View.GONE);
            ll_mom_16s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_16s.setVisibility(View.GONE);
            ll_mom_16.setVisibility(View.VISIBLE);
        }
        if (sp.getString("mom17", "").equals("0")) {
            ll_mom_17.setVisibility(View.GONE);
            ll_mom_17s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_17s.setVisibility(View.GONE);
            ll_mom_17.setVisibility(View.VISIBLE);
        }
        // Last restore block. After it, exactly one layout of each row is visible, and onClick
        // preserves that as long as it is the only code that writes these keys.
        if (sp.getString("mom18", "").equals("0")) {
            ll_mom_18.setVisibility(View.GONE);
            ll_mom_18s.setVisibility(View.VISIBLE);

        } else {
            ll_mom_18s.setVisibility(View.GONE);
            ll_mom_18.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. The plain-side cases write "0" and the
        // suffixed-side cases write "1", and any id not listed falls through the switch with no
        // effect.
        switch (view.getId()) {
            // Switching row 0 to the suffixed layout.
            case R.id.iv_setting_0:
                // The default here is "1", unlike the "" used in initData, so a row that has never
                // been saved can still be switched. Trace: the key is missing, getString returns
                // "1", the test passes, "0" is written and ll_mom_0s appears. If the stored value
                // is already "0", the test fails and a repeated tap does nothing.
                if (sp.getString("mom0", "1").equals("1")) {
                    // Hides the plain layout before writing and then shows the suffixed one, so
                    // both are never visible at once.
                    ll_mom_0.setVisibility(View.GONE);
                    // apply() updates the in-memory preferences immediately and writes to disk in
                    // the background, so the next getString in this process already sees "0" even
                    // before the file is saved.
                    sp.edit().putString("mom0", "0").apply();
                    ll_mom_0s.setVisibility(View.VISIBLE);

                }
                // Without this break the code would fall into the row-1 case and could switch row
                // 1 as well.
                break;

            // Row 1 uses key mom1 and the same guarded switch to the suffixed layout.
            case R.id.iv_setting_1:
                if (sp.getString("mom1", "1").equals("1")) {
                    ll_mom_1.setVisibility(View.GONE);
                    sp.edit().putString("mom1", "0").apply();
                    ll_mom_1s.setVisibility(View.VISIBLE);

                }
                break;

            // Row 2 uses key mom2; as with every plain-side case, a stored value other than "1"
            // (such as "0" or some other text) leaves the row unchanged.
            case R.id.iv_setting_2:
                if (sp.getString("mom2", "1").equals("1")) {
                    ll_mom_2.setVisibility(View.GONE);
                    sp.edit().putString("mom2", "0").apply();
                    ll_mom_2s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_3:
                if (sp.getString("mom3", "1").equals("1")) {
                    ll_mom_3.setVisibility(View.GONE);
                    sp.edit().putString("mom3", "0").apply();
                    ll_mom_3s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_4:
                if (sp.getString("mom4", "1").equals("1")) {
                    ll_mom_4.setVisibility(View.GONE);
                    sp.edit().putString("mom4", "0").apply();
                    ll_mom_4s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_5:
                if (sp.getString("mom5", "1").equals("1")) {
                    ll_mom_5.setVisibility(View.GONE);
                    sp.edit().putString("mom5", "0").apply();
                    ll_mom_5s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_6:
                if (sp.getString("mom6", "1").equals("1")) {
                    ll_mom_6.setVisibility(View.GONE);
                    sp.edit().putString("mom6", "0").apply();
                    ll_mom_6s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_7:
                if (sp.getString("mom7", "1").equals("1")) {
                    ll_mom_7.setVisibility(View.GONE);
                    sp.edit().putString("mom7", "0").apply();
                    ll_mom_7s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_8:
                if (sp.getString("mom8", "1").equals("1")) {
                    ll_mom_8.setVisibility(View.GONE);
                    sp.edit().putString("mom8", "0").apply();
                    ll_mom_8s.setVisibility(View.VISIBLE);

                }
                break;

            // Row 9 uses the same guarded switch. Trace: mom9 holds "1", ll_mom_9 is hidden, mom9
            // becomes "0" and ll_mom_9s is shown. A second tap reads "0" and does nothing.
            case R.id.iv_setting_9:
                if (sp.getString("mom9", "1").equals("1")) {
                    ll_mom_9.setVisibility(View.GONE);
                    sp.edit().putString("mom9", "0").apply();
                    ll_mom_9s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_10:
                if (sp.getString("mom10", "1").equals("1")) {
                    ll_mom_10.setVisibility(View.GONE);
                    sp.edit().putString("mom10", "0").apply();
                    ll_mom_10s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_11:
                if (sp.getString("mom11", "1").equals("1")) {
                    ll_mom_11.setVisibility(View.GONE);
                    sp.edit().putString("mom11", "0").apply();
                    ll_mom_11s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_12:
                if (sp.getString("mom12", "1").equals("1")) {
                    ll_mom_12.setVisibility(View.GONE);
                    sp.edit().putString("mom12", "0").apply();
                    ll_mom_12s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_13:
                if (sp.getString("mom13", "1").equals("1")) {
                    ll_mom_13.setVisibility(View.GONE);
                    sp.edit().putString("mom13", "0").apply();
                    ll_mom_13s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_14:
                if (sp.getString("mom14", "1").equals("1")) {
                    ll_mom_14.setVisibility(View.GONE);
                    sp.edit().putString("mom14", "0").apply();
                    ll_mom_14s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_15:
                if (sp.getString("mom15", "1").equals("1")) {
                    ll_mom_15.setVisibility(View.GONE);
                    sp.edit().putString("mom15", "0").apply();
                    ll_mom_15s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_16:
                if (sp.getString("mom16", "1").equals("1")) {
                    ll_mom_16.setVisibility(View.GONE);
                    sp.edit().putString("mom16", "0").apply();
                    ll_mom_16s.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_17:
                if (sp.getString("mom17", "1").equals("1")) {
                    ll_mom_17.setVisibility(View.GONE);
                    sp.edit().putString("mom17", "0").apply();
                    ll_mom_17s.setVisibility(View.VISIBLE);

                }
                break;

            // Last plain-side case; the cases for rows 0 to 18 map each image id to its own key,
            // with no shared counter between them.
            case R.id.iv_setting_18:
                if (sp.getString("mom18", "1").equals("1")) {
                    ll_mom_18.setVisibility(View.GONE);
                    sp.edit().putString("mom18", "0").apply();
                    ll_mom_18s.setVisibility(View.VISIBLE);

                }
                break;

            // Switching row 0 back to the plain layout; this is the inverse of the iv_setting_0
            // case.
            case R.id.iv_setting_0s:
                // The default here is "0", so a missing key is treated as the suffixed state and
                // the row is switched to plain and saved as "1". A stored "1" fails the test, so
                // tapping again changes nothing.
                if (sp.getString("mom0", "0").equals("0")) {
                    // Same order as the plain side: hide the current layout, save, then show the
                    // other one.
                    ll_mom_0s.setVisibility(View.GONE);
                    // Writes "1" rather than removing the key. initData would show the plain
                    // layout either way, but the plain-side case needs "1" to pass its test when
                    // no default applies.
                    sp.edit().putString("mom0", "1").apply();
                    ll_mom_0.setVisibility(View.VISIBLE);

                }
                break;

            // Row 1 restores its plain layout under key mom1 with the same guard.
            case R.id.iv_setting_1s:
                if (sp.getString("mom1", "0").equals("0")) {
                    ll_mom_1s.setVisibility(View.GONE);
                    sp.edit().putString("mom1", "1").apply();
                    ll_mom_1.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_2s:
                if (sp.getString("mom2", "0").equals("0")) {
                    ll_mom_2s.setVisibility(View.GONE);
                    sp.edit().putString("mom2", "1").apply();
                    ll_mom_2.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_3s:
                if (sp.getString("mom3", "0").equals("0")) {
                    ll_mom_3s.setVisibility(View.GONE);
                    sp.edit().putString("mom3", "1").apply();
                    ll_mom_3.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_4s:
                if (sp.getString("mom4", "0").equals("0")) {
                    ll_mom_4s.setVisibility(View.GONE);
                    sp.edit().putString("mom4", "1").apply();
                    ll_mom_4.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_5s:
                if (sp.getString("mom5", "0").equals("0")) {
                    ll_mom_5s.setVisibility(View.GONE);
                    sp.edit().putString("mom5", "1").apply();
                    ll_mom_5.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_6s:
                if (sp.getString("mom6", "0").equals("0")) {
                    ll_mom_6s.setVisibility(View.GONE);
                    sp.edit().putString("mom6", "1").apply();
                    ll_mom_6.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_7s:
                if (sp.getString("mom7", "0").equals("0")) {
                    ll_mom_7s.setVisibility(View.GONE);
                    sp.edit().putString("mom7", "1").apply();
                    ll_mom_7.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_8s:
                if (sp.getString("mom8", "0").equals("0")) {
                    ll_mom_8s.setVisibility(View.GONE);
                    sp.edit().putString("mom8", "1").apply();
                    ll_mom_8.setVisibility(View.VISIBLE);

                }
                break;

            // Row 9 suffixed-side case. Trace: mom9 holds "0", ll_mom_9s is hidden, mom9 becomes
            // "1" and ll_mom_9 is visible again.
            case R.id.iv_setting_9s:
                if (sp.getString("mom9", "0").equals("0")) {
                    ll_mom_9s.setVisibility(View.GONE);
                    sp.edit().putString("mom9", "1").apply();
                    ll_mom_9.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_10s:
                if (sp.getString("mom10", "0").equals("0")) {
                    ll_mom_10s.setVisibility(View.GONE);
                    sp.edit().putString("mom10", "1").apply();
                    ll_mom_10.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_11s:
                if (sp.getString("mom11", "0").equals("0")) {
                    ll_mom_11s.setVisibility(View.GONE);
                    sp.edit().putString("mom11", "1").apply();
                    ll_mom_11.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_12s:
                if (sp.getString("mom12", "0").equals("0")) {
                    ll_mom_12s.setVisibility(View.GONE);
                    sp.edit().putString("mom12", "1").apply();
                    ll_mom_12.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_13s:
                if (sp.getString("mom13", "0").equals("0")) {
                    ll_mom_13s.setVisibility(View.GONE);
                    sp.edit().putString("mom13", "1").apply();
                    ll_mom_13.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_14s:
                if (sp.getString("mom14", "0").equals("0")) {
                    ll_mom_14s.setVisibility(View.GONE);
                    sp.edit().putString("mom14", "1").apply();
                    ll_mom_14.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_15s:
                if (sp.getString("mom15", "0").equals("0")) {
                    ll_mom_15s.setVisibility(View.GONE);
                    sp.edit().putString("mom15", "1").apply();
                    ll_mom_15.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_16s:
                if (sp.getString("mom16", "0").equals("0")) {
                    ll_mom_16s.setVisibility(View.GONE);
                    sp.edit().putString("mom16", "1").apply();
                    ll_mom_16.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.iv_setting_17s:
                if (sp.getString("mom17", "0").equals("0")) {
                    ll_mom_17s.setVisibility(View.GONE);
                    sp.edit().putString("mom17", "1").apply();
                    ll_mom_17.setVisibility(View.VISIBLE);

                }
                break;

            // Last suffixed-side case. Together with its plain-side counterpart it makes row 18 a
            // two-state toggle whose state lives only in mom18.
            case R.id.iv_setting_18s:
                if (sp.getString("mom18", "0").equals("0")) {
                    ll_mom_18s.setVisibility(View.GONE);
                    sp.edit().putString("mom18", "1").apply();
                    ll_mom_18.setVisibility(View.VISIBLE);

                }
                // A break on the final case is not needed to stop fall-through, but it keeps this
                // case in the same form as the others if more cases are added after it.
                break;
        }
    }
}
