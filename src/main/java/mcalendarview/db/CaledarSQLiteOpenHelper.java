/*
 * Creates and opens the local SQLite database file that holds daily calendar records, one row per
 * date and user, at schema version 1. The column order is fixed here and read back by position
 * elsewhere, so the order itself is part of the contract.
 */
package mcalendarview.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CaledarSQLiteOpenHelper extends SQLiteOpenHelper {

    public CaledarSQLiteOpenHelper(Context context) {
        // A null CursorFactory gives the platform's default cursors. The version number is what
        // triggers onUpgrade when it is raised.
        super(context, "calendar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Columns 1 through 28 are read by
        // index, with Date at 1 and UserId at 28, so adding or reordering a column shifts every
        // later index. HasUpDate sits last at 29 and is only used in where clauses.
        db.execSQL("create table calendar("
                        + "`_id` integer primary key autoincrement," //<0>
                        + "`Date` integer," //<1>
                        + "`GestationDays` int," //<2>
                        + "`Love` int," //<3>
                        + "`Temperature` varchar(20)," //<4>
                        + "`Weight` varchar(20)," //<5>
                        + "`FetalHeart_StartTime` int," //<6>
                        + "`FetalMovement_StartTime` int," //<7>
                        + "`Mood` int," //<8>
                        + "`Remark` varchar(200)," //<9>
                        + "`Ovulation` int," //<10>
                        + "`Habit` varchar(20)," //<11>
                        + "`SleepQuality` int," //<12>
                        + "`SleepDuration` varchar(100)," //<13>
                        + "`BloodPressure` varchar(20)," //<14>
                        + "`BloodSugar` int," //<15>
                        + "`BloodOxygen` int," //<16>
                        + "`Symptom` varchar(200)," //<17>
                        + "`AddTime` integer," //<18>
                        + "`YjStart` int," //<19>
                        + "`YjEnd` int," //<20>
                        + "`LoveBirth` int," //<21>
                        + "`Sleep`int," //<22>
                        + "`TODO`varchar(60000),"//<23>
                        +"`FetalHeart_Count`int," //<24>
                        +"`FetalMovement_Count`int," //<25>
                        +"`FetalMovement_EndTime`integer," //<26>
                        +"`id`int,"
                        +"`UserId`varchar(100),"
                        +"`HasUpDate`int)"
        );//<27><28>
    }

    /**
     * Leaves existing tables untouched when the version rises, so an installed database keeps its
     * first schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
