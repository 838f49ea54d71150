/*
 * Abstract callback that receives the tapped day's view and date; the static instance field holds
 * one shared listener.
 */
package mcalendarview.listeners;

import android.view.View;

import mcalendarview.vo.DateData;

/**
 * 日期单击监听器
 *
 */
public abstract class OnDateClickListener {
    public static OnDateClickListener instance;

    public abstract void onDateClick(View view, DateData date);

}
