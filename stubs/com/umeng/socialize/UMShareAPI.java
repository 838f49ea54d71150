// Stand-in for the umeng social SDK's sign-in entry. Sign-in answers, on the main thread, with the
// account that the stand-in holds for the platform (set by a test through setAccount, as if that app
// were signed in on the phone); with none the listener gets onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI sInstance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * The account the platform's app is signed in with, as the profile keys that platform answers
     * with (QQ: openid, screen_name, gender, profile_image_url; WEIXIN: openid, nickname, sex,
     * headimgurl; SINA: result = JSON with idstr, screen_name, avatar_large). null signs it out.
     */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) sAccounts.remove(platform);
        else sAccounts.put(platform, new HashMap<>(info));
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    // The stand-in opens no platform screen, so no screen result belongs to it.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final HashMap<String, String> account;
        synchronized (UMShareAPI.class) {
            Map<String, String> info = sAccounts.get(platform);
            account = info == null ? null : new HashMap<>(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null)
                    listener.onError(platform, action, new IllegalStateException(platform + " is not signed in on this phone"));
                else
                    listener.onComplete(platform, action, account);
            }
        });
    }
}
