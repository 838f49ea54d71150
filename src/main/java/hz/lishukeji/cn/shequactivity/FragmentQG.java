/*
 * Shows a list of exactly seven rows inflated from item_circle_tl, caching each row's views in a
 * ViewHolder. No data is bound to the rows. Tapping a row's button shows a toast with its 1-based
 * position, and tapping the row itself shows its 0-based position.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

import hz.lishukeji.cn.R;

public class FragmentQG extends Fragment {
	private ListView lv_qg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_qg, null);
		ViewUtils.inject(this, view);
		lv_qg = (ListView) view.findViewById(R.id.lv_qg);
		// 设置适配器
		lv_qg.setAdapter(new MyAdapter());

		return view;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is fixed, so the list always shows seven rows whatever data exists.
			return 7;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder vh;
			if (convertView == null) {
				view = View
						.inflate(getActivity(), R.layout.item_circle_tl, null);
				vh = new ViewHolder();
				ImageView iv_tl_icon = (ImageView) view
						.findViewById(R.id.iv_tl_icon);
				TextView tv_tl_title = (TextView) view
						.findViewById(R.id.tv_tl_title);
				TextView tv_tl_number = (TextView) view
						.findViewById(R.id.tv_tl_number);
				Button iv_tl_add = (Button) view.findViewById(R.id.iv_tl_add);

				vh.iv_tl_icon = iv_tl_icon;
				vh.tv_tl_title = tv_tl_title;
				vh.tv_tl_number = tv_tl_number;
				vh.iv_tl_add = iv_tl_add;
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}

			// A focusable button inside a row stops the ListView from receiving row taps, so it is
			// made non-focusable to keep the item click listener working.
			vh.iv_tl_add.setFocusable(false);
			vh.iv_tl_add.setTag(position);
			vh.iv_tl_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button shows the 1-based position, so the third row shows "3"; a
					// duration of 0 is the short toast length.
					Toast.makeText(getActivity(), "" + (position + 1), 0).show();
				}
			});

			// The listener is set again on every getView call and shows the 0-based position, so
			// tapping the third row shows "2".
			lv_qg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(getActivity(), "" + position, 0).show();
				}
			});

			return view;
		}

	}

	public class ViewHolder {
		private ImageView iv_tl_icon;
		private TextView tv_tl_title;
		private TextView tv_tl_number;
		private Button iv_tl_add;
	}

}
