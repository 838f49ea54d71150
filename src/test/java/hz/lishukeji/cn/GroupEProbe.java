package hz.lishukeji.cn;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.Date;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.settingactivity.*;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.vo.DateData;
import static org.junit.Assert.*;

public class GroupEProbe extends AppTest {
    @Test
    public void noStarterScreens() throws Exception {
        server.add("users", "Id", 1, "Name", "m", "State", "1", "ExpectedOfBirth", "2027-03-01 00:00:00");
        server.add("inspects", "Id", 1, "Title", "第一次产检", "Week", 12, "Summary", "x");
        loggedIn(1);
        FjjSPUtil.putValue("State", "1");
        CjTimeActivity c = start(CjTimeActivity.class);
        settle();
        System.out.println("PROBE cj ok " + c.getWindow().getDecorView());
        ChanJian cj = start(ChanJian.class, new Intent(RuntimeEnvironment.getApplication(), ChanJian.class).putExtra("number","第1次").putExtra("time","2027").putExtra("id",1));
        System.out.println("PROBE chanjian ok");
        CutebabyActivity cb = start(CutebabyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CutebabyActivity.class).putExtra("userId", "1"));
        settle();
        System.out.println("PROBE cutebaby ok");
    }

    @Test
    public void moveLoggedOutRecords() throws Exception {
        server.add("users", "Id", 1, "Name", "m", "State", "1");
        loggedIn(1);
        FjjSPUtil.putValue("State", "1");
        MainActivity m = start(MainActivity.class);
        click(m, R.id.ll_calendar);
        settle();
        MyApplication.clearUserId();
        ContentValues v = new ContentValues(); v.put("`Remark`", "未登录时");
        CalendarDao.getDao(m).saveCalInfo(new DateData(2026, 12, 1).toDate3(), v, false);
        UserInfo u = new UserInfo(); u.Id = "1"; u.State = "1";
        MsicUtil.loginSuccessAction(m, u);
        settle();
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("PROBE dialog " + d);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); settle();
        System.out.println("PROBE moved " + CalendarDao.getDao(m).findByDate(new DateData(2026, 12, 1).toDate3()).mRemark + " left=" + CalendarDao.getDao(m).getAllNotLoggedInRecored().size());
    }
}
