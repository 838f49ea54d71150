/*
 * Parses the stored id string, such as "[1,5]", into a list of integers.
 */
package hz.lishukeji.cn.bean;

import hz.lishukeji.cn.utils.FjjStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络数据返回的所收藏文章的id
 */
public class CollectsIdBean {
   private String AricleIds;

    /**
     * 解析数据
     *收藏文章的ids:例[1,5]
     * 没有收藏文章返回空列表
     */
    public List<Integer> paseCollectsId( ) {
        ArrayList<Integer> ids = new ArrayList<>();

        if (!FjjStringUtil.isNull(AricleIds)){
            // Strips the brackets in the field itself, so "[1,5]" becomes "1,5" and splits into 1
            // and 5; "[]" leaves an empty string and an empty list, while "1, 5" throws
            // NumberFormatException because parseInt does not trim.
            AricleIds=AricleIds.replace("[","");
            AricleIds=AricleIds.replace("]","");
            String[] split = AricleIds.isEmpty() ? new String[0] : AricleIds.split(",");
            for (String s : split) {
                int i = Integer.parseInt(s);
                ids.add(i);
            }

        }

        return ids;
    }
}
