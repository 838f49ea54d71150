/*
 * Creates version 1 of everydayaction.db with one table of per-day, per-user rows holding three
 * check flags as integers.
 */
package hz.lishukeji.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EveryDayActionOpenHelper extends SQLiteOpenHelper {
    public EveryDayActionOpenHelper(Context context) {
        super(context, "everydayaction.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order _id, Date, UserId, then the three flags matters: EveryDayActionDao reads
        // indexes 1 to 5 by position.
        db.execSQL("create table everydayaction(" +
                "`_id` integer primary key autoincrement," +
                "`Date` integer," +
                "`UserId` varchar(100)," +
                "`IsLeftChecked`integer," +
                "`IsMidChecked`integer," +
                "`IsRightChecked`integer" +
                ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
