/*
 * A single entry point for Glide image loading. Each public method builds a request for a URL or a
 * resource and passes it to into() with a placeholder and one or more transformations.
 * RoundTransform either crops to a circle (negative radius) or rounds the corners with a radius in
 * dp. A placeholder of 0 means no loading or error image.
 */
package hz.lishukeji.cn.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.utils.FjjUtil;

/**
 * Glide 加载图片的统一入口：圆形（Round）、圆角（带半径的）和铺满裁剪（Fill）。
 */
public class GlideManager {

	/** 圆形，默认图 broken */
	public static void setRoundImage(Context ctx, String url, ImageView iv) {
		// A radius of -1 selects the circle crop in RoundTransform.
		into(Glide.with(ctx).load(url), iv, R.drawable.broken, new RoundTransform(ctx, -1));
	}

	public static void setRoundImage(Context ctx, int resId, ImageView iv) {
		// A local resource needs no placeholder, so 0 is passed.
		into(Glide.with(ctx).load(resId), iv, 0, new RoundTransform(ctx, -1));
	}

	/** 圆角，radius 为 dp */
	public static void setRoundImage(Context ctx, String url, ImageView iv, int placeholder, int radius) {
		// CenterCrop runs first and fills the target size, then the corners of that cropped bitmap
		// are rounded; in the reverse order the crop would cut the rounded corners off.
		into(Glide.with(ctx).load(url), iv, placeholder, new CenterCrop(ctx), new RoundTransform(ctx, radius));
	}

	/** 铺满裁剪，默认图 broken */
	public static void setFillImage(Context ctx, String url, ImageView iv) {
		into(Glide.with(ctx).load(url), iv, R.drawable.broken, new CenterCrop(ctx));
	}

	public static void setFillImage(Context ctx, int resId, ImageView iv) {
		into(Glide.with(ctx).load(resId), iv, 0, new CenterCrop(ctx));
	}

	/** 铺满裁剪，不带默认图（启动页广告） */
	public static void setFillImages(Context ctx, String url, ImageView iv) {
		into(Glide.with(ctx).load(url), iv, 0, new CenterCrop(ctx));
	}

	/** 圆形，默认图 brokens */
	public static void setRoundImages(Context ctx, String url, ImageView iv) {
		into(Glide.with(ctx).load(url), iv, R.drawable.brokens, new RoundTransform(ctx, -1));
	}

	/** 圆角，radius 为 dp，默认图 broken */
	public static void setRoundImageux(Context ctx, String url, ImageView iv, int radius) {
		// Same as the five-argument form, with broken as the placeholder.
		setRoundImage(ctx, url, iv, R.drawable.broken, radius);
	}

	/** 圆形，加载中和失败时显示 defaultRes */
	public static void setRoundImagesWhitDefalut(Context ctx, String url, ImageView iv, int defaultRes) {
		into(Glide.with(ctx).load(url), iv, defaultRes, new RoundTransform(ctx, -1));
	}

	private static void into(DrawableRequestBuilder<?> builder, ImageView iv, int placeholder,
			BitmapTransformation... transforms) {
		if (placeholder != 0) {
			// The same image serves as both the loading and the error drawable.
			builder = builder.placeholder(placeholder).error(placeholder);
		}
		// Transformations apply in the order given.
		builder.transform(transforms).into(iv);
	}

	/** radius < 0 时裁成圆形，否则画 radius dp 的圆角 */
	private static class RoundTransform extends BitmapTransformation {
		/**
		 * In pixels, or -1 for a circle.
		 */
		private final float radius;

		RoundTransform(Context ctx, float radiusDp) {
			super(ctx);
			// Any negative input becomes -1, so every circle request has the same cache id.
			radius = radiusDp < 0 ? -1 : FjjUtil.dpToPx(radiusDp);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
			boolean circle = radius < 0;
			// A circle uses the shorter side as its square; a 200x100 source gives a 100x100
			// output. Rounded corners keep the source size and ignore outWidth and outHeight.
			int w = circle ? Math.min(src.getWidth(), src.getHeight()) : src.getWidth();
			int h = circle ? w : src.getHeight();
			// Reuses a pooled bitmap when one fits, otherwise allocates a new one.
			Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
			if (out == null) {
				out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix m = new Matrix();
			// Centres the source in the output; for 200x100 into 100x100 the shift is (-50, 0), so
			// the middle of the image is kept.
			m.setTranslate((w - src.getWidth()) / 2f, (h - src.getHeight()) / 2f);
			shader.setLocalMatrix(m);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(shader);
			// A corner radius of half the side turns the rounded rect into a circle, 50 for a side
			// of 100.
			float r = circle ? w / 2f : radius;
			new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
			return out;
		}

		@Override
		public String getId() {
			// Glide caches transformed images by this id, so it must differ for each radius; the
			// circle gives "GlideManager.RoundTransform-1.0".
			return "GlideManager.RoundTransform" + radius;
		}
	}
}
