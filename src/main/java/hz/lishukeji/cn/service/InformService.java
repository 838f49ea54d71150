/*
 * Polls the server once a minute to ask whether new messages exist and stores the answer in the
 * static HttpConstant.NEWMESSAGE flag. onCreate posts a runnable to the service's own handler. The
 * runnable re-posts itself every 60 seconds before sending the "hastips" request, so the first
 * check runs at once. onDestroy clears that handler, which stops the loop.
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
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

/**
 * 检索有没有提醒消息
 */
public class InformService extends Service {
    /**
     * Private to this service, so clearing all of its messages in onDestroy touches nothing else.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 60000);
                TaskApi.hastips("hastips", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        // Any "1" anywhere in the reply sets the flag: for example, "1" gives true
                        // and "0" gives false. Each poll overwrites the previous answer.
                        if (result.contains("1")) {
                            HttpConstant.NEWMESSAGE=true;
                        } else {
                           HttpConstant.NEWMESSAGE=false;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a self-cancelling notification that opens NewMessageActivity in a new task. It uses
     * the same id 666 as EveryDayTipService, so either notification replaces the other.
     */
    private void notyfication(String title, String digest) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(InformService.this);
        int smallIcon = R.drawable.ic_launcher;
        Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        Intent mIntent = new Intent(InformService.this, NewMessageActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(InformService.this, 0, mIntent, 0);
        builder.setLargeIcon(largeIcon).setSmallIcon(smallIcon).setContentTitle(title).setContentText(digest)
                .setTicker(digest).setAutoCancel(true).setContentIntent(pendingIntent);
        Notification notify = builder.getNotification();
        nm.notify(666, notify);
    }
}
