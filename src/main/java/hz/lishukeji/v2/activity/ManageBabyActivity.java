/*
 * Shows the user's children in a list and reloads them on every onResume, so edits made in the
 * detail screens appear on return. Tapping an entry chooses the edit screen by sex: 0 opens
 * EditFetusDetailInfoActivity, and any other value opens EditBabyDetailInfoActivity. Either way
 * the tapped BabyModel is passed as the "baby" extra.
 */
package hz.lishukeji.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.v2.adapter.BabyAdapter;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.model.BabyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_v2_manage_baby)
public class ManageBabyActivity extends BaseActivity {

    @ViewInject(R.id.lv_baby)
    private ListView lvBaby;
    /**
     * The adapter shares this list instance. The reload therefore clears and refills it in place,
     * and notifyDataSetChanged makes the adapter show the new contents.
     */
    private List<BabyModel> babyModels = new ArrayList<>();
    private BabyAdapter babyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        babyAdapter = new BabyAdapter(this, babyModels);
        lvBaby.setAdapter(babyAdapter);

    }

    /**
     * Reloading here, not in onCreate, also covers returning from an edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBabyList();
    }

    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(value = R.id.lv_baby, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes babyModels directly, because the adapter was built on this same
        // list.
        BabyModel baby = babyModels.get(position);
        if (baby.getSex() == 0) {
            Intent intent = new Intent(this, EditFetusDetailInfoActivity.class);
            intent.putExtra("baby", baby);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, EditBabyDetailInfoActivity.class);
            intent.putExtra("baby", baby);
            startActivity(intent);
        }
    }

    private void getBabyList() {
        TaskApi.getChilds(
                MyApplication.getUserId_2()
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] msg) {
                        try {
                            AndGodLog.v("getChildList", result);
                            JSONObject jsonObject = new JSONObject(result);
                            // A response without a "Data" array throws here. Only JSONException is
                            // caught, and in that case the list keeps its previous contents.
                            JSONArray jsonArray = (JSONArray) jsonObject.get("Data");
                            List<BabyModel> mBabyModels = JSON.parseArray(jsonArray.toString(), BabyModel.class);
                            // The list is cleared only after parsing succeeds, so a bad response
                            // never leaves it empty.
                            babyModels.clear();
                            babyModels.addAll(mBabyModels);
                            babyAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
