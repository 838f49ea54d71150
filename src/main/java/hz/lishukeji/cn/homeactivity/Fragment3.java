/*
 * Grid of categories for key "76", filled once the reply arrives. onCreateView inflates frag_0 and
 * calls TaskApi.getCheese. Only a reply other than "[]" fills cbs and attaches the adapter;
 * otherwise the grid has no adapter. Each tap starts CheeseLv with the chosen item's name in
 * "title" and its id in "id".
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

public class Fragment3 extends Fragment {
	private List<FragBean> cbs;
	private GridView gv_frag0;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_0, null);
        ViewUtils.inject(this,view);
		gv_frag0 = (GridView) view.findViewById(R.id.gv_frag0);
        // Created once per view; every tap rewrites the "title" and "id" extras on this same
        // Intent.
        intent = new Intent(getActivity(), CheeseLv.class);
        TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // cbs must be parsed before the adapter exists, since getCount dereferences it and
                // it is null before any reply.
                if (!result.equals("[]")) {
                    cbs = MsicUtil.parseJsonToArray(result,FragBean.class);
                    gv_frag0.setAdapter(new MyAdapter());
                }
            }
        },"76");
		return view;

	}


	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cbs.size();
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
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.item_frag1_layout,
						null);
			} else {
				view = convertView;
			}
			// With no holder, each bind finds the name view afresh.
			TextView tv_frag_name = (TextView) view
					.findViewById(R.id.tv_frag_name1);
			tv_frag_name.setText(cbs.get(position).getName());
			// Set on the grid again at every bind with the same behaviour; it reads cbs at the
			// clicked position.
			gv_frag0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					intent.putExtra("title", cbs.get(position).getName());
					intent.putExtra("id", cbs.get(position).getId());
					startActivity(intent);

				}
			});
			return view;
		}
	}
}
