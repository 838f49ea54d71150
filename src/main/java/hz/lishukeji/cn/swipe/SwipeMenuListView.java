/*
 * Wraps the caller's adapter so that every row is a MenuRow built by this class. onTouchEvent
 * decides for each gesture whether it is a horizontal swipe. If it is, the touched row scrolls
 * left by the finger distance, clamped to the menu width, and on release it snaps open or shut
 * with a 350 ms Scroller animation that computeScroll drives. openRow remembers the one open row,
 * so touching any other place closes it first. menuCreator must be set before rows are built,
 * because each MenuRow reads it in its constructor; the listeners and the interpolator are read
 * when they are used.
 */
package hz.lishukeji.cn.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.List;

/**
 * 可侧滑的 ListView：一行向左滑过一半菜单宽度就展开，露出 SwipeMenuCreator 生成的按钮；
 * 点按钮回调 OnMenuItemClickListener 并收起。同一时间只展开一行。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;
    /**
     * The platform's distance in pixels that a finger must move before a move can count as a swipe
     * rather than a tap.
     */
    private final int touchSlop;
    /**
     * Where the current gesture began; each move measures dx and dy from here.
     */
    private float downX, downY;
    /**
     * True once this gesture has been claimed as a horizontal swipe; from then on, moves and the
     * release go to the row and not to the list.
     */
    private boolean swiping;
    /**
     * touchPosition is the adapter position under the down event. startScroll is the row's offset
     * at that moment, so a drag on a row that is already open continues from its open offset.
     */
    private int touchPosition, startScroll;
    /**
     * touchRow is the row under the finger for this gesture, or null when the touch misses a
     * MenuRow; openRow is the single row left open, or null.
     */
    private MenuRow touchRow, openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    /**
     * Each row of the given adapter is shown inside a MenuRow that carries its menu.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are MenuRows because this adapter returns nothing else, so the
                // cast holds; the caller's adapter gets its own earlier view back as convertView.
                MenuRow row = convertView == null ? new MenuRow() : (MenuRow) convertView;
                // bind also resets the row to closed, so a recycled row that was open does not
                // show its menu for its new position.
                row.bind(position, adapter.getView(position, row.content, parent));
                return row;
            }

            // Observers are registered on the caller's adapter, so its notifyDataSetChanged
            // refreshes this list directly.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Off any row this is INVALID_POSITION (-1); getChildAt then gets an index out of
                // range and returns null, so touchRow becomes null.
                touchPosition = pointToPosition((int) downX, (int) downY);
                View v = getChildAt(touchPosition - getFirstVisiblePosition());
                touchRow = v instanceof MenuRow ? (MenuRow) v : null;
                // Touching anywhere but the open row, including outside any row, starts closing it
                // at once, so at most one row stays open.
                if (openRow != null && openRow != touchRow) {
                    openRow.smoothTo(0);
                    openRow = null;
                }
                // Example: on an open row with menuWidth 300, dragging right by 120 gives dx -120
                // and an offset of 180.
                startScroll = touchRow == null ? 0 : touchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left, which opens the menu.
                float dx = downX - ev.getX();
                // A swipe starts at most once per gesture, on a touched row, after passing
                // touchSlop and with more horizontal than vertical motion; otherwise the list
                // scrolls as usual.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchPosition);
                    }
                    // The list itself stops treating this gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset is clamped to 0..menuWidth. With menuWidth 200, startScroll 0 and
                    // dx 250 the row stops at 200; a right drag with a negative sum stops at 0.
                    touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth, startScroll + dx)), 0);
                    // Consuming the move keeps the list from also scrolling vertically while the
                    // row moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens only past half the menu width: with menuWidth 200, an offset
                    // of 101 snaps open and 100 snaps shut.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth / 2;
                    touchRow.smoothTo(open ? touchRow.menuWidth : 0);
                    // openRow follows the snap result, so a row swiped shut is no longer treated
                    // as open.
                    openRow = open ? touchRow : null;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    // The list already got a cancel when the swipe began, so the release is not
                    // passed on to it.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view at full width, and its menu laid out to the right of it, shown by
     * scrolling the row left.
     */
    private class MenuRow extends LinearLayout {
        /**
         * The caller's view for this row, kept so it can be handed back as convertView and swapped
         * when the row is bound again.
         */
        View content;
        /**
         * The adapter position last bound. Menu buttons read it when clicked, so a recycled row
         * reports its current item.
         */
        int position;
        /**
         * The sum of the item widths in pixels. It is 0 with no creator or no items; a swipe is
         * then still claimed, but the row cannot move.
         */
        int menuWidth;
        /**
         * Replaced by each smoothTo call; null until the first animation.
         */
        private Scroller scroller;

        MenuRow() {
            super(SwipeMenuListView.this.getContext());
            // Uses AbsListView.LayoutParams, the kind ListView expects for its child views.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                // The creator fills a fresh SwipeMenu for every row built and gets no position, so
                // every row gets its own copy of the same buttons.
                menuCreator.create(menu);
            }
            LinearLayout menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView iv = new ImageView(getContext());
                iv.setBackgroundDrawable(item.getBackground());
                iv.setImageDrawable(item.getIcon());
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            // position is read at click time, so after recycling it names the
                            // row's current item.
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        // A button click closes the row and clears openRow even when no listener
                        // is set.
                        smoothTo(0);
                        openRow = null;
                    }
                });
                menuView.addView(iv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
        }

        void bind(int position, View view) {
            this.position = position;
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                // Index 0 puts the content before the menu, which the constructor added first.
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (scroller != null) {
                // Stops any running animation, so it cannot scroll the rebound row after the reset
                // below.
                scroller.forceFinished(true);
            }
            scrollTo(0, 0);
        }

        // Closing uses the list's close interpolator.
        void smoothTo(int x) {
            // A null interpolator makes Scroller use its default, so opening always animates with
            // the default.
            scroller = new Scroller(getContext(), x == 0 ? closeInterpolator : null);
            // Animates from the current offset to x over 350 ms; from 120 to 200 it moves by 80.
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 350);
            // Requests a redraw, which calls computeScroll to start stepping the animation.
            invalidate();
        }

        @Override
        public void computeScroll() {
            if (scroller != null && scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                // Each step asks for another frame until computeScrollOffset reports that the
                // animation has finished.
                postInvalidate();
            }
        }
    }
}
