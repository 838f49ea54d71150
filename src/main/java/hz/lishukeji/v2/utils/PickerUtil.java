/*
 * Shows date and relation pickers and converts between "year-month-day" strings, Unix seconds and
 * relation codes. Each picker subclass overrides onSubmit to report through PickerSelected once
 * the user confirms. The pick listeners store the latest choice in one-element arrays, which
 * anonymous classes can write to although the variables are final. The two date pickers check each
 * pick against today in whole days and report null on submit unless the last pick passed.
 */
package hz.lishukeji.v2.utils;

import android.app.Activity;
import android.widget.Toast;

import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utilsdate.DatePicker;
import hz.lishukeji.cn.utilsdate.RelationPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PickerUtil {
    /**
     * Due-date picker that reports a date only when it lies from today up to 280 days ahead.
     */
    public static void showYCQ(final Activity activity, final PickerSelected selected, String date) {
        final String[] ycdate = new String[1];
        final boolean[] isOk = {false};
        DatePicker picker = new DatePicker(activity) {
            @Override
            protected void onSubmit() {
                super.onSubmit();

                // isOk starts false, so null is reported until a pick passes the check.
                if (isOk[0]) {
                    selected.onSelected(ycdate[0]);
                } else {
                    selected.onSelected(null);
                }
            }
        };

        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        int year = calendar.get(Calendar.YEAR);
        // Only this year and next can be chosen.
        picker.setRange(year, year + 1);

        // With no previous value the picker opens on today. Otherwise date must be
        // "year-month-day" with integer parts, or parseInt or the indexing throws.
        if (FjjStringUtil.isNull(date)) {
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } else {
            String[] split = date.split("-");
            picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                ycdate[0] = year + "-" + month + "-" + day;

                String ycqDate = year + month + day;

                // Calendar months are zero-based, so one is added and a single digit is padded to
                // fit yyyyMMdd.
                int month1 = calendar.get(Calendar.MONTH) + 1;
                String month2 = month1 + "";
                if (month2.length() == 1) {
                    month2 = "0" + month2;
                }
                String currDate = calendar.get(Calendar.YEAR) + month2 + calendar.get(Calendar.DATE);

                Date date1 = null;
                try {
                    date1 = simpleDateFormat.parse(currDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = simpleDateFormat.parse(ycqDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                GregorianCalendar calendar1 = new GregorianCalendar();
                GregorianCalendar calendar2 = new GregorianCalendar();
                calendar1.setTime(date1);
                calendar2.setTime(date2);
                // The millisecond difference is divided by 86,400,000 as a long before becoming a
                // double, so part-days are dropped. A pick three days ahead gives 3 and passes;
                // one 281 days ahead gives 281 and is rejected.
                double mTime = (calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60 * 60 * 24);

                // Negative means before today; today itself gives 0 and is accepted.
                if (mTime < 0){
                    isOk[0] = false;
                    Toast.makeText(activity, "预产期不能选择过去的时间", Toast.LENGTH_SHORT).show();
                } else if (mTime > 280){
                    isOk[0] = false;
                    Toast.makeText(activity, "预产期不能超过280天", Toast.LENGTH_SHORT).show();
                } else {
                    isOk[0] = true;
                }

            }
        });

        picker.show();
    }

    /**
     * Relation picker that reports whatever the listener last stored, which stays null if it never
     * fired.
     */
    public static void showGX(final Activity activity, final PickerSelected selected, String gx){
        final String[] data = new String[1];
        RelationPicker picker = new RelationPicker(activity) {
            @Override
            protected void onSubmit() {
                super.onSubmit();
                selected.onSelected(data[0]);
            }
        };

        // A null or empty previous value leaves the picker's default selection.
        if (!FjjStringUtil.isNull(gx)){
            picker.setSelectedItem(gx);
        }

        picker.setOnRelationPickListener(new RelationPicker.OnRelationPickListener() {
            @Override
            public void onRelationPicked(String mData) {
                data[0] = mData;
            }
        });

        picker.show();
    }

    /**
     * Same flow as showYCQ, but the range is last year through this year and only dates after
     * today are rejected.
     */
    public static void showBirthday(final Activity activity, final PickerSelected selected, String date) {
        final String[] ycdate = new String[1];
        final boolean[] isOk = {false};
        DatePicker picker = new DatePicker(activity) {
            @Override
            protected void onSubmit() {
                super.onSubmit();

                if (isOk[0]) {
                    selected.onSelected(ycdate[0]);
                } else {
                    selected.onSelected(null);
                }
            }
        };

        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        int year = calendar.get(Calendar.YEAR);
        picker.setRange(year - 1, year);

        if (FjjStringUtil.isNull(date)) {
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } else {
            String[] split = date.split("-");
            picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                ycdate[0] = year + "-" + month + "-" + day;

                String ycqDate = year + month + day;

                int month1 = calendar.get(Calendar.MONTH) + 1;
                String month2 = month1 + "";
                if (month2.length() == 1) {
                    month2 = "0" + month2;
                }
                String currDate = calendar.get(Calendar.YEAR) + month2 + calendar.get(Calendar.DATE);

                Date date1 = null;
                try {
                    date1 = simpleDateFormat.parse(currDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = simpleDateFormat.parse(ycqDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                GregorianCalendar calendar1 = new GregorianCalendar();
                GregorianCalendar calendar2 = new GregorianCalendar();
                calendar1.setTime(date1);
                calendar2.setTime(date2);
                double mTime = (calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60 * 60 * 24);

                // Any positive count, such as 1 for tomorrow, is rejected; today at 0 passes.
                if (mTime > 0) {
                    isOk[0] = false;
                    Toast.makeText(activity, "生日不能超过当前的时间", Toast.LENGTH_SHORT).show();
                } else {
                    isOk[0] = true;
                }
            }
        });

        picker.show();
    }

    public interface PickerSelected {
        void onSelected(String data);
    }

    /**
     * Converts "year-month-day" to Unix seconds at local midnight; null, empty or dash-free input
     * gives 0.
     */
    public static long date2long(String date) {
        if (date == null || date.isEmpty() || !date.contains("-")) {
            return 0;
        }

        String[] split = date.split("-");
        Calendar instance = Calendar.getInstance();
        // The month is reduced by one for Calendar's zero-based months. set leaves the
        // milliseconds from getInstance, and the division by 1000 drops them.
        instance.set(Integer.parseInt(split[0]), Integer.parseInt(split[1])-1, Integer.parseInt(split[2]), 0, 0, 0);

        return instance.getTimeInMillis() / 1000;
    }

    /**
     * Inverse of date2long in the default time zone. 0 maps to "", and month and day are not
     * zero-padded.
     */
    public static String long2date(long timestamp){
        if (timestamp == 0){
            return "";
        }

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp*1000);

        int year = instance.get(Calendar.YEAR);
        int month1 = instance.get(Calendar.MONTH) + 1;
        int data = instance.get(Calendar.DATE);

        return year+"-"+month1+"-"+data;
    }

    public static int getRelation(String relation){
        // "爸爸" maps to 1 and every other string to 2; a null argument throws NullPointerException.
        return relation.equals("爸爸") ? 1 : 2;
    }

    public static String getRelationStr(String relation){
        // Only "1" gives "爸爸"; anything else gives "妈妈".
        return relation.equals("1") ? "爸爸" : "妈妈";
    }

}
