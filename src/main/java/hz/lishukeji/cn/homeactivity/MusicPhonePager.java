/*
 * Shows the local track list without keeping its own copy: every adapter call reads the current
 * list through mp3Infos(). Whoever fills that list only has to call notifyDataSetChanged, which
 * initData does and which getListAdapter makes possible for others. A data-set observer reports an
 * empty list through OnEmptyLocalMusicListner while local playback is active. A tap marks local
 * playback active, stores the position and hands the position and the list to
 * OnLocalMusicClickListener. Both listeners are optional and are checked for null before use.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.constants.CommonConstant;
import hz.lishukeji.cn.music.Mp3Info;
import hz.lishukeji.cn.presenter.MusicClassifyActivityP;

import java.util.List;

/**
 * 本地音乐页：列出 MusicClassifyActivityP.getMp3Infos()（MusicActivity 扫描 Lskj 文件夹填入），
 * 点一首交给 OnLocalMusicClickListener 播放；正在放本地音乐而列表变空时通知 OnEmptyLocalMusicListner。
 */
public class MusicPhonePager extends BasePager {
    private BaseAdapter adapter;
    private OnLocalMusicClickListener mOnLocalMusicClickListener;
    private OnEmptyLocalMusicListner mOnEmptyLocalMusicListner;

    public interface OnLocalMusicClickListener {
        void reFreshMusicAcProgressAndsn(int position, List<Mp3Info> mp3Infos);
    }

    public interface OnEmptyLocalMusicListner {
        void refreshViewAndStatus();
    }

    public MusicPhonePager(Context context) {
        super(context);
    }

    /**
     * Looked up on every call instead of being cached, so the adapter follows whatever list the
     * presenter holds at that moment.
     */
    private List<Mp3Info> mp3Infos() {
        return MusicClassifyActivityP.getInstance(activity, null).getMp3Infos();
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.pager_music_list, null);
        ListView lv_music = (ListView) view.findViewById(R.id.lv_music);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mp3Infos().size();
            }

            @Override
            public Object getItem(int position) {
                return mp3Infos().get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is just the position; tracks carry no separate key here.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is built from simple_list_item_1, whose root is a TextView, which is
                // why the cast below works.
                if (convertView == null) {
                    convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
                }
                ((TextView) convertView).setText(mp3Infos().get(position).getTitle());
                return convertView;
            }
        };
        // Runs after each notifyDataSetChanged. Taken together, the three checks mean the host is
        // told only when local playback is the active source and nothing is left to play.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCount() == 0 && CommonConstant.MusicStatusBar == 1 && mOnEmptyLocalMusicListner != null) {
                    mOnEmptyLocalMusicListner.refreshViewAndStatus();
                }
            }
        });
        lv_music.setAdapter(adapter);
        lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values are set before the listener runs, so the host already sees local
                // playback as active, with the chosen index, when it refreshes.
                CommonConstant.MusicStatusBar = 1;
                CommonConstant.localMusicSelectedPosition = position;
                if (mOnLocalMusicClickListener != null) {
                    mOnLocalMusicClickListener.reFreshMusicAcProgressAndsn(position, mp3Infos());
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // initView must have run first because the adapter is created there. This only redraws
        // from the current list, and it can fire the empty-list observer.
        adapter.notifyDataSetChanged();
    }

    public BaseAdapter getListAdapter() {
        return adapter;
    }

    public void setmOnLocalMusicClickListener(OnLocalMusicClickListener l) {
        mOnLocalMusicClickListener = l;
    }

    public void setmOnEmptyLocalMusicListner(OnEmptyLocalMusicListner l) {
        mOnEmptyLocalMusicListner = l;
    }
}
