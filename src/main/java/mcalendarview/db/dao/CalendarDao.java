/*
 * Stores, reads and deletes per-day calendar rows, keyed by the millisecond Date value and by the
 * UserId held in the static sUserId. getDao must run first, since it builds the shared open helper
 * that every method uses, the static ones included; each method opens the database itself. Saves
 * upsert a row, then tell an optional DayCellView whether the day still has data, and can hand the
 * date to an AddCode callback for upload. isInvalid decides whether a day is empty by reflecting
 * over a CalendarInfo. Rows owned by UserId "-1" are the ones getAllNotLoggedInRecored returns and
 * updataNoLoginCalInfo reassigns.
 */
package mcalendarview.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hz.lishukeji.cn.utils.FjjStringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.CaledarSQLiteOpenHelper;
import mcalendarview.views.DayCellView;

public class CalendarDao {
    /**
     * The cell whose record marker setRecordColor toggles after each save; when it is null, that
     * step is skipped.
     */
    private static DayCellView sDayCellView;
    /**
     * The two-argument saveCalInfo dereferences this without a null check, so setAddCode must run
     * before it.
     */
    private static AddCode sAddCode;

    private static CaledarSQLiteOpenHelper hepler=null;
    /**
     * The current user's id, used in every user-scoped where clause; it is not assigned in this
     * class.
     */
    public static String sUserId;


