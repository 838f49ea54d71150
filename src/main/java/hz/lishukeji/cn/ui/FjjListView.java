/*
 * List view that reports reaching the end: when scrolling comes to rest with the last item
 * visible, it notifies whichever refresh listener was set. Its own scroll listener is installed at
 * construction, so callers add theirs through setFjjOnScrollListener, which receives every scroll
 * call first.
 */
package hz.lishukeji.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class FjjListView extends ListView
{
	private OnRefreshListener mListener;
	private OnRefreshSingleListener mSingleListener;
	private AbsListView.OnScrollListener mOnScrollListener;


	/**
	 * The two setters are exclusive, since setting one clears the other, so only one listener is
	 * told at the end of the list.
	 */
	public void setOnRefreshListener(OnRefreshListener l)
	{
		mListener = l;
		mSingleListener = null;
	}

	public void setOnRefreshListener(OnRefreshSingleListener l)
	{
		mSingleListener = l;
		mListener = null;
	}

	public void stopRefresh(){

	}

	public FjjListView(Context context)
	{
		this(context, null);
	}

	public FjjListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FjjListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void setFjjOnScrollListener(AbsListView.OnScrollListener l){
		mOnScrollListener =l;
	}

	private void init()
	{
		setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mOnScrollListener != null){
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
				// This fires on each stop at the end: with 20 items it fires when item 19 is
				// visible, and stopping earlier fires nothing.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1)
				{
					if (mListener != null)
						mListener.onLoadMore();
					if (mSingleListener != null)
						mSingleListener.onRefreash();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(mOnScrollListener != null){
					mOnScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);

				}
			}
		});
		
		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false leaves every touch to the list's own handling.
				return false;
			}
		});
	}

	public interface OnRefreshListener
	{
		void onLoadMore();
		void onRefreash();
	}
	public interface OnRefreshSingleListener
	{
		void onRefreash();
	}
}
