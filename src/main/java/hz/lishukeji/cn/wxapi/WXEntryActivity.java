/*
 * Callback screen for WeChat SDK responses: it passes every result except a user cancel to the
 * parent handler, then closes itself.
 */
package hz.lishukeji.cn.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享后跳转activity类
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL)
            super.onResp(baseResp);
        this.finish();
    }
}
