/*
 * Holds the database file name, version, table and backquoted column names for a to-do table, plus
 * the SQL that creates it.
 */
package hz.lishukeji.cn.db.dbinfo;

public class ToDoDBInfo {
    public static final int DB_STARTVERTION = 1;
    public static final String DB_NAME = "todo.db";
    public static final String TABLE_NAME = "todo";
    public static final String COLUMN_ID = "`_id`";
    public static final String COLUMN_DATE = "`Date`";
    public static final String COLUMN_TIME = "`Time`";
    public static final String COLUMN_TODO = "`ToDo`";

    /**
     * Date and Time are stored as integers and the to-do text as a varchar column after the _id
     * autoincrement key.
     */
    public static final String DB_SQL_CREATEDB = "create table " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_DATE + " integer," +
            COLUMN_TIME + " integer," +
            COLUMN_TODO + "varchar(60000)" +
            ")";
}
