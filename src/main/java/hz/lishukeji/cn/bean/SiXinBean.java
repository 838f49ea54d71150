/*
 * Serializable public-field record for a private message between a user and a doctor.
 */
package hz.lishukeji.cn.bean;

import java.io.Serializable;

public class SiXinBean implements Serializable{

    public int DoctorId;
    public int Id;
    public String ReplyContent;
    public String DoctorName;
    public String DoctorPic;
    public String QuizContent;
    public String QuizDate;
    /**
     * Object rather than String like QuizDate.
     */
    public Object ReplyDate;
    public int UserId;
    public String UserPic;
    public String UserName;
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean IsRead;
}
