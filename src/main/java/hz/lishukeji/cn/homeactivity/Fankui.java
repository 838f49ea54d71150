/*
 * Feedback screen that sets its title, hides the share icon and shows a list. The list adapter
 * always reports two rows. Each row is inflated from item_fankui_layout and has no text set on it,
 * so it shows the layout's own content.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

//意见反馈界面
public class Fankui extends BaseActivity {
	private ListView lv_fankui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui);
		// Builds the title bar and the list right after the layout is set, because initData looks
		// up views from it.
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		// The title and share views are used only after initTitleBar() has run.
		tv_home_title.setText("意见反馈");
		iv_home_share.setVisibility(View.GONE);
		lv_fankui = (ListView) findViewById(R.id.lv_fankui);
		lv_fankui.setAdapter(new MyAdapter());

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is fixed at 2 and does not depend on any data.
			return 2;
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
			View view;
			ViewHolder vh = null;
			// Only a new row builds a holder with its two text views; a recycled row takes the
			// holder back from its tag.
			if (convertView == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_fankui_layout,null);
                vh = new ViewHolder();
                TextView tv_fankui_time = (TextView) view.findViewById(R.id.tv_fankui_time);
                TextView tv_fankui_content = (TextView) view.findViewById(R.id.tv_fankui_content);
                vh.tv_fankui_time = tv_fankui_time;
                vh.tv_fankui_content = tv_fankui_content;
                view.setTag(vh);
				
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}

			return view;
		}
		
	}

	public class ViewHolder {
		private TextView tv_fankui_time;
		private TextView tv_fankui_content;
	}

}
