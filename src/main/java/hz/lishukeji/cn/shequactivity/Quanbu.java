/*
 * Pager page that inflates circle_quanbu and fills its list with seven placeholder rows. initView
 * inflates the layout and lets xUtils fill the @ViewInject field, and initData then attaches the
 * adapter. Each row inflates item_circle_layout once and keeps its views in a ViewHolder stored as
 * the view's tag, so recycled rows reuse them.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;

public class Quanbu extends BasePager{

	@ViewInject(R.id.lv_circle)
	private ListView lv_circle;
	public Quanbu(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.circle_quanbu, null);
		// Fills lv_circle from the @ViewInject annotation; until this runs lv_circle is null, so
		// initData depends on initView having run first.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {

		lv_circle.setAdapter(new MyAdapter() );
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A fixed seven rows, independent of any data.
			return 7;
		}

		@Override
		public Object getItem(int position) {
			// No row has a backing item or a distinct id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view ;
			ViewHolder vh;
			// A recycled row already carries its holder as its tag, so the lookups below run only
			// for newly inflated rows.
			if(convertView == null){
				view = View.inflate(context, R.layout.item_circle_layout,null);
				vh = new ViewHolder();

				ImageView iv_circle_head = (ImageView) view.findViewById(R.id.iv_circle_head);
				ImageView iv_circle_iv0 = (ImageView) view.findViewById(R.id.iv_circle_iv0);
				ImageView iv_circle_iv1 = (ImageView) view.findViewById(R.id.iv_circle_iv1);
				ImageView iv_circle_iv2 = (ImageView) view.findViewById(R.id.iv_circle_iv2);
				TextView iv_circle_tu = (TextView) view.findViewById(R.id.iv_circle_tu);
				TextView iv_circle_piao = (TextView) view.findViewById(R.id.iv_circle_piao);

				TextView tv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
				TextView tv_circle_time = (TextView) view.findViewById(R.id.tv_circle_time);
				TextView tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
				TextView tv_circle_content = (TextView) view.findViewById(R.id.tv_circle_content);
				TextView tv_circle_num = (TextView) view.findViewById(R.id.tv_circle_num);

				vh.iv_circle_head = iv_circle_head;
				vh.iv_circle_iv0 = iv_circle_iv0;
				vh.iv_circle_iv1 = iv_circle_iv1;
				vh.iv_circle_iv2 = iv_circle_iv2;
				vh.iv_circle_tu = iv_circle_tu;
				vh.iv_circle_piao = iv_circle_piao;

				vh.tv_circle_name = tv_circle_name;
				vh.tv_circle_time = tv_circle_time;
				vh.tv_circle_title = tv_circle_title;
				vh.tv_circle_content = tv_circle_content;
				vh.tv_circle_num = tv_circle_num;

				view.setTag(vh);
			}else {
				view = convertView;
				vh =  (ViewHolder) view.getTag();
			}

			// No holder view is given content, so each row shows what item_circle_layout defines.
			return view;
		}
	}
	/**
	 * One field for each view looked up in getView.
	 */
	public class ViewHolder{
		public ImageView iv_circle_head;
		public ImageView iv_circle_iv0;
		public ImageView iv_circle_iv1;
		public ImageView iv_circle_iv2;
		public TextView iv_circle_tu;
		public TextView iv_circle_piao;
		public TextView tv_circle_name;
		public TextView tv_circle_time;
		public TextView tv_circle_title;
		public TextView tv_circle_content;
		public TextView tv_circle_num;
	}
}
