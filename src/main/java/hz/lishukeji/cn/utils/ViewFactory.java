/*
 * Creates a plain ImageView and hands it to GlideManager to load the image at url so it fills the
 * view.
 */
package hz.lishukeji.cn.utils;

import android.content.Context;
import android.widget.ImageView;

import hz.lishukeji.cn.glide.GlideManager;

/**
 * 轮播图用的 View：一张铺满的网络图片。
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView iv = new ImageView(context);
		GlideManager.setFillImage(context, url, iv);
		return iv;
	}
}
