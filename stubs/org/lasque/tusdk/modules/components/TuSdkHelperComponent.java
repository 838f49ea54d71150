// Stand-in for the TuSDK helper that presents a component screen. Presenting the camera shoots the
// picture put in place through TuSdkGeeV1.setPicture; with none, the user closes the camera unreported.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class TuSdkHelperComponent {
    public TuSdkHelperComponent(Activity activity) {
    }

    public void presentModalNavigationActivity(TuCameraFragment fragment, boolean animated) {
        TuSdkResult result = TuSdkGeeV1.picture();
        if (result == null) return;
        TuCameraFragment.TuCameraFragmentDelegate delegate = fragment.getDelegate();
        if (!delegate.onTuCameraFragmentCapturedAsync(fragment, result))
            delegate.onTuCameraFragmentCaptured(fragment, result);
    }
}
