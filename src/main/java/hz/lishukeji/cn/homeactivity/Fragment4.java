/*
 * Shows a grid of names fetched from the server and opens CheeseLv for the tapped entry.
 * onCreateView inflates the layout, builds one Intent for reuse and requests the list with the
 * argument "77". The callback parses the JSON reply into cheeses and only then attaches the
 * adapter, so getCount is not reached before cheeses is set. A reply of exactly "[]" leaves the
 * grid without an adapter.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.FragBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class Fragment4 extends Fragment {

	private GridView gv_frag0;
	
	private Intent intent;
	private List<FragBean> cheeses;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_0, null);
		ViewUtils.inject(this, view);

		gv_frag0 = (GridView) view.findViewById(R.id.gv_frag0);
		// The same Intent serves every tap, and each putExtra overwrites the "title" and "id" of
		// the previous tap.
		intent = new Intent(getActivity(), CheeseLv.class);
		
		TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String url, String result, Object[] obj) {
				if (!result.equals("[]")) {
				    cheeses = MsicUtil.parseJsonToArray(result, FragBean.class);
				    gv_frag0.setAdapter(new MyAdapter());
				}
			}
		}, "77");

		return view;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cheeses.size();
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
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_frag1_layout, null);
			}
			TextView tv_frag_name1 = (TextView) convertView
					.findViewById(R.id.tv_frag_name1);

			tv_frag_name1.setText(cheeses.get(position).getName());

			// The grid's click listener is set again on each getView call, and the position it
			// receives indexes cheeses.
			gv_frag0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent.putExtra("title", cheeses.get(position).getName());
					intent.putExtra("id", cheeses.get(position).getId());
					startActivity(intent);
				}
			});

			return convertView;
		}

	}
}
