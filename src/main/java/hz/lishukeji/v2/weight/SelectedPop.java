/*
 * A popup that extends BasePop, inflates the pop_v2_selected layout and returns null from
 * getLocation instead of a Location.
 */
package hz.lishukeji.v2.weight;

import android.app.Activity;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.v2.pop.BasePop;

public class SelectedPop extends BasePop {

    public SelectedPop(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    protected int getLayout() {
        return R.layout.pop_v2_selected;
    }


    @Override
    protected Location getLocation() {
        return null;
    }
}
