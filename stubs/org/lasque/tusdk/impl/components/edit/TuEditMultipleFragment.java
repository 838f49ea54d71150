// Stand-in for the TuSDK photo editor screen (the stand-in has no layout for it).
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditMultipleFragment extends TuFragment {
    public static int getLayoutId() {
        return 0;
    }
}
