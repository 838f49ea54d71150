/*
 * Posts daily reminder notifications at fixed times of day while the service runs. onCreate loads
 * five tips and starts a runnable on the shared FjjUtil.sHandler. The runnable re-posts itself
 * every second, reads the local clock and checks each tip whose switch is on. A tip fires when the
 * hour and minute match and the seconds are within 20 of its own. A single lastNotifyTime then
 * suppresses any further notification for five minutes, and onDestroy removes the runnable, ending
 * the loop.
 */
package hz.lishukeji.cn.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.activity.SplashActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.Date;

public class EveryDayTipService extends Service {
    private ArrayList<TipBean> list = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Times use the 24-hour clock; for example, (7, 30, 0) is 7:30:00.
        list.add(new TipBean(9, 0, 0, "八杯水", "每天摄取足量的水分有助于您和宝宝的健康哦~"));
        list.add(new TipBean(10, 0, 0, "运动", "适量的运动能减缓孕期症状并给宝宝提供充足的氧气"));
        list.add(new TipBean(7, 30, 0, "早饭", "一日之计在于晨，早饭不能不吃哦！"));
        list.add(new TipBean(20, 0, 0, "补钙", "首先应该从丰富的食物种类，均衡的饮食结构入手呢"));
        list.add(new TipBean(11, 0, 0, "吃水果", "记得在饭前1小时和饭后2小时左右（柿子除外）吃~"));
        //注意：需要计算时间的可以使用Date对象去获取，这样可以创建时间对象，然后取到时分秒
        FjjUtil.sHandler.post(mTipRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-posting at the start keeps the once-a-second loop going until onDestroy
                // removes it.
                FjjUtil.sHandler.postDelayed(this, 1000);
                //每秒去比较一次当前时间的时分秒
                Date date = new Date();
                int hour = date.getHours();
                int minute = date.getMinutes();
                int second = date.getSeconds();
                //拿着当前时间解析跟list里边的所有时间进行比较，进行通知
                for (int i = 0; i < list.size(); i++) {
                    // A tip fires only when its stored "remind_<index>" value is "1" (switched on
                    // in RemindActivity), so list order must match those keys.
                    boolean used = !FjjSPUtil.getString("remind_" + i).equals("1");
                    if (!used) {//通知的功能开通，我再进行通知
                        TipBean tipBean = list.get(i);
                        if (hour == tipBean.hour && minute == tipBean.minute) {
                            //此时说明再两者的时分相等才进行
                            int s = Math.abs(second - tipBean.second);
                            // Example: a 9:00:00 tip checked at 9:00:15 gives s = 15 and fires,
                            // while at 9:00:25 s = 25 and it does not, so about 21 ticks match
                            // each tip per day.
                            if (s <= 20) {
                                //在规定的20秒之内进行通知，每秒检查一次会重复通知，
                                //所以记录上次通知的时间，两次通知时间差在五分钟之内的过滤掉
                                long time = SystemClock.elapsedRealtime();
                                // 300000 ms is five minutes, which covers the whole 21-second
                                // window so that only its first tick notifies. lastNotifyTime
                                // starts at 0 and elapsedRealtime counts from boot, so the first
                                // tip fires unless the device booted less than five minutes
                                // earlier.
                                if (time - lastNotifyTime > 300000) {
                                    MsicUtil.log("time=" + time + " | lastnotifytime" + lastNotifyTime);
                                    notyfication("每日提醒-" + tipBean.name, tipBean.digest);
                                    lastNotifyTime = time;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        FjjUtil.sHandler.removeCallbacks(mTipRunnable);
        super.onDestroy();
    }

    class TipBean {
        public int hour;
        public int minute;
        public int second;
        public String name;
        public String digest;

        public TipBean(int hour, int minute, int second, String name, String digest) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.name = name;
            this.digest = digest;
        }
    }

    /**
     * Builds a self-cancelling notification with the launcher icon that opens SplashActivity; the
     * fixed id 666 makes each new one replace the previous one.
     */
    private void notyfication(String title, String digest) {

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(EveryDayTipService.this);

        int smallIcon = R.drawable.ic_launcher;
        Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();

        Intent mIntent = new Intent(EveryDayTipService.this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(EveryDayTipService.this, 0, mIntent, 0);

        builder.setLargeIcon(largeIcon).setSmallIcon(smallIcon).setContentTitle(title).setContentText(digest)
                .setTicker(digest).setAutoCancel(true).setContentIntent(pendingIntent);

        Notification notify = builder.getNotification();

        nm.notify(666, notify);
    }

    /**
     * Holds an elapsedRealtime value, so changes to the wall clock do not shorten or lengthen the
     * five-minute gap.
     */
    private long lastNotifyTime;

    private Runnable mTipRunnable;
}
