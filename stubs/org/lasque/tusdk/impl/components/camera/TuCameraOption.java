// Stand-in for the TuSDK camera settings. The stand-in camera has no filters, face detection or
// album of its own, so the settings have no effect; fragment() gives the camera screen.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public boolean enableFaceDetection;

    public void setSaveToAlbum(boolean v) {}
    public void setSaveToTemp(boolean v) {}
    public void setEnableFilters(boolean v) {}
    public void setShowFilterDefault(boolean v) {}
    public void setEnableFilterConfig(boolean v) {}
    public void setSaveLastFilter(boolean v) {}
    public void setAutoSelectGroupDefaultFilter(boolean v) {}
    public void setEnableFiltersHistory(boolean v) {}
    public void setEnableOnlineFilter(boolean v) {}
    public void setDisplayFiltersSubtitles(boolean v) {}
    public void setEnableCaptureWithVolumeKeys(boolean v) {}
    public void setAutoReleaseAfterCaptured(boolean v) {}
    public void setEnableLongTouchCapture(boolean v) {}

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
