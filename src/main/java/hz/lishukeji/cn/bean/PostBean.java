/*
 * Public-field record for one post with counts and flags. The three invert methods flip the int
 * flags IsLike, IsCollect and IsCricltCollect between 0 and 1.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

public class PostBean {

    public int Id;
    public String Title;
    public int UserId;
    public int DoctorId;
    public String Content;
    public String AddTime;
    public String CircltId;
    public String Name;
    public boolean IsDoctor;
    public String HeadPic;
    public String UserName;
    public String Synopsis;
    public int CommentCount;
    public int CollectCount;
    public int LikeCount;
    public int IsLike;
    public int Browse;
    public int IsCollect;
    public int IsCricltCollect;
    public String SignPicUrl;
    public String CircltPicUrl;
    public String CircltSynopsis;
    public List<PicsBean> Pics;


    /**
     * A non-static inner class, so each instance needs an enclosing PostBean instance.
     */
    public class PicsBean {

        public String PicUrl;

    }

    /**
     * Treats 0 as off and any other value as on: 0 becomes 1, while 1 or 2 becomes 0. LikeCount is
     * left unchanged.
     */
    public void invertLike() {
        if (IsLike == 0) {
            IsLike = 1;
        } else {
            IsLike = 0;
        }
    }

    /**
     * Same rule for IsCollect: 0 becomes 1 and any nonzero value becomes 0; CollectCount is left
     * unchanged.
     */
    public void invertCollect() {
        if (IsCollect == 0) {
            IsCollect = 1;
        } else {
            IsCollect = 0;
        }
    }

    /**
     * Same flip for IsCricltCollect, independent of IsCollect.
     */
    public void invertCricltCollect() {
        if (IsCricltCollect == 0) {
            IsCricltCollect = 1;
        } else {
            IsCricltCollect = 0;
        }
    }
}