    private CalendarDao(){}
    public static void   init(DayCellView dayCellView){
        sDayCellView=dayCellView;
    }
    public static void setAddCode(AddCode code){
        sAddCode=code;
    }
    /**
     * Matches the exact millisecond value, so the Date must equal the one used when the row was
     * saved. Returns null when no row exists, otherwise the first matching row.
     */
    public CalendarInfo findByDate(Date date) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        CalendarInfo calInfo = null;
        if (db.isOpen()) {
            Cursor rs = db.query("calendar", null, "`Date`=? and `UserId`=?", new String[]{date.getTime() + "",sUserId}, null, null, null);
            if (rs.moveToNext()) {
                calInfo = fillCalendarInfoByRs(rs);
            }
            rs.close();
            db.close();
        }
        return calInfo;
    }
    /**
     * Upsert: it updates first, and only when no row for this date and user changed does it add
     * Date and UserId to values and insert. HasUpDate is put as false, which is stored as 0, the
     * value getAllNotUpdatedRecored looks for. The caller's ContentValues is modified in place.
     */
    public void saveCalInfo(Date date,ContentValues values) {
        if (sAddCode.enableSave()){
            SQLiteDatabase db = hepler.getReadableDatabase();
            String time = date.getTime() + "";
            values.put("`HasUpDate`",false);
            int updata = db.update("calendar", values, "`Date`=? and `UserId`=? ", new String[]{time,sUserId});
            if(updata==0) {
                values.put("`Date`", time);
                values.put("`UserId`", sUserId);
                 db.insert("calendar", null, values);
            }
            // The upload callback runs before setRecordColor, so it still sees the row even when
            // that step then deletes an all-empty one.
            sAddCode.onSaveToService(this,date);
            setRecordColor(date);
            db.close();
        }
    }
    /**
     * True when at least one row belongs to sUserId.
     */
    public boolean hasData(){
        boolean ft=false;
        SQLiteDatabase db = hepler.getReadableDatabase();
        if (db.isOpen()){
            Cursor rs = db.query("calendar",null,"`UserId`=?",new String[]{sUserId},null,null,null);
            ft = rs.moveToNext();
            rs.close();
            db.close();
        }
        return ft;
    }
    /**
     * When isInvalid finds no meaningful value, deletes the day's row and clears the cell's
     * marker; otherwise marks the cell as having a record. A row for the date must exist, because
     * isInvalid reads it.
     */
    private void setRecordColor(Date date){
        if (isInvalid(date)){
            SQLiteDatabase db = hepler.getReadableDatabase();
            db.delete("calendar","`Date`=? and `UserId`=?",new String[]{date.getTime()+"",sUserId});
            db.close();
            if (sDayCellView!=null){
                sDayCellView.setHasRecord(false);
            }
        }else {
            if (sDayCellView!=null){
                sDayCellView.setHasRecord(true);
            }
        }
    }

    /**
     * Moves a not-logged-in record to the current user. It first removes any row the user already
     * has for that date, so the date is not duplicated. It then rewrites the "-1" row for that
     * date with the given info, the current UserId and HasUpDate 0.
     */
    public void updataNoLoginCalInfo(CalendarInfo info){
        SQLiteDatabase db = hepler.getReadableDatabase();
        deleteCalInfo(db,info.getmDate(),sUserId);
        ContentValues contentValues = getContentValues(info);
        contentValues.put("`UserId`",sUserId);
        contentValues.put("`HasUpDate`",false);
        String time = info.getmDate().getTime() + "";
        db.update("calendar", contentValues, "`Date`=? and `UserId`=? ", new String[]{time,"-1"});
        db.close();
    }

    private void deleteCalInfo(SQLiteDatabase db,Date date,String userid){
        db = hepler.getReadableDatabase();
        String time = date.getTime() + "";
        db.delete("calendar","`Date`=? and `UserId`=? ",new String[]{time,userid});
    }
    /**
     * The same upsert as the other saveCalInfo, but without the enableSave gate, the HasUpDate
     * flag or the upload callback; the boolean only selects this overload.
     */
    public void saveCalInfo(Date date,ContentValues values,boolean NoServece) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        String time = date.getTime() + "";
        int updata = db.update("calendar", values, "`Date`=? and `UserId`=?", new String[]{time, sUserId});
        if (updata == 0) {
            values.put("`Date`", time);
            values.put("`UserId`", sUserId);
            db.insert("calendar", null, values);
        }
        setRecordColor(date);
        db.close();
    }


    /**
     * Returns full records for every row stored under UserId "-1", or an empty list when there are
     * none.
     */
    public List<CalendarInfo> getAllNotLoggedInRecored() {
        SQLiteDatabase db = hepler.getReadableDatabase();
        List<CalendarInfo> calInfoList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor rs = db.query("calendar", null, "`UserId`=?", new String[]{"-1"}, null, null, null);
            while (rs.moveToNext()) {
                CalendarInfo calInfo = fillCalendarInfoByRs(rs);
                calInfoList.add(calInfo);
            }
            rs.close();
            db.close();
        }
        return calInfoList;
    }

    /**
     * Removes every row for the given id, whatever sUserId holds.
     */
    public static void deleteAllByUserId(String userid){
        SQLiteDatabase db = hepler.getReadableDatabase();
        if (db.isOpen()){
            db.delete("calendar","`UserId`=?",new String[]{userid});
            db.close();
        }
    }

    /**
     * Returns the current user's rows whose HasUpDate is 0. A row first inserted by the
     * three-argument saveCalInfo holds NULL there and does not match.
     */
    public List<CalendarInfo> getAllNotUpdatedRecored() {
        SQLiteDatabase db = hepler.getReadableDatabase();
        List<CalendarInfo> calInfoList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor rs = db.query("calendar", null, "`UserId`=? and `HasUpDate`=? ", new String[]{sUserId,"0"}, null, null, null);
            while (rs.moveToNext()) {
                CalendarInfo calInfo = fillCalendarInfoByRs(rs);
                calInfoList.add(calInfo);
            }
            rs.close();
            db.close();
        }
        return calInfoList;
    }



    /**
     * Sets the passed Date to day one of its month in place, so the caller's object changes. The
     * range keeps the time of day: for 15 March 10:00 it runs from 1 March 10:00 to 31 March
     * 10:00, both ends inclusive. Only mDate is filled in each result.
     */
    public List<CalendarInfo> getMonthValidData(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int day_min  = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int day_max  = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        currentDate.setDate(day_min);
        Date endDate=new Date(currentDate.getTime());
        endDate.setDate(day_max);

        SQLiteDatabase db = hepler.getReadableDatabase();
        List<CalendarInfo> calInfoList = new ArrayList<CalendarInfo>();
        if (db.isOpen()) {
            long startTime = currentDate.getTime();
            long endTime = endDate.getTime();
            Cursor rs = db.query("calendar", null, "`Date`>=? and `Date`<=? and `UserId`=?", new String[]{startTime + "", endTime + "",sUserId}, null, null, null);
            while (rs.moveToNext()) {
                CalendarInfo calInfo = new CalendarInfo();
                calInfo.mDate = new Date(rs.getLong(1));
                calInfoList.add(calInfo);
            }
            rs.close();
            db.close();
        }
        return calInfoList;
    }
    /**
     * Both ends of the range are inclusive, and each row is read in full.
     */
    public List<CalendarInfo> getRecent30Data(Date currentDate) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        List<CalendarInfo> calInfoList = new ArrayList<CalendarInfo>();
        if (db.isOpen()) {
            long endTime = currentDate.getTime();
            // 30 days in milliseconds
            long startTime = endTime - 2592000000L;
            Cursor rs = db.query("calendar", null, "`Date`<=? and `Date`>=? and `UserId`=?", new String[]{endTime+"", startTime+"",sUserId}, null, null, null);
            while (rs.moveToNext()) {
                CalendarInfo calInfo = fillCalendarInfoByRs(rs);
                calInfoList.add(calInfo);
            }
            rs.close();
            db.close();
        }
        return calInfoList;
    }

    /**
     * Scans rows from the last 60 days, newest first, and returns the first Weight (column 5) that
     * FjjStringUtil.isNull does not reject and that is not "0.0", "0.0℃" or "0.0kg"; it returns
     * null when none qualifies. If yesterday holds "0.0kg" and a week ago holds "52.0kg", the
     * result is "52.0kg".
     */
    public String getLastWeight(Date todate) {
        SQLiteDatabase db = hepler.getReadableDatabase();
        if (db.isOpen()) {
            long endTime = todate.getTime();
            // 60 days in milliseconds
            long startTime = endTime - 5184000000L;
            Cursor rs = db.query("calendar",
                    null,
                    "`Date`<=? and `Date`>=? and `UserId`=?",
                    new String[]{ endTime + "", startTime + "",sUserId},
                    null,
                    null,
                    "`Date` desc"
            );
            while (rs.moveToNext()) {
               String s= rs.getString(5);
                if (FjjStringUtil.isNull(s)||s.equals ("0.0")||s.equals ("0.0℃")||s.equals ("0.0kg"))continue;
                // Cursor and database are closed here because the early return skips the closing
                // calls after the loop.
                rs.close();
                db.close();
                return s;
            }
            rs.close();
            db.close();
        }
        return null;
    }

    /**
     * Reads the row via findByDate, then for each declared CalendarInfo field not in sIgnoreList
     * calls the getter "get" plus the field name, and concatenates the results. A field mWeight
     * therefore needs getmWeight; a missing getter prints a stack trace and adds nothing.
     */
    public boolean isInvalid(Date date) {
        CalendarInfo calInfo = findByDate(date);
        Field[] field = calInfo.getClass().getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < field.length; j++) {
            String name = field[j].getName();
            if (CalendarInfo.sIgnoreList.contains(name)) {
                continue;
            }
            try {
                Method m = calInfo.getClass().getMethod("get" + name);
                Object value = m.invoke(calInfo);
                sb.append(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The replacements run in order, and the order matters: "0.0kg" loses its zeros to become
        // ".kg", which the next replace removes, and "0.0℃" ends as ".℃" the same way. Any
        // leftover character, such as "true" or a nonzero digit, means the day has data.
        return sb.toString()
                .replace("null", "")
                .replace("0", "")
                .replace("false", "")
                .replace(".kg", "")
                .replace(".℃", "")
                .isEmpty();
    }

    /**
     * Queries pass null columns, so the cursor holds every column in table order, and this method
     * reads by that position. Integer flags become true when nonzero, and HasUpDate is not read.
     */
    public CalendarInfo fillCalendarInfoByRs(Cursor rs) {
        CalendarInfo calInfo = new CalendarInfo();
        calInfo.mDate = new Date(rs.getLong(1));
        calInfo.mGestationDays = rs.getInt(2);
        calInfo.mMakeLove = rs.getInt(3) != 0;
        calInfo.mTemperature = rs.getString(4);
        calInfo.mWeight = rs.getString(5);
        calInfo.mFetalHeart_StartTime = rs.getLong(6);
        calInfo.mFetalMovement_StartTime = rs.getLong(7);
        calInfo.mMood = rs.getInt(8);
        calInfo.mRemark = rs.getString(9);
        calInfo.mOvulation = rs.getInt(10) != 0;
        calInfo.mHabit = rs.getString(11);
        calInfo.mSleepQuality = rs.getInt(12);
        calInfo.mSleepDuration = rs.getString(13);
        calInfo.mBloodPressure = rs.getString(14);
        calInfo.mBloodSugar = rs.getInt(15);
        calInfo.mBloodOxygen = rs.getInt(16);
        calInfo.mSymptom = rs.getString(17);
        calInfo.mAddTime = new Date(rs.getLong(18));
        calInfo.mYjStart = rs.getInt(19) != 0;
        calInfo.mYjEnd = rs.getInt(20) != 0;
        calInfo.mLoveBirth = rs.getInt(21);
        calInfo.mSleepFlag = rs.getInt(22) == 0 ? false : true;
        calInfo.mToDo = rs.getString(23);
        calInfo.mFetalHeart_Count = rs.getInt(24);
        calInfo.mFetalMovement_Count = rs.getInt(25);
        calInfo.mFetalMovement_EndTime = rs.getLong(26);
        calInfo.mId = rs.getString(27);
        calInfo.mUserId = rs.getString(28);
        return calInfo;
    }

    /**
     * Booleans are stored as 1 or 0, and a missing AddTime becomes 0. _id and HasUpDate are left
     * out, so callers add the flag themselves.
     */
    public     static ContentValues getContentValues(CalendarInfo calInfo) {
        ContentValues values = new ContentValues();
        values.put("`Date`", calInfo.mDate.getTime());
        values.put("`GestationDays`", calInfo.mGestationDays);
        values.put("`Love`", calInfo.mMakeLove);
        values.put("`LoveBirth`", calInfo.mLoveBirth);
        values.put("`Temperature`", calInfo.mTemperature);
        values.put("`Weight`", calInfo.mWeight);
        values.put("`FetalHeart_StartTime`", calInfo.mFetalHeart_StartTime);
        values.put("`FetalHeart_Count`", calInfo.mFetalHeart_Count);
        values.put("`FetalMovement_StartTime`", calInfo.mFetalMovement_StartTime);
        values.put("`FetalMovement_Count`", calInfo.mFetalMovement_Count);
        values.put("`Mood`", calInfo.mMood);
        values.put("`Remark`", calInfo.mRemark);
        values.put("`Ovulation`", calInfo.mOvulation);
        values.put("`Habit`", calInfo.mHabit);
        values.put("`SleepQuality`", calInfo.mSleepQuality);
        values.put("`Sleep`", calInfo.mSleepFlag);
        values.put("`SleepDuration`", calInfo.mSleepDuration);
        values.put("`BloodPressure`", calInfo.mBloodPressure);
        values.put("`BloodSugar`", calInfo.mBloodSugar);
        values.put("`BloodOxygen`", calInfo.mBloodOxygen);
        values.put("`Symptom`", calInfo.mSymptom);
        values.put("`AddTime`", calInfo.mAddTime == null ? 0L : calInfo.mAddTime.getTime());
        values.put("`YjStart`", calInfo.mYjStart);
        values.put("`YjEnd`", calInfo.mYjEnd);
        values.put("`TODO`", calInfo.mToDo);
        values.put("`UserId`", calInfo.mUserId);
        values.put("`id`", calInfo.mId);
        return values;
    }

    /**
     * Hooks for the two-argument saveCalInfo: enableSave decides whether anything is written, and
     * onSaveToService receives this dao and the date after the local write.
     */
    public interface AddCode{
        void onSaveToService(CalendarDao dao,Date date);
        boolean enableSave();
    }
    private static CalendarDao me=null;

    /**
     * Creates the single instance and its helper on the first call only; later calls ignore their
     * context argument.
     */
    public static CalendarDao getDao(Context context){
        if (me==null) {
            me=new CalendarDao();
            hepler=new CaledarSQLiteOpenHelper(context);
        }
      return  me;
    }


}
