/*
 * Checks connectivity once a second on the shared FjjUtil handler. While offline it shows a
 * warning toast once; as soon as a network is found it opens MainActivity. The runnable is kept in
 * a field so onDestroy can cancel it.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chatuidemo.activity.BaseActivity;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.HuanXinUtils;
import hz.lishukeji.cn.utils.MsicUtil;

public class CheckNetWorkActivity extends BaseActivity{
	/**
	 * Set after the first offline toast, so later offline checks stay silent.
	 */
	private boolean isFirst;
	private Runnable mCheckRunnable;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_check_network);
		FjjUtil.sHandler.post(mCheckRunnable = new Runnable() {
			@Override
			public void run() {
				// Reposting first keeps the check going; the connected branch then cancels this
				// same post.
				FjjUtil.sHandler.postDelayed(this, 1000);
				MsicUtil.log("检测网络中....");
				if(!HuanXinUtils.isNetWorkConnected(CheckNetWorkActivity.this)){
					if(!isFirst){
						FjjUtil.showSafeToast("提示：当前没有网络连接，请检查网络");
						isFirst=true;
					}
				}else {
					FjjUtil.sHandler.removeCallbacks(this);
					Intent intent=new Intent(CheckNetWorkActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		FjjUtil.sHandler.removeCallbacks(mCheckRunnable);
		super.onDestroy();
	}
}
