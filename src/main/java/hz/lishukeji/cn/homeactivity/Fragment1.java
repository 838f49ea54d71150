/*
 * Grid of categories for key "74", filled once the reply arrives. onCreateView inflates frag_0 and
 * asks TaskApi.getCheese for the list. A reply other than "[]" becomes cbs, and then the adapter
 * is attached; an empty reply leaves the grid without one. A tap starts CheeseLv with the tapped
 * item's name as "title" and its id as "id".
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

public class Fragment1 extends Fragment {
	private List<FragBean> cbs;
	private GridView gv_frag0;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_0, null);
        ViewUtils.inject(this,view);
		gv_frag0 = (GridView) view.findViewById(R.id.gv_frag0);
        // Built once and reused for every tap; the two extras are rewritten before each start.
        intent = new Intent(getActivity(), CheeseLv.class);
        TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // cbs stays null until this parse, and MyAdapter.getCount reads cbs.size(), so the
                // adapter is created only here.
                if (!result.equals("[]")) {
                    cbs = MsicUtil.parseJsonToArray(result,FragBean.class);
                    gv_frag0.setAdapter(new MyAdapter());
                }
            }
        },"74");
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
			// No view holder is kept, so the name view is found again on each bind.
			TextView tv_frag_name = (TextView) view
					.findViewById(R.id.tv_frag_name1);
			tv_frag_name.setText(cbs.get(position).getName());
			// Every bind sets the grid's listener again with the same behaviour. The click's own
			// position picks the item.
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
