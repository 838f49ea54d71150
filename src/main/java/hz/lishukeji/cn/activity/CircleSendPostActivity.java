/*
 * send checks both texts first, then asks PicUpLoader to upload the chosen pictures. Only inside
 * the upload callback does it post a JSON body through the upLoadTopic task. PicUpLoader owns
 * picking, and onActivityResult must be forwarded to it so that the picker's result reaches it.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.chatuidemo.activity.BaseActivity;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.phutil.PicUpLoader;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a topic (title, text, pictures) to the "circleId" circle, if any; closes on success.
 */
public class CircleSendPostActivity extends BaseActivity implements View.OnClickListener {
	private String circleId;
	private EditText et_post_title;
	private EditText et_post_content;
	/**
	 * Created in onCreate with the picture row; it holds the picked images between pick() and
	 * upLoad().
	 */
	private PicUpLoader picUpLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_send_post);
		circleId = getIntent().getStringExtra("circleId");
		et_post_title = (EditText) findViewById(R.id.et_post_title);
		et_post_content = (EditText) findViewById(R.id.et_post_content);
		picUpLoader = new PicUpLoader(this, (LinearLayout) findViewById(R.id.ll_post_pics));
		findViewById(R.id.ll_close).setOnClickListener(this);
		findViewById(R.id.tv_post_add_pic).setOnClickListener(this);
		findViewById(R.id.tv_post_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_close:
				finish();
				break;
			case R.id.tv_post_add_pic:
				picUpLoader.pick();
				break;
			case R.id.tv_post_send:
				send();
				break;
		}
	}

	private void send() {
		final String title = et_post_title.getText().toString().trim();
		final String content = et_post_content.getText().toString().trim();
		// Both texts are trimmed first, so a title made only of spaces counts as empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			FjjUtil.showSafeToast("标题和内容不能为空");
			return;
		}
		picUpLoader.upLoad(new PicUpLoader.OnUpLoaded() {
			@Override
			public void onUpLoaded(String pics) {
				// A LinkedHashMap keeps insertion order, so the JSON fields come out as Title,
				// Content, CircleId, UserId, Pics.
				Map<String, String> post = new LinkedHashMap<String, String>();
				post.put("Title", title);
				post.put("Content", content);
				// A missing "circleId" extra makes this value null, and fastjson leaves null map
				// values out by default.
				post.put("CircleId", circleId);
				post.put("UserId", MyApplication.getUserId_2());
				post.put("Pics", pics);
				TaskApi.startTask("upLoadTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result, Object[] extras) {
						// Any reply containing "Msg" counts as a failure, and the screen stays
						// open for another try.
						if (!result.contains("Msg")) {
							FjjUtil.showSafeToast("发帖成功");
							finish();
						} else {
							FjjUtil.showSafeToast("发帖失败");
						}
					}
				}, JSON.toJSONString(post));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the pictures chosen through pick() reach the uploader.
		picUpLoader.onActivityResult(requestCode, resultCode, data);
	}
}
