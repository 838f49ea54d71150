/*
 * Bottom-anchored popup offering camera capture, gallery pick or cancel, and each choice dismisses
 * it. The camera and gallery choices start activities for result with the public request codes, so
 * the host activity's onActivityResult must match them. After a camera result, getTempFile gives
 * the path the camera was asked to write.
 */
package hz.lishukeji.v2.pop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import hz.lishukeji.cn.R;

import java.io.File;

import org.xutils.view.annotation.Event;

public class TakePhotoPop extends BasePop {
    public static final int PHOTO_REQUEST_CAMERA = 101;//拍照
    public static final int PHOTO_REQUEST_GALLERY = 102;//相册
    public static final int PHOTO_REQUEST_CUT = 103;//结果

    /**
     * A fixed name in the external storage root, so every capture targets the same path.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    public TakePhotoPop(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    protected int getLayout() {
        return R.layout.pop_v2_take_photo;
    }

    @Override
    protected Location getLocation() {
        return new Location(Gravity.BOTTOM, 0, 0);
    }

    @Event(R.id.tv_take_photo)
    private void onClickTakePhoto(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output path is set only when external storage is mounted; otherwise the camera app
        // chooses where to put the photo.
        if (hasSdcard()) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        popupWindow.dismiss();
    }

    @Event(R.id.tv_take_album)
    private void onClickTakeAlbum(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        popupWindow.dismiss();
    }

    @Event(R.id.tv_take_cancel)
    private void onClickTakeCancel(View view) {
        popupWindow.dismiss();
    }

    /**
     * 获取图片全路径地址
     *
     * @return
     */
    public File getTempFile() {
        // Builds the same path as the camera intent, so it matches the capture only when storage
        // was mounted at that time.
        File file = new File(Environment.getExternalStorageDirectory(),
                PHOTO_FILE_NAME);
        return file;
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
