/*
 * Checks whether external storage is mounted and restores the cached selected baby from
 * preferences.
 */
package hz.lishukeji.v2.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.v2.model.BabyModel;

public class Util {
    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static BabyModel getCacheBaby(){
        String string = FjjSPUtil.getString("selected_baby");
        // A missing or empty "selected_baby" value yields null; otherwise fastjson parses it into
        // a BabyModel.
        return string==null||string.isEmpty() ? null : JSON.parseObject(string, BabyModel.class);
    }
}
