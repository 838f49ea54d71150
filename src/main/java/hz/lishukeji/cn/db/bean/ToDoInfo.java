package hz.lishukeji.cn.db.bean;

import java.sql.Time;
import java.util.Date;

public class ToDoInfo {
    public ToDoInfo(Date date) {
        mDate=date;
    }

    public ToDoInfo(){
    }

    public Date mDate;
    public Time mTime;
    public String mToDo;
}
