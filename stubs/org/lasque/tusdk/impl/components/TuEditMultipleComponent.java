// Stand-in for the TuSDK photo editor component: shown, it hands the picture it was given back
// unchanged (the user confirms without editing).
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final TuSdkResult result = new TuSdkResult();
    private final Options options = new Options();

    public TuEditMultipleComponent(TuSdkComponentDelegate delegate) {
        super(delegate);
    }

    public Options componentOption() {
        return options;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        result.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        result.imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        result.imageFile = file;
        return this;
    }

    // The stand-in shows no editor screen, so it always closes when done.
    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean v) {
        return this;
    }

    @Override
    public void showComponent() {
        delegate.onComponentFinished(result, null, null);
    }

    public static class Options {
        private final TuEditMultipleOption option = new TuEditMultipleOption();

        public TuEditMultipleOption editMultipleOption() {
            return option;
        }
    }
}
