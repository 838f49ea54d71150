/*
 * Grid of categories loaded once the view is created. The view inflates frag_0 and calls
 * TaskApi.getCheese with key "73". A reply other than "[]" is parsed into cbs, and only then does
 * the grid get an adapter, so an empty reply leaves it blank. Tapping a cell opens CheeseLv with
 * that item's name as "title" and its id as "id".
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

/**
 * Fragment0的初始化
 */
public class Fragment0 extends Fragment {
	private List<FragBean> cbs;
	private GridView gv_frag0;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_0, null);
		ViewUtils.inject(this,view);
		gv_frag0 = (GridView) view.findViewById(R.id.gv_frag0);

        // One Intent is built per view and reused; each tap overwrites its "title" and "id" extras
        // before starting it.
        intent = new Intent(getActivity(), CheeseLv.class);
		TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // The adapter is set only after cbs is filled, because getCount reads cbs.size()
                // and cbs is null until a reply is parsed.
                if (!result.equals("[]")) {
                    cbs = MsicUtil.parseJsonToArray(result,FragBean.class);
					gv_frag0.setAdapter(new MyAdapter());
				}
            }
		},"73");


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
			// The name view is looked up on every bind, since rows keep no holder.
			TextView tv_frag_name1 = (TextView) view
					.findViewById(R.id.tv_frag_name1);
			tv_frag_name1.setText(cbs.get(position).getName());
			// The grid's click listener is set again on every bind, each time to the same
			// behaviour. It uses the clicked position, not the one passed to getView.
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
