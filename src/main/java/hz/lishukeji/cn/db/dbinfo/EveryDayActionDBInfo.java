/*
 * Holds the database file name, version, table name and backquoted column names for a per-user
 * daily record with three checked flags, plus the SQL that creates the table.
 */
package hz.lishukeji.cn.db.dbinfo;

public class EveryDayActionDBInfo {
    public static final int DB_STARTVERTION = 1;
    public static final String DB_NAME = "everydayaction.db";
    public static final String TABLE_NAME = "everydayaction";
    public static final String COLUMN_Id = "`_id`";
    public static final String COLUMN_Date = "`Date`";
    public static final String COLUMN_UserId = "`UserId`";
    public static final String COLUMN_IsLeftChecked = "`IsLeftChecked`";
    public static final String COLUMN_IsMidChecked = "`IsMidChecked`";
    public static final String COLUMN_IsRightChecked = "`IsRightChecked`";

    /**
     * The _id column is an autoincrementing integer primary key, Date is stored as an integer and
     * UserId as text of up to 100 characters.
     */
    public static final String DB_SQL_CREATEDB = "create table " + TABLE_NAME + "(" +
            COLUMN_Id + " integer primary key " + "autoincrement," +
            COLUMN_Date + " integer," +
            COLUMN_UserId + " varchar(100)," +
            COLUMN_IsLeftChecked + "integer," +
            COLUMN_IsMidChecked + "integer," +
            COLUMN_IsRightChecked + "integer" +
            ")";
}
