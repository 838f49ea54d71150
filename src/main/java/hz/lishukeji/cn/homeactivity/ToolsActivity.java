/*
 * Lists eight fixed tools in a ListView with no network or saved data. Each row's name comes from
 * toolsId and its icon from toolsImage at the same index. MyAdapter reuses row views through
 * ViewHolder, so the layout is inflated only when no recycled view is offered.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * @Description  工具界面
 */
public class ToolsActivity extends BaseActivity {

	@ViewInject(R.id.lv)
	private ListView lv;
	/**
	 * Pairs by index with toolsImage, so both arrays must keep the same order and length. getCount
	 * uses this array's length, so a shorter image array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] toolsId = {"孕期计算器", "胎儿发育评测", "胎儿体重计算器", "安全期计算器", "孕妇体重增长表",
			"体重指示计数器", "排卵期计算器", "预产期计算器"};

	private final int[] toolsImage = {R.drawable.yqjs_tools, R.drawable.tefy_tools, R.drawable.tetz_tools,
			R.drawable.aqjs_tools, R.drawable.yftz_tools, R.drawable.tzjs_tools, R.drawable.pljs_tools,
			R.drawable.ycjs_tools};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_frame);
		initData();
	}


	@Override
	public void initData() {
		lv.setAdapter(new MyAdapter());
	}

	private class MyAdapter extends BaseAdapter {
		// 获取条目数
		@Override
		public int getCount() {
			return toolsId.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// item的布局界面是怎样
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh = null;
			// A recycled view already carries its ViewHolder as its tag, so lookups run once per
			// inflated row.
			if (convertView == null) {
				// 创建界面 + 认孩子
				view = View.inflate(ToolsActivity.this, R.layout.item_tools_layout, null);
				vh = new ViewHolder();
				ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView idTools = (TextView) view.findViewById(R.id.tv_id_tools);
				Button tools = (Button) view.findViewById(R.id.btn_tools);
				vh.icon = icon;
				vh.idTools = idTools;
				vh.tools = tools;
				// 将孩子综合起来
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			for (int i = 0; i < toolsId.length; i++) {
				// Both arrays are read at position. For example, row 0 shows the first name with
				// yqjs_tools.
				vh.idTools.setText(toolsId[position]);
				vh.icon.setImageResource(toolsImage[position]);
			}
			return view;
		}
	}

	public class ViewHolder {
		public TextView idTools;// 工具名称
		public ImageView icon; // 图标
		/**
		 * Looked up and stored, but nothing here sets text or a listener on it.
		 */
		public Button tools; //进入（为计算器设置）
	}
}
