/*
 * Contract a wheel view relies on for its item count, per-item views with convertView reuse, an
 * empty filler view, and registration of data-change observers.
 */
package hz.lishukeji.cn.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	//获取项目计数
	int getItemsCount();

	//返回轮视图项目
	View getItem(int index, View convertView, ViewGroup parent);

	//空闲项目返回空项目
	View getEmptyItem(View convertView, ViewGroup parent);

	View getItemView(int index);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
