/*
 * Adapter helper: getVH inflates the row once and stores the holder in the view's tag, and later
 * calls with a recycled view read the holder back.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 简单版 ViewHolder：与 FjjViewHolder 用法相同，但子 View 每次现找，不缓存。
 */
public class FjjSimpleViewHolder {

	public View convertView;

	public static FjjSimpleViewHolder getVH(View convertView, Context ctx, int layoutRes) {
		if (convertView == null) {
			FjjSimpleViewHolder vh = new FjjSimpleViewHolder();
			vh.convertView = View.inflate(ctx, layoutRes, null);
			vh.convertView.setTag(vh);
			return vh;
		}
		// A recycled view must have come from getVH, otherwise the cast of its tag fails.
		return (FjjSimpleViewHolder) convertView.getTag();
	}

	public <T extends View> T getView(int id, Class<T> c) {
		// Class.cast throws if the found view is of another type; an unknown id gives null.
		return c.cast(convertView.findViewById(id));
	}

	public TextView getTv(int id) {
		return (TextView) convertView.findViewById(id);
	}

	public ImageView getIv(int id) {
		return (ImageView) convertView.findViewById(id);
	}
}
