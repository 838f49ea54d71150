/*
 * Shows one kind of health record for the records CalendarDao returns for a given date; an integer
 * from the Intent picks the kind. onCreate filters those records into mList, or, for symptoms,
 * counts how often each symptom appears in mSymptomMap. It then reveals the matching panel and
 * gives its list an adapter. MyAdapter picks a row layout and fills it from mList for each kind,
 * while symptomAdapter turns the counts into (name, count) pairs.
 */
package hz.lishukeji.cn.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;

public class AllRecoredActivity extends BaseActivity {

	private Date mDate;
	private Context mCtx;
	private List<CalendarInfo> mList = new ArrayList<CalendarInfo>();
	private int mAction;
	/**
	 * Filled by symptomAdapter's constructor from mSymptomMap and used only when mAction is 3.
	 */
	private List<Pair<String, Integer>> mSymptomList = new ArrayList<Pair<String, Integer>>();
	// 症状 缓存map
	Map<String, Integer> mSymptomMap = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_recored);
		findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCtx = this;

		// A missing date extra gives epoch 0; a missing content extra gives -1, which matches none
		// of the filters below.
		mDate = new Date(getIntent().getLongExtra("date", 0));
		mAction = getIntent().getIntExtra("content", -1);

		List<CalendarInfo> recent30Data = CalendarDao.getDao(mCtx)
				.getRecent30Data(mDate);
		for (CalendarInfo calInfo : recent30Data) {
			// Weight rows skip null and the stored "0.0kg" value.
			if (mAction == 0 && calInfo.mWeight != null && !calInfo.mWeight.equals("0.0kg")) {
				mList.add(calInfo);
			}
			
			if (mAction == 1 && calInfo.mMakeLove) {
				mList.add(calInfo);
			}
			
			if (mAction == 2 && calInfo.mTemperature != null) {
				mList.add(calInfo);
			}
			
			if (mAction == 3 && (calInfo.mSymptom != null)
					&& !calInfo.mSymptom.isEmpty()) {
				// Symptoms are stored as a comma-separated list, and each token adds one to its
				// count, so records "a,b" and "a" give a=2 and b=1. Symptom records never go into
				// mList.
				String[] keySet = calInfo.mSymptom.split(",");
				for (String key : keySet) {
					Integer integer = mSymptomMap.get(key);
					if (integer == null) {
						integer = new Integer(0);
					}
					integer++;
					mSymptomMap.put(key, integer);
				}
			}

			if (mAction == 4 && (calInfo.mHabit != null)
					&& !calInfo.mHabit.isEmpty()) {
				mList.add(calInfo);
			}
			
			if (mAction == 5 && calInfo.mSleepFlag) {
				mList.add(calInfo);
			}

			// A start time of 0 means no fetal heart entry; case 7 uses the same rule for fetal
			// movement.
			if (mAction == 6 && !(calInfo.mFetalHeart_StartTime == 0)) {
				mList.add(calInfo);
			}

			if (mAction == 7 && !(calInfo.mFetalMovement_StartTime == 0)) {
				mList.add(calInfo);
			}

			if (mAction == 8 && (calInfo.mBloodPressure) != null
					&& !calInfo.mBloodPressure.isEmpty()) {
				mList.add(calInfo);
			}
		}

		ViewGroup rl_content = (ViewGroup) findViewById(R.id.rl_content);
		// The panel at child index mAction of rl_content is made visible, so the child order must
		// follow the same 0–8 numbering as the filters above.
		ViewGroup contentView = (ViewGroup) rl_content.getChildAt(mAction);
		contentView.setVisibility(View.VISIBLE);
		
		// Each panel's list is expected as its third child (index 2).
		ListView lv_list = (ListView) contentView.getChildAt(2);

		// Symptoms get the counting adapter; every other kind lists the records in mList.
		BaseAdapter adapter = mAction == 3 ? new symptomAdapter(mSymptomMap)
				: new MyAdapter();
		lv_list.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	/**
	 * 显示症状的adapter
	 * 
	 */
	class symptomAdapter extends BaseAdapter {

		public symptomAdapter(Map<String, Integer> symptomMap) {
			// Row order follows HashMap iteration, so symptoms appear in no fixed order.
			Set<String> keys = symptomMap.keySet();

			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				mSymptomList.add(Pair.create(key, symptomMap.get(key)));
			}
		}

		@Override
		public int getCount() {
			return mSymptomList.size();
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
			Pair<String, Integer> info = mSymptomList.get(position);

			FjjViewHolder cvh = FjjViewHolder.getVH(convertView,
					parent.getContext(), R.layout.item_lv_recorde2);

			cvh.getTv(R.id.tv_left).setText(info.first);
			// The count is shown as text; the string concatenation avoids setText(int), which
			// would treat the number as a resource id.
			cvh.getTv(R.id.tv_right).setText("" + info.second + "");

			return cvh.convertView;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each call reuses or inflates the layout chosen for mAction through FjjViewHolder.getVH.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int layouRes = -1;

			// Kinds that share a layout rely on the same TextView ids; for example, weight and
			// sleep both write tv_mid.
			switch (mAction) {
			// 体重
			case 0:
				// 爱爱
			case 1:
				// 睡眠
			case 5:
				// 胎动
			case 7:
				layouRes = R.layout.item_lv_recorde0;
				break;

			// 体温
			case 2:
				layouRes = R.layout.item_lv_recorde1;
				break;

			// 症状
			case 3:
				// 胎心
			case 6:
				// 血压
			case 8:
				layouRes = R.layout.item_lv_recorde2;
				break;

			// 习惯
			case 4:
				layouRes = R.layout.item_lv_recorde3;
				break;

			default:
				break;
			}

			CalendarInfo calInfo = mList.get(position);

			FjjViewHolder cvh = FjjViewHolder.getVH(convertView,
					parent.getContext(), layouRes);
			// 设置日期
			String date = MsicUtil.formatDateToString(calInfo.mDate);

			switch (mAction) {
			// 体重
			case 0:
				cvh.getTv(R.id.tv_left).setText(date);
				cvh.getTv(R.id.tv_mid).setText(calInfo.mWeight);
				cvh.getTv(R.id.tv_right).setText("...");

				break;

			// 爱爱
			case 1:
				cvh.getTv(R.id.tv_left).setText(date);

				break;

			// 体温
			case 2:
				cvh.getTv(R.id.tv_left).setText(date);
				cvh.getTv(R.id.tv_right).setText(calInfo.mTemperature);

				break;

			// 症状
			case 3:
				cvh.getTv(R.id.tv_left).setText(date);
				String s = MsicUtil.symptomToText(calInfo.mSymptom);
				cvh.getTv(R.id.tv_right).setText(s);
				break;

			// 习惯
			case 4:
				cvh.getTv(R.id.tv_left).setText(date);
				cvh.getTv(R.id.tv_right)
						.setText(MsicUtil.habitToText(calInfo.mHabit));
				break;

			// 睡眠
			case 5:
				// Sleep data is read as '!'-separated fields. The second space-separated word of
				// the first field is shown as the start time, and the third field is parsed as an
				// int and passed to the same millisecondToHour helper that case 7 feeds a time
				// difference. So "a b!x!3600000" shows "b" and the text for 3600000. When
				// FjjStringUtil.isNull is true, both cells show 未记录.
				boolean ft = FjjStringUtil.isNull(calInfo.mSleepDuration);

				cvh.getTv(R.id.tv_left).setText(date);
				String sleepStartTime = ft ? "未记录" : calInfo.mSleepDuration
						.split("!")[0].split(" ")[1];
				cvh.getTv(R.id.tv_mid).setText(sleepStartTime);

				s = ft ? "未记录" : FjjUtil
						.millisecondToHour(Integer.parseInt(calInfo.mSleepDuration.split("!")[2]));
					cvh.getTv(R.id.tv_right).setText(s);
				break;

				// 胎心
			case 6:
				cvh.getTv(R.id.tv_left).setText(date);
				Date date2 = new Date(calInfo.mFetalHeart_StartTime);
				s = String.format("%02d:%02d", date2.getHours(),
						date2.getMinutes());

				cvh.getTv(R.id.tv_right).setText(calInfo.mFetalHeart_Count + "");
				break;

			// 胎动
			case 7:
				cvh.getTv(R.id.tv_left).setText(date);
				date2 = new Date(calInfo.mFetalMovement_StartTime);
				Date date3 = new Date(calInfo.mFetalMovement_EndTime);
				// Only a positive span is shown. An unset or earlier end time leaves tv_mid
				// blank.
				long time = date3.getTime() - date2.getTime();
				if (time > 0) {
					s = FjjUtil.millisecondToHour(time);
					cvh.getTv(R.id.tv_mid).setText(s);
				} else {
					cvh.getTv(R.id.tv_mid).setText("");
				}
				cvh.getTv(R.id.tv_right).setText(
						calInfo.mFetalMovement_Count + "");
				break;

			// 血压
			case 8:
				cvh.getTv(R.id.tv_left).setText(date);
				cvh.getTv(R.id.tv_right).setText(calInfo.mBloodPressure);

				break;
			}
			return cvh.convertView;
		}
	}

}
