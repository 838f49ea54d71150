// Stand-in for the TuSDK photo editor settings. The stand-in editor hands the picture back unchanged and
// saves nothing, so the settings have no effect.
package org.lasque.tusdk.impl.components.edit;

public class TuEditMultipleOption {
    public void setComponentClazz(Class<?> clazz) {}
    public void setRootViewLayoutId(int layoutId) {}
    public void setSaveToAlbum(boolean v) {}
    public void setSaveToTemp(boolean v) {}
    public void setAutoRemoveTemp(boolean v) {}
}
