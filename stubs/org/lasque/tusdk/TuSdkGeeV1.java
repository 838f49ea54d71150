// Stand-in for the TuSDK camera and photo-editing SDK's entry. The album and camera hand back the
// picture file put in place by a test through setPicture (as if the user picked or shot it); with
// none, the user is taken to have closed them and nothing is reported.
package org.lasque.tusdk;

import android.app.Activity;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuSdkGeeV1 {
    private static String sPicture;

    /** The picture file the album and camera hand back; null: none (the user closes them). */
    public static synchronized void setPicture(String path) {
        sPicture = path;
    }

    /** The picture as the SDK's result, or null when none is in place. */
    public static synchronized TuSdkResult picture() {
        if (sPicture == null) return null;
        TuSdkResult result = new TuSdkResult();
        result.image = BitmapFactory.decodeFile(sPicture);
        result.imageFile = new File(sPicture);
        result.imageSqlInfo = new ImageSqlInfo(sPicture);
        return result;
    }

    public static TuSdkComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuSdkComponent(delegate) {
            @Override
            public void showComponent() {
                TuSdkResult result = picture();
                if (result != null) delegate.onComponentFinished(result, null, null);
            }
        };
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }
}
