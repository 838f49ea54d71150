// Stand-in for the SMS verification SDK. The app asks it for no code (codes come from the backend's
// own code endpoint), so no event is ever raised and the registered handlers need not be kept.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    // The stand-in needs no app key.
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
    }

    public static void unregisterAllEventHandler() {
    }
}
