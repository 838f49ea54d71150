package hz.lishukeji.cn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Time;
import java.util.Date;

public class ToDoSQLiteOpenHelper extends SQLiteOpenHelper {
    public ToDoSQLiteOpenHelper(Context context) {
        super(context, "todo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table todo(" +
                "`_id` integer primary key autoincrement," +
                "`Date` integer," +
                "`Time` integer," +
                "`ToDo`varchar(60000)" +
                ")");

        //测试数据
        ContentValues cv = new ContentValues();
        // One ContentValues is reused; each put replaces that key's previous value, so every
        // insert carries its own three fields.
        cv.put("`Date`", new Date(2016, 5 - 1, 29).getTime());
        cv.put("`Time`", new Time(15, 30, 0).getTime());
        cv.put("`ToDo`", "这是第一个测试用的待办事项");
        db.insert("todo", null, cv);

        cv.put("`Date`", new Date(2016, 6 - 1, 3).getTime());
        cv.put("`Time`", new Time(16, 30, 0).getTime());
        cv.put("`ToDo`", "这是第二个测试用的待办事项");
        db.insert("todo", null, cv);

        cv.put("`Date`", new Date(2016, 6 - 1, 25).getTime());
        cv.put("`Time`", new Time(17, 30, 0).getTime());
        cv.put("`ToDo`", "这是第三个测试用的待办事项");
        db.insert("todo", null, cv);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
