// Stand-in for the WeChat SDK's response to the app: its error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public static class ErrCode {
        public static final int ERR_USER_CANCEL = -2;
    }
}
