/*
 * Plays music from a remote track list and from files in an "Lskj" folder on external storage,
 * shown as two ViewPager pages that a RadioGroup keeps in step. Playback goes through the
 * MusicClassifyActivityP instance, which receives this screen's seek bar, time labels, title and
 * play button so it can update them, and which calls back through the listener interfaces
 * implemented here. Which track is current is shared through static CommonConstant fields:
 * home_color indexes the remote list and localMusicSelectedPosition the local one. onCreate
 * fetches the presenter and its list before initData builds the views, and onResume registers the
 * callbacks and seek-bar handling, then resyncs the views.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.MusicKuClassifyBean;
import hz.lishukeji.cn.constants.CommonConstant;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.music.Mp3Info;
import hz.lishukeji.cn.presenter.MusicClassifyActivityP;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseActivity implements View.OnClickListener,
		MusicClassifyActivityP.OnRefreshListener, MusicPhonePager.OnLocalMusicClickListener
		, MusicClassifyActivityP.PlayingMusicUIPagerIndexListener, MusicPhonePager.OnEmptyLocalMusicListner {
	/**
	 * Progress is handled as milliseconds: onProgressChanged divides it by 1000 to get seconds for
	 * the elapsed-time label.
	 */
	public SeekBar musicAc_sb;
	// 集合数据
	private List<BasePager> pagerList = new ArrayList<>();
	private ImageView iv_music_start;
	private RadioGroup music_radios;
	private ViewPager pager_music;
	private TextView musicAc_tv_name;
	private TextView tv_music_ztime;
	private ImageView iv_music_ago;
	private ImageView iv_music_next;
	private TextView tv_music_jtime;
	private MusicClassifyActivityP mMusicClassifyActivityP;
	private List<MusicKuClassifyBean> mMusicKuClassifyBeans;
	/**
	 * The local page is kept in a field as well as in pagerList, because the page-change and radio
	 * listeners refresh its list adapter directly.
	 */
	private MusicPhonePager mMusicPhonePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_frame);
		// The presenter must exist before initData runs, because initData reads its track list and
		// passes it these views.
		mMusicClassifyActivityP = MusicClassifyActivityP.getInstance(this, null);
		// This may be null while the remote list is still loading; loadData replaces it once the
		// list arrives, and the play and next buttons show a toast until then.
		mMusicKuClassifyBeans = mMusicClassifyActivityP.getMusicKuClassifyBeans();
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		musicAc_sb = (SeekBar) findViewById(R.id.musicAc_sb);
		tv_home_title.setText("胎教音乐");
		iv_home_share.setVisibility(View.GONE);
		iv_music_start = (ImageView) findViewById(R.id.iv_music_start);
		iv_music_start.setOnClickListener(this);
		music_radios = (RadioGroup) findViewById(R.id.music_radios);
		pager_music = (ViewPager) findViewById(R.id.pager_music);
		musicAc_tv_name = (TextView) findViewById(R.id.musicAc_tv_name);
		tv_music_ztime = (TextView) findViewById(R.id.tv_music_ztime);
		tv_music_jtime = (TextView) findViewById(R.id.tv_music_jtime);
		iv_music_ago = (ImageView) findViewById(R.id.iv_music_ago);
		iv_music_ago.setOnClickListener(this);
		iv_music_next = (ImageView) findViewById(R.id.iv_music_next);
		iv_music_next.setOnClickListener(this);
		// TotalTime is read as seconds and shown as mm:ss; for example 185 gives 185/60 = 3 and
		// 185%60 = 5, shown as "03:05".
		if (mMusicKuClassifyBeans != null) {
			musicAc_tv_name.setText(mMusicKuClassifyBeans.get(CommonConstant.home_color).Name);
			int ztime = mMusicKuClassifyBeans.get(CommonConstant.home_color).TotalTime;
			String _min = ztime / 60 < 10 ? "0" + ztime / 60 : "" + ztime / 60;
			String s = ztime % 60 < 10 ? "0" + ztime % 60 : "" + ztime % 60;
			tv_music_ztime.setText(_min + ":" + s);
		}
		mMusicPhonePager = new MusicPhonePager(MusicActivity.this);
		// Clearing first keeps the pages from being added twice if initData runs again; index 0
		// must stay the remote page and index 1 the local page, since the page and radio listeners
		// switch by these indexes.
		pagerList.clear();
		pagerList.add(new MusicKuPager(this));
		pagerList.add(mMusicPhonePager);
		mMusicPhonePager.setmOnLocalMusicClickListener(this);
		mMusicPhonePager.setmOnEmptyLocalMusicListner(this);
		pager_music.setAdapter(new MyPagerAdapter());
		pager_music.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Each page reloads its data whenever it is selected, and then the matching radio
				// button is checked so the tabs follow a swipe.
				pagerList.get(i).initData();
				if (i == 0) {
					music_radios.check(R.id.rb_music_k);
				} else {
					music_radios.check(R.id.rb_music_b);
					// The local list is rebuilt from scratch on every visit: the folder is created
					// if absent, the presenter's list is cleared, and each file becomes one entry
					// with its name, formatted size and absolute path. If listFiles returns null,
					// the resulting exception is caught and the list stays empty.
					try {
						//查找Lskj文件夹
						File soundFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Lskj");
						if (!soundFile.exists()) {
							soundFile.mkdirs();
						}
						mMusicClassifyActivityP.getMp3Infos().clear();
						for (File file : soundFile.listFiles()) {
							Mp3Info mp3Info = new Mp3Info();
							mp3Info.setTitle(file.getName());
							mp3Info.setMusicSize(formetFileSize(file.length()));
							mp3Info.setUrl(file.getAbsolutePath());
							mMusicClassifyActivityP.getMp3Infos().add(mp3Info);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This refresh is outside the try block, so the page redraws even when the
					// scan fails.
					mMusicPhonePager.getListAdapter().notifyDataSetChanged();
				}

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		music_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_music_k:
						// 网络音乐
						pager_music.setCurrentItem(0);
						break;
					case R.id.rb_music_b:
						// 本地音乐
						pager_music.setCurrentItem(1);
						mMusicPhonePager.getListAdapter().notifyDataSetChanged();
						break;
				}
			}
		});
		// Checking the local tab and then the remote tab moves the pager to page 1 and back to 0,
		// so the local-folder scan can run before the remote page is shown.
		music_radios.check(R.id.rb_music_b);
		music_radios.check(R.id.rb_music_k);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_music_start:
				// With no player yet and the bar at zero, this is a first start, which needs the
				// remote list; otherwise the button toggles between pause and resume.
				if (mMusicClassifyActivityP.mediaPlayer == null && musicAc_sb.getProgress() == 0) {
					if (mMusicKuClassifyBeans == null) {
						Toast.makeText(this, "网络有点慢,请稍候..", Toast.LENGTH_SHORT).show();
						return;
					}
					// The URL is trimmed and formatted before it is handed to play, together with
					// home_color as the index of the playing entry.
					String mp3 = mMusicKuClassifyBeans.get(CommonConstant.home_color).Url.trim();
					mp3 = HttpConstant.formatUrl(mp3);
					iv_music_start.setImageResource(R.drawable.hmusic_stop);
					mMusicClassifyActivityP.play(mp3, iv_music_start, tv_music_ztime, musicAc_sb, tv_music_jtime, CommonConstant.home_color, musicAc_tv_name);
				} else {
					if (mMusicClassifyActivityP.mediaPlayer != null) {
						if (mMusicClassifyActivityP.mediaPlayer.isPlaying()) {
							iv_music_start.setImageResource(R.drawable.hmusic_start);
							mMusicClassifyActivityP.pause(iv_music_start);
						} else {
							// Resuming uses the stored position, which a seek-bar drag may have
							// changed while paused, and the sync call then restarts the progress
							// updates.
							int i = mMusicClassifyActivityP.getCurrentPosition();
							mMusicClassifyActivityP.resume(i, iv_music_start);
							mMusicClassifyActivityP.syncMusicClassifyAcProgress(musicAc_sb, tv_music_jtime, tv_music_ztime,
									iv_music_start, musicAc_tv_name, null, null);
						}
					}
				}
				break;
			case R.id.iv_music_ago:
				mMusicClassifyActivityP.ago(musicAc_tv_name, iv_music_start, tv_music_ztime, musicAc_sb, tv_music_jtime);
				break;
			case R.id.iv_music_next:
				// Moving to the next track needs the remote list, so a null list only shows the
				// same toast.
				if (mMusicKuClassifyBeans == null) {
					Toast.makeText(this, "网络有点慢,请稍候..", Toast.LENGTH_SHORT).show();
					return;
				}
				mMusicClassifyActivityP.next(musicAc_tv_name, iv_music_start, tv_music_ztime, musicAc_sb, tv_music_jtime);
				break;
		}
	}

	//刷新网络音乐UI
	@Override
	public void loadData(List<MusicKuClassifyBean> musicKuClassifyBeans) {
		// The passed list is kept in the field, which the other controls read.
		mMusicKuClassifyBeans = musicKuClassifyBeans;
		// The title is read at home_color, so that index must be inside the new list.
		musicAc_tv_name.setText(mMusicKuClassifyBeans.get(CommonConstant.home_color).Name);
	}

	//本地音乐播放
	@Override
	public void reFreshMusicAcProgressAndsn(int position, List<Mp3Info> mp3Infos) {
		// The track is taken at the shared local selection index, and that index is passed to play
		// so the presenter knows which local entry is playing.
		mMusicClassifyActivityP.play(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getUrl().trim(), iv_music_start,
				tv_music_ztime, musicAc_sb, tv_music_jtime, CommonConstant.localMusicSelectedPosition, musicAc_tv_name);
		musicAc_tv_name.setText(mp3Infos.get(CommonConstant.localMusicSelectedPosition).getTitle());
	}

	//点击进入音乐界面刷新UI
	@Override
	public void refreshPlayingMusicUIPager() {
		mMusicClassifyActivityP.syncMusicClassifyAcProgress(musicAc_sb, tv_music_jtime, tv_music_ztime, iv_music_start, musicAc_tv_name, null, null);
	}

	//重置播放状态，刷新UI
	@Override
	public void refreshViewAndStatus() {
		// The shared selection fields go back to their starting values and the stored position to
		// 0 before the sync call, so the views show the first remote track at the start.
		CommonConstant.MusicStatusBar = -1;
		CommonConstant.home_color = 0;
		CommonConstant.localMusicSelectedPosition = -2;
		mMusicClassifyActivityP.setCurrentPosition(0);
		mMusicClassifyActivityP.syncMusicClassifyAcProgress(musicAc_sb, tv_music_jtime, tv_music_ztime, iv_music_start, musicAc_tv_name, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The index is set and this activity is registered as the presenter's listener on every
		// resume, so presenter callbacks reach this screen while it is visible.
		CommonConstant.PlayingMusicUIPagerIndex = 1;
		mMusicClassifyActivityP.setmPlayingMusicUIPagerIndexListener(this);
		musicAc_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the bar resumes from the dragged position; every pending callback and
				// message on both handlers is cleared before the sync call, and the sync call
				// starts the progress updates again.
				if (mMusicClassifyActivityP.mediaPlayer == null) {
					musicAc_sb.setProgress(0);
				} else {
					mMusicClassifyActivityP.setStartTrackingTouch(false);
					mMusicClassifyActivityP.resume(mMusicClassifyActivityP.getCurrentPosition(), iv_music_start);
					MyApplication.handler.removeCallbacksAndMessages(null);
					CommonConstant.handler.removeCallbacksAndMessages(null);
					mMusicClassifyActivityP.syncMusicClassifyAcProgress(musicAc_sb, tv_music_jtime, tv_music_ztime,
							iv_music_start, musicAc_tv_name, null, null);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the bar pauses playback and marks a drag as in progress, so the bar can
				// move freely until it is released; with no player the bar stays at 0.
				if (mMusicClassifyActivityP.mediaPlayer == null) {
					musicAc_sb.setProgress(0);
				} else {
					mMusicClassifyActivityP.setStartTrackingTouch(true);
					mMusicClassifyActivityP.pause(iv_music_start);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mMusicClassifyActivityP.mediaPlayer == null) {
					musicAc_sb.setProgress(0);
				} else {
					// Only user drags change the stored position and the elapsed label; for
					// example progress 125000 becomes 125 seconds and is shown as "02:05".
					if (fromUser == true) {
						mMusicClassifyActivityP.setCurrentPosition(progress);
						String min = "";
						int _progress = progress / 1000;
						min = _progress / 60 < 10 ? "0" + _progress / 60 : "" + _progress / 60;
						String s = _progress % 60 < 10 ? "0" + _progress % 60 : "" + _progress % 60;
						tv_music_jtime.setText(min + ":" + s);
					}
				}
			}
		});
		mMusicClassifyActivityP.syncMusicClassifyAcProgress(musicAc_sb, tv_music_jtime, tv_music_ztime,
				iv_music_start, musicAc_tv_name, null, null);

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Sizes are scaled by powers of 1024 and shown with two decimals; for example 1536 bytes is
	 * below 1048576, so it becomes 1536/1024 = 1.5, shown as "1.50K".
	 */
	private String formetFileSize(long fileS) {//转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Each page's root view is both the view added to the container and the key returned for it,
	 * so isViewFromObject can compare them by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagerList.get(position).getRootView());
			return pagerList.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
