/*
 * Caches a list row's inflated layout and its child views so an adapter can reuse both. getVH
 * inflates a new row and stores the holder in the row's tag, or returns the tag of a recycled row,
 * which must therefore have come from getVH; getView then looks each id up once.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的通用 ViewHolder：行 View 为空时按布局新建，holder 存在行的 tag 里，子 View 按 id 缓存。
 */
public class FjjViewHolder {

	public View convertView;
	private SparseArray<View> mViews = new SparseArray<View>();

	public static FjjViewHolder getVH(View convertView, Context ctx, int layoutRes) {
		if (convertView == null) {
			FjjViewHolder vh = new FjjViewHolder();
			vh.convertView = View.inflate(ctx, layoutRes, null);
			vh.convertView.setTag(vh);
			return vh;
		}
		return (FjjViewHolder) convertView.getTag();
	}

	public <T extends View> T getView(int id, Class<T> c) {
		View v = mViews.get(id);
		if (v == null) {
			// A null result is cached as null too, so a missing id is searched again on every
			// call.
			v = convertView.findViewById(id);
			mViews.put(id, v);
		}
		// Throws ClassCastException if the view with this id is not of type c.
		return c.cast(v);
	}

	public TextView getTv(int id) {
		return getView(id, TextView.class);
	}

	public ImageView getIv(int id) {
		return getView(id, ImageView.class);
	}
}
