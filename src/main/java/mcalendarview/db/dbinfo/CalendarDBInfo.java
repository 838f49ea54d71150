/*
 * Defines the SQLite names and schema for one table of per-day calendar records: the database
 * file, the table name, the starting schema version, the create-table statement and one constant
 * per column. Every column in the create statement has a matching COLUMN_ constant. The constants
 * keep their backtick quoting so they can be concatenated straight into SQL text, and renaming a
 * column means changing both the statement and its constant.
 */
package mcalendarview.db.dbinfo;

/**
 * Holds only static constants; nothing here opens or queries the database.
 */
public class CalendarDBInfo {
    public static final String DB_NAME = "calendar.db";                                             //数据库文件
    public static final String TABLE_NAME = "calendar";                                             // 表名
    /**
     * Starting schema version; the create statement below describes the table at this version.
     */
    public static final int DB_STARTVERTION = 1;                                                    //数据库初始版本




    public static final String DB_SQL_CREATEDB = "create table " + TABLE_NAME +
            "(`_id` integer primary key autoincrement," +
            "`Date` integer," +
            "`GestationDays` int," +
            "`Love` int," +
            "`Temperature` varchar(20)," +
            "`Weight` varchar(20)," +
            "`FetalHeart_StartTime` int," +
            "`FetalMovement_StartTime` int," +
            "`Mood` int," +
            "`Remark` varchar(200)," +
            "`Ovulation` int," +
            "`Habit` varchar(20)," +
            "`SleepQuality` int," +
            "`SleepDuration` varchar(100)," +
            "`BloodPressure` varchar(20)," +
            "`BloodSugar` int," +
            "`BloodOxygen` int," +                                              //血氧
            "`Symptom` varchar(200)," +
            "`AddTime` integer," +
            "`YjStart` int," +
            "`YjEnd` int," +
            "`LoveBirth` int," +                                                      //性欲
            "`Sleep`int," +
            "`TODO`varchar(60000)," +
            "`FetalHeart_Count`int," +
            "`FetalMovement_Count`int," +
            "`FetalMovement_EndTime`integer," +
            "`id`int," +                                                           //服务器数据id
            "`UserId`varchar(100)," +
            "`HasUpDate`int)";                                                       //用于判断该数据

    //自增主键
    public static final String COLUMN_Id = "`_id`";
    //服务器数据id
    public static final String COLUMN_Idd = "`id`";
    //用户id
    public static final String COLUMN_UserId = "`UserId`";
    //日期时间戳
    public static final String  COLUMN_Date = "`Date`";
    //孕天数
    public final static String COLUMN_GestationDays = "`GestationDays`";
    //性欲
    public final static String COLUMN_Love = "`Love`";
    //体温
    public final static String COLUMN_Temperature = "`Temperature`";
    //体重
    public final static String COLUMN_Weight = "`Weight`";
    //胎心开始
    public final static String COLUMN_FetalHeart_StartTime = "`FetalHeart_StartTime`";
    //胎心次数
    public final static String COLUMN_FetalHeart_Count = "`FetalHeart_Count`";
    //胎动开始
    public final static String COLUMN_FetalMovement_StartTime = "`FetalMovement_StartTime`";
    //胎动次数
    public final static String COLUMN_FetalMovement_Count = "`FetalMovement_Count`";
    //胎动结束
    public final static String COLUMN_FetalMovement_EndTime = "`FetalMovement_EndTime`";
    //心情
    public final static String COLUMN_Mood = "`Mood`";
    //备注
    public final static String COLUMN_Remark = "`Remark`";
    //排卵日
    public final static String COLUMN_Ovulation = "`Ovulation`";
    //习惯
    public final static String COLUMN_Habit = "`Habit`";
    //睡眠质量
    public final static String COLUMN_SleepQuality = "`SleepQuality`";
    //睡眠时长
    public static final String COLUMN_SleepDuration = "`SleepDuration`";
    //血压
    public static final String COLUMN_BloodPressure = "`BloodPressure`";
    //血糖
    public static final String COLUMN_BloodSugar = "`BloodSugar`";
    //血氧
    public static final String COLUMN_BloodOxygen = "`BloodOxygen`";
    //症状
    public final static String COLUMN_Smptom = "`Symptom`";
    // 添加时间
    public final static String COLUMN_AddTime = "`AddTime`";
    // 月经开始
    public final static String COLUMN_YjStart = "`YjStart`";
    // 月经结束
    public final static String COLUMN_YjEnd = "`YjEnd`";
    // 性欲
    public final static String COLUMN_Love_Birth = "`LoveBirth`";
    // 睡眠
    public final static String COLUMN_Sleep = "`Sleep`";
    //待办事项
    public static final String COLUMN_TODO = "`TODO`";
    //是否上传到服务器（用于日历中有数据的修改)
    public static final String COLUMN_HasUpDate = "`HasUpDate`";
}
