/*
 * BaseAdapter over a raw List. getView inflates a row only when no recycled view is passed in,
 * makes a new holder, has xUtils fill the holder's annotated fields from that row and keeps the
 * holder in the view's tag; a recycled row reuses its tagged holder. Both paths then pass the item
 * and the holder to setItemView.
 */
package hz.lishukeji.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.xutils.x;

/**
 * List adapter whose rows are bound through a holder injected by xUtils 3: getHold() makes the
 * holder, getViewId() names the row layout, setItemView(item, holder) fills it.
 */
public abstract class ObjectAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference, so the caller's later changes to the list show after
     * notifyDataSetChanged.
     */
    protected List lists;

    public ObjectAdapter(Context context, List lists) {
        this.context = context;
        this.lists = lists;
    }

    public abstract Object getHold();

    public abstract int getViewId();

    public abstract void setItemView(Object data, Object hold);

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object hold;
        if (convertView == null) {
            convertView = View.inflate(context, getViewId(), null);
            hold = getHold();
            x.view().inject(hold, convertView);
            // The tag ties the row to its holder for the recycled path, which assumes every
            // convertView came from this adapter.
            convertView.setTag(hold);
        } else {
            hold = convertView.getTag();
        }
        // Runs for new and recycled rows alike, so setItemView has to set every field it uses, or
        // a recycled row keeps the previous item's values.
        setItemView(lists.get(position), hold);
        return convertView;
    }
}
