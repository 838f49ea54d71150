/*
 * Loads the category list from the server in initData and shows each category as one text row. A
 * tap looks up the category at the same position in cates and passes its Id, as text, to
 * MusicClassifyActivityP. initView must run before initData, because the network callback writes
 * into lv_music.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.MusicKuBean;
import hz.lishukeji.cn.presenter.MusicClassifyActivityP;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.util.List;

/**
 * 音乐库页：列出音乐分类（getMusicCate），点一个分类就让播放器换成这个分类的音乐。
 */
public class MusicKuPager extends BasePager {
    private ListView lv_music;
    private List<MusicKuBean> cates;

    public MusicKuPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.pager_music_list, null);
        lv_music = (ListView) view.findViewById(R.id.lv_music);
        lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cates directly because the names array is built from cates
                // in the same order. Before the reply arrives the list has no adapter, so no tap
                // can reach this line while cates is still unset.
                MusicClassifyActivityP.getInstance(activity, null).setId(cates.get(position).Id + "");
            }
        });
        return view;
    }

    @Override
    public void initData() {
        TaskApi.getMusicCate("getMusicCate", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    cates = JSON.parseArray(result, MusicKuBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String[] names = new String[cates.size()];
                for (int i = 0; i < names.length; i++) {
                    // Example: Name "X" with Count 12 gives the row "X（12首）".
                    names[i] = cates.get(i).Name + "（" + cates.get(i).Count + "首）";
                }
                lv_music.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
