package hz.lishukeji.cn.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hz.lishukeji.cn.db.ToDoSQLiteOpenHelper;
import hz.lishukeji.cn.db.bean.ToDoInfo;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class ToDoDao {
    private static ToDoSQLiteOpenHelper hepler = null;

    private static ToDoDao me = null;

    private ToDoDao() {
    }

    public static ToDoDao getDao(Context ctx) {
        if (me == null) {
            me = new ToDoDao();
            hepler = new ToDoSQLiteOpenHelper(ctx);
        }
        return me;
    }

    /**
     * Returns only the first row for the date, or null; mTime stays null because the Time column
     * is not read here.
     */
    public ToDoInfo findByDate(Date date) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        ToDoInfo todoInfo = null;
        if (db.isOpen()) {
            Cursor rs = db.query("todo", null, "`Date`=?", new String[]{date.getTime() + ""}, null, null, null);
            if (rs.moveToNext()) {
                todoInfo = new ToDoInfo();
                todoInfo.mDate = new Date(rs.getLong(1));
                todoInfo.mToDo = rs.getString(3);
            }
            rs.close();
            db.close();
        }

        return todoInfo;
    }

    /**
     * Reads every row for the date, time included, and returns an empty list when none match or
     * the database is not open.
     */
    public ArrayList<ToDoInfo> findAllByDate(Date date) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        ArrayList<ToDoInfo> toDoInfoList = new ArrayList<>();

        if (db.isOpen()) {
            Cursor rs = db.query("todo", null, "`Date`=?", new String[]{date.getTime() + ""}, null, null, null);
            while (rs.moveToNext()) {
                ToDoInfo todoInfo = new ToDoInfo();
                todoInfo.mDate = new Date(rs.getLong(1));
                todoInfo.mTime = new Time(rs.getLong(2));
                todoInfo.mToDo = rs.getString(3);
                toDoInfoList.add(todoInfo);
            }
            rs.close();
            db.close();
        }

        return toDoInfoList;
    }

    public void saveToDoInfo(Date date, Time time, ContentValues values) {

        SQLiteDatabase db = hepler.getReadableDatabase();
        String dateStr=date.getTime() + "";
        String timeStr=time.getTime() + "";

        int affectCount = db.update("todo", values, "`Date`=? and `Time`=?", new String[]{dateStr, timeStr});
        if (affectCount == 0) {
            values.put("`Date`",dateStr);
            db.insert("todo", null, values);
        }
        db.close();


    }

    /**
     * Deletes every row matching both values; when nothing matches, nothing is removed.
     */
    public void deleteDoInfo(Date date, Time time){
        SQLiteDatabase db = hepler.getReadableDatabase();
        String dateStr=date.getTime() + "";
        String timeStr=time.getTime() + "";

        db.delete("todo","`Date`=? and `Time`=?",new String[]{dateStr,timeStr});
        db.close();
    }

}
