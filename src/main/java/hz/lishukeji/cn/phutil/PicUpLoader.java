/*
 * Keeps one decoded Bitmap per picked image in bitmaps, and a matching 80dp thumbnail in ll_pics,
 * both in pick order. Picking goes through the host's startActivityForResult with PICK_PIC, so the
 * host must pass its onActivityResult here. upLoad walks bitmaps recursively: each upLoadPics
 * reply appends its Url and then starts the next image. Uploads therefore run one at a time, and
 * the callback comes only after the last one.
 */
package hz.lishukeji.cn.phutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖、提问、记录共用的选图和传图：从相册选图（最多 PublicWay.num 张），缩略图放进 ll_pics；
 * upLoad 逐张用 "upLoadPics" 上传，全部传完后回调各图 Url 以逗号连接的字符串。
 */
public class PicUpLoader {
    /**
     * The host must not use this request code for its own results, or they would be read as picks.
     */
    public static final int PICK_PIC = 201;

    public interface OnUpLoaded {
        void onUpLoaded(String pics);
    }

    private Activity activity;
    private LinearLayout ll_pics;
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public PicUpLoader(Activity activity, LinearLayout ll_pics) {
        this.activity = activity;
        this.ll_pics = ll_pics;
    }

    public void pick() {
        // Checked before the picker opens, so at most PublicWay.num images can be added.
        if (bitmaps.size() >= PublicWay.num) {
            FjjUtil.showSafeToast("最多选择" + PublicWay.num + "张图片");
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, null).setType("image/*"), PICK_PIC);
    }

    /** 宿主的 onActivityResult 交给这里 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, cancelled picks and results without data are ignored.
        if (requestCode != PICK_PIC || resultCode != Activity.RESULT_OK || data == null) return;
        try {
            Bitmap bmp = decodeSampled(data.getData());
            // BitmapFactory returns null for data it cannot decode; such a pick is dropped without
            // a thumbnail.
            if (bmp == null) return;
            bitmaps.add(bmp);
            ImageView iv = new ImageView(activity);
            iv.setImageBitmap(bmp);
            // 80dp converted to pixels; at density 3.0 this is a 240 px square.
            int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
            ll_pics.addView(iv, new LinearLayout.LayoutParams(size, size));
        } catch (Exception e) {
            e.printStackTrace();
            FjjUtil.showSafeToast("图片读取失败");
        }
    }

    private Bitmap decodeSampled(Uri uri) throws Exception {
        // The stream is read fully into memory because it can be read only once but is decoded
        // twice, first for bounds and then for pixels.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        // The loop below doubles sample while halving once more would still reach the screen's
        // longer side. Example: a 4000x3000 image on a 1920 px screen gives 4000/2=2000≥1920, so
        // sample becomes 2. Then 4000/4=1000 and 3000/4=750 are both below 1920, so it stops at 2
        // and decodes about 2000x1500.
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= max || opts.outHeight / (sample * 2) >= max) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    public void upLoad(OnUpLoaded l) {
        upLoad(0, new StringBuilder(), l);
    }

    private void upLoad(final int i, final StringBuilder pics, final OnUpLoaded l) {
        // This is the base case. With no images it is reached on the first call, so the callback
        // runs at once with an empty string.
        if (i == bitmaps.size()) {
            l.onUpLoaded(pics.toString());
            return;
        }
        TaskApi.startTask("upLoadPics", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    // A comma goes before every URL except the first, so three uploads give
                    // "u1,u2,u3".
                    pics.append(i == 0 ? "" : ",").append(new JSONObject(result).getString("Url"));
                } catch (Exception e) {
                    // On a bad reply, and likewise on a failed request below, the chain stops:
                    // later images are not sent and onUpLoaded is not called.
                    FjjUtil.showSafeToast("图片上传失败");
                    return;
                }
                upLoad(i + 1, pics, l);
            }

            @Override
            public void onHttpFailed(String action, String result, Object[] extras) {
                FjjUtil.showSafeToast("图片上传失败");
            }
        }, bitmaps.get(i), i, bitmaps.size());
    }
}
