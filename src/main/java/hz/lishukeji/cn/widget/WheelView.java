/*
 * Draws a wheel picker itself from an AbstractWheelTextAdapter, which supplies the texts, the
 * color and the text size. onMeasure sizes the view from the widest text and the row height, and
 * onDraw paints the rows around currentItem shifted by scrollOffset. Drags call scrollBy directly;
 * a release starts a Scroller fling that computeScroll turns into scrollBy steps, and once it
 * stops computeScroll starts a short snap back to offset 0 and then highlights. Apart from
 * setViewAdapter's reset to 0, currentItem changes only through changeCurrent, which notifies the
 * listeners.
 */
package hz.lishukeji.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import hz.lishukeji.cn.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字项，中间一行是当前项；可拖动、甩动，停下后对齐到最近一项。
 * 当前项每次改变（滚动或 setCurrentItem）都通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private AbstractWheelTextAdapter adapter;
	/**
	 * Index of the middle row, kept within 0..count-1 by scrollBy and setCurrentItem;
	 * setViewAdapter resets it to 0 without notifying listeners.
	 */
	private int currentItem;
	private boolean cyclic;
	/**
	 * Rows the measured height leaves room for; onDraw paints one more on each side.
	 */
	private int visibleItems = 5;
	// 中间一行上下两条线的颜色和是否显示
	protected int lineColor = 0xFFE5E5E5;
	protected boolean lineVisible = true;
	// 停稳后（highlightChooseItem）当前项用 highlistColor、其余项用 normalColor；拖动中都用适配器的颜色
	private boolean highlighted = true;
	public String highlistColor = "#FD76A8";
	public String normalColor = "#BEBEBE";
	/**
	 * Gates only onTouchEvent; setCurrentItem still moves the wheel when this is false.
	 */
	private boolean enableScroll = true;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	/**
	 * Obtained on the first touch event of a gesture, and recycled and set to null on up or
	 * cancel.
	 */
	private VelocityTracker velocityTracker;
	// How far (px) the rows are moved down from the rest position of currentItem.
	private float scrollOffset;
	/**
	 * Y of the previous touch event; each MOVE scrolls by the difference from it.
	 */
	private float lastTouchY;
	/**
	 * Scroller position already applied; every scroll starts at y 0, so the difference from this
	 * gives each step.
	 */
	private int lastScrollerY;
	/**
	 * touching stops computeScroll from snapping while a finger is down; flinging is true only for
	 * a release fling, so the end-of-list stop in computeScroll never cuts short an animated
	 * setCurrentItem or a snap.
	 */
	private boolean touching, flinging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		// Layout is requested because the measured width depends on the item texts.
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		// Changes only the measured height, which is this many rows.
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items is ignored unless the wheel is cyclic, where it wraps.
	 */
	public void setCurrentItem(int index) {
		// An empty wheel ignores the call. On a cyclic wheel of 12 items, -1 becomes 11 and 13
		// becomes 1.
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Adding count turns Java's negative remainder positive: -1 % 12 is -1, and (-1 + 12)
			// % 12 is 11.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Stops any running fling or snap so its remaining distance does not move the wheel away
		// from the new item.
		scroller.forceFinished(true);
		scrollOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	/**
	 * 当前项画成 highlistColor，其余项画成 normalColor。
	 */
	public void highlightChooseItem() {
		highlighted = true;
		invalidate();
	}

	/**
	 * Rolls to the item when animated; otherwise the same as setCurrentItem(int).
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getCount();
		// Non-animated calls, empty wheels and out-of-range indexes on a non-cyclic wheel all take
		// the immediate path, which ignores the index when it is out of range.
		if (!animated || count == 0 || !cyclic && (index < 0 || index >= count)) {
			setCurrentItem(index);
			return;
		}
		// Not a fling, so computeScroll's end-of-list stop does not apply to this scroll.
		flinging = false;
		lastScrollerY = 0;
		// Drops a running scroll so its remaining distance is not added to this one.
		scroller.forceFinished(true);
		// Scrolls the rows down by one row per item between current and target, minus the present
		// offset. From item 5 to 2 with 48 px rows and offset 0 the scroller runs +144 px over 400
		// ms, and scrollBy steps through 4, 3 and 2, notifying each change.
		scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - Math.round(scrollOffset), 400);
		invalidate();
	}

	/**
	 * false: the user can no longer drag the wheel.
	 */
	public void setEnableScroll(boolean enableScroll) {
		this.enableScroll = enableScroll;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Row height is twice the text size; 18 sp at density 3 gives 54 px text and 108 px rows.
		return (int) (paint.getTextSize() * 2);
	}

	private void changeCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		// Listeners run only on a real change; scrollBy passes through every item in between, so a
		// drag across three rows gives three calls.
		if (old != index) {
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adapter != null) {
			// The text size is set first because both the row height and the text widths depend on
			// it.
			paint.setTextSize(adapter.getTextSizePx());
		}
		float w = 0;
		for (int i = 0; i < getCount(); i++) {
			w = Math.max(w, paint.measureText(String.valueOf(adapter.getItemText(i))));
		}
		int h = getItemHeight();
		// Width is the widest text plus one row height plus padding, and height is visibleItems
		// rows plus padding; resolveSize then lets the parent's spec cap or fix each. A 100 px
		// text with 108 px rows asks for 208 px wide, and 5 rows ask for 540 px high.
		setMeasuredDimension(resolveSize((int) w + h + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		paint.setTextSize(adapter.getTextSizePx());
		int h = getItemHeight();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		if (lineVisible) {
			paint.setColor(lineColor);
			// Two lines half a row above and below the centre frame the middle row.
			canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, paint);
			canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, paint);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so shifting the baseline by -(ascent + descent) / 2 centres the
		// glyphs on the row's centre line.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// With 5 visible items this draws rows -3 to 3, one more each side than fits, so a row
		// sliding in during a scroll is already painted.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			// Non-cyclic wheels leave the rows before the first and after the last item empty.
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(!highlighted ? adapter.getTextColor() : Color.parseColor(i == 0 ? highlistColor : normalColor));
			// Row i sits i rows from the centre and moves with scrollOffset; a positive offset
			// moves every row down.
			canvas.drawText(String.valueOf(adapter.getItemText(index)), cx, cy + i * h + scrollOffset + baseline, paint);
		}
	}

	/**
	 * Moves the rows by dy px; every half row passed makes the next item current. A wheel that is
	 * not cyclic stops half a row past its first and last item.
	 */
	private void scrollBy(float dy) {
		int count = getCount();
		float half = getItemHeight() / 2f;
		scrollOffset += dy;
		// Once the rows have moved down more than half a row, the item above becomes current and
		// the offset drops by a full row. With 100 px rows, offset 30 plus dy 40 gives 70, which
		// becomes -30, and item 5 becomes 4.
		while (scrollOffset > half && (cyclic || currentItem > 0)) {
			scrollOffset -= 2 * half;
			// Adding count keeps the index non-negative when a cyclic wheel wraps from 0 to
			// count-1.
			changeCurrent((currentItem - 1 + count) % count);
		}
		while (scrollOffset < -half && (cyclic || currentItem < count - 1)) {
			scrollOffset += 2 * half;
			changeCurrent((currentItem + 1) % count);
		}
		// Clamps the offset to half a row either way; at a non-cyclic end that is as far as the
		// rows can move.
		scrollOffset = Math.max(-half, Math.min(half, scrollOffset));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on a disabled or empty wheel leaves the touch to other views.
		if (!enableScroll || getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops parents such as a scrolling list or a pager from taking the gesture away
				// from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				// A new touch stops a running fling or snap so the wheel stays under the finger.
				scroller.forceFinished(true);
				touching = true;
				// The rows lose their highlight colors until computeScroll has settled the wheel.
				highlighted = false;
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				scrollBy(event.getY() - lastTouchY);
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				// Velocity in px per second.
				velocityTracker.computeCurrentVelocity(1000);
				int vy = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// Every release starts a fling, even at zero velocity; that one ends at once, and
				// computeScroll then snaps.
				flinging = true;
				lastScrollerY = 0;
				// The fling starts at y 0 with very wide bounds, so only velocity and friction
				// limit how far it goes.
				scroller.fling(0, 0, 0, vy, 0, 0, -1000000, 1000000);
				invalidate();
				break;
		}
		return true;
	}

	// Runs the fling, then settles the nearest row in the middle and highlights it.
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Applies only the distance moved since the previous step.
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			float half = getItemHeight() / 2f;
			// A non-cyclic fling that reaches the first or last item pins the offset at half a
			// row, where scrollBy clamps it; stopping the scroller here lets the snap start at
			// once.
			if (flinging && !cyclic && (currentItem == 0 && scrollOffset >= half
					|| currentItem == getCount() - 1 && scrollOffset <= -half)) {
				scroller.forceFinished(true);
			}
			// Requests another frame so computeScroll runs again.
			invalidate();
		} else if (!touching) {
			// With no scroll running and no finger down, a remaining offset is scrolled back to 0
			// over 300 ms; offset 20.4 starts a -20 px scroll, and the sub-pixel rest is handled
			// in the next branch.
			if (Math.abs(scrollOffset) >= 1) {
				flinging = false;
				lastScrollerY = 0;
				scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 300);
				invalidate();
			} else if (!highlighted) {
				// Clears the last fraction and highlights once; the highlighted check stops this
				// from repeating on every frame.
				scrollOffset = 0;
				highlightChooseItem();
			}
		}
	}
}
