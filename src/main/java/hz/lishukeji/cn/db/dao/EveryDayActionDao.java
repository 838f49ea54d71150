/*
 * Reads and writes everydayaction rows for the user returned by MyApplication.getUserId_2(),
 * matching each row by the date's exact millisecond value. A lazily built singleton owns one
 * shared open helper. Every method opens the database and closes it before returning, so no
 * connection is kept between calls.
 */
package hz.lishukeji.cn.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.db.EveryDayActionOpenHelper;
import hz.lishukeji.cn.db.bean.EveryDayActionInfo;

import java.util.Date;

public class EveryDayActionDao {
    private static EveryDayActionOpenHelper hepler = null;

    private static EveryDayActionDao me = null;

    private EveryDayActionDao() {
    }

    /**
     * The first call's context creates the helper; contexts passed in later calls are ignored.
     */
    public static EveryDayActionDao getDao(Context ctx) {
        if (me == null) {
            me = new EveryDayActionDao();
            hepler = new EveryDayActionOpenHelper(ctx);
        }
        return me;
    }

    /**
     * Returns the first matching row, or null when none matches or the database is not open.
     */
    public EveryDayActionInfo findByDate(Date date) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        EveryDayActionInfo todoInfo = null;
        if (db.isOpen()) {
            Cursor rs = db.query("everydayaction", null, "`Date`=? and `UserId`=?", new String[]{date.getTime() + "", MyApplication.getUserId_2()}, null, null, null);
            if (rs.moveToNext()) {
                todoInfo = fillCalendarInfoByRs(rs);
            }
            rs.close();
            db.close();
        }

        return todoInfo;
    }

    /**
     * Update-then-insert: if no row for this date and user changed, Date and UserId are added to
     * the caller's values and a new row is inserted, so the caller's values object is modified.
     */
    public void saveInfo(Date date, ContentValues values) {

        SQLiteDatabase db = hepler.getReadableDatabase();
        String dateStr=date.getTime() + "";
        String userid=MyApplication.getUserId_2();

        int affectCount = db.update("everydayaction", values, "`Date`=? and `UserId`=?", new String[]{dateStr, userid});
        if (affectCount == 0) {
            values.put("`Date`",dateStr);
            values.put("`UserId`",userid);
            db.insert("everydayaction", null, values);
        }
        db.close();


    }

    private EveryDayActionInfo fillCalendarInfoByRs(Cursor rs) {
        EveryDayActionInfo actionInfo = new EveryDayActionInfo();
        actionInfo.mDate = new Date(rs.getLong(1));
        actionInfo.mUserId = rs.getString(2);

        // Flags are stored as integers; any nonzero value reads as true.
        actionInfo.mIsLeftChecked = rs.getInt(3) != 0;
        actionInfo.mIsMidChecked = rs.getInt(4) != 0;
        actionInfo.mIsRightChecked = rs.getInt(5) != 0;

        return actionInfo;
    }

    /**
     * SQLite stores a boolean put into ContentValues as 1 or 0, which fillCalendarInfoByRs reads
     * back.
     */
    private static ContentValues getContentValues(EveryDayActionInfo actionInfo) {
        ContentValues cv = new ContentValues();
        cv.put("`Date`", actionInfo.mDate.getTime());
        cv.put("`UserId`", actionInfo.mUserId);
        cv.put("`IsLeftChecked`", actionInfo.mIsLeftChecked);
        cv.put("`IsMidChecked`", actionInfo.mIsMidChecked);
        cv.put("`IsRightChecked`", actionInfo.mIsRightChecked);
        return cv;
    }
}
