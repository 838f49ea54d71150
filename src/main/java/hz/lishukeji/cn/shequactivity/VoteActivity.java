/*
 * Shows and hides the vote form's three extra option rows. The add row reveals ll_vote_3,
 * ll_vote_4 and ll_vote_5 in turn, and the delete icons hide them again. tag points at the next
 * row to reveal, and delete3, delete4 and delete5 record which of those rows are showing. The
 * iv_delete3 and iv_delete4 handlers check these flags from the highest row down.
 */
package hz.lishukeji.cn.shequactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class VoteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_delete3, iv_delete4, iv_delete5;
	private RelativeLayout rl_vote_add;
	private LinearLayout ll_vote_3, ll_vote_4, ll_vote_5;
	private boolean delete3 = false, delete4 = false, delete5 = false;
	/**
	 * Next row the add button reveals: 0 means ll_vote_3, 1 means ll_vote_4, and any other value
	 * means ll_vote_5. Hiding row 5 leaves it at 2.
	 */
	private int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_activity);
		initData();
	}

	@Override
	public void initData() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		rl_vote_add = (RelativeLayout) findViewById(R.id.rl_vote_add);
		rl_vote_add.setOnClickListener(this);
		ll_vote_3 = (LinearLayout) findViewById(R.id.ll_vote_3);
		ll_vote_4 = (LinearLayout) findViewById(R.id.ll_vote_4);
		ll_vote_5 = (LinearLayout) findViewById(R.id.ll_vote_5);
		iv_delete3 = (ImageView) findViewById(R.id.iv_delete3);
		iv_delete3.setOnClickListener(this);
		iv_delete4 = (ImageView) findViewById(R.id.iv_delete4);
		iv_delete4.setOnClickListener(this);
		iv_delete5 = (ImageView) findViewById(R.id.iv_delete5);
		iv_delete5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_delete3:
			// With rows 3, 4 and 5 showing this hides 5. With only 3 and 4 it hides 4 and points
			// tag back at that row.
			if (delete5 && delete4 && delete3) {
				ll_vote_5.setVisibility(View.GONE);
				delete5 = false;
			} else if (delete4 && delete3) {
				ll_vote_4.setVisibility(View.GONE);
				tag = 1;
				delete4 = false;
			} else if (delete3) {
				ll_vote_3.setVisibility(View.GONE);
				tag = 0;
				delete3 = false;
			}
			break;
		case R.id.iv_delete4:
			// Hides row 5 if both 4 and 5 are showing, otherwise row 4, and then tag points back
			// at row 4.
			if (delete4 && delete5) {
				ll_vote_5.setVisibility(View.GONE);
				delete5 = false;
			} else if (delete4) {
				ll_vote_4.setVisibility(View.GONE);
				tag = 1;
				delete4 = false;
			}
			break;
		case R.id.iv_delete5:
			ll_vote_5.setVisibility(View.GONE);
			delete5 = false;
			break;
		case R.id.rl_vote_add:
			if (tag == 0) {
				ll_vote_3.setVisibility(View.VISIBLE);
				delete3 = true;
				tag = 1;
			} else if (tag == 1) {
				ll_vote_4.setVisibility(View.VISIBLE);
				delete4 = true;
				tag = 2;
			} else {
				// From tag 2 on, each add shows ll_vote_5 again and leaves tag unchanged.
				ll_vote_5.setVisibility(View.VISIBLE);
				delete5 = true;
			}
			break;
		}
	}
}
