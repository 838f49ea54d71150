/*
 * Names the keys for daily record entries such as weight, blood pressure, fetal heart and
 * movement, sleep and mood, plus first-launch and do-not-disturb flags.
 */
package hz.lishukeji.cn.constants;

public interface SPConstant {

        //记录数据表 键值。
        String KEY_FIRST_LANCHER = "key_first_lancher";
        String KEY_REMARK = "key_remark";
        String KEY_WEIGHT = "key_weight";
        String KEY_BLOOD_PRESSURE = "key_blood_pressure";
        String KEY_TEMPERATURE = "key_temperature";
        String KEY_FETAL_HEART = "key_fetal_heart";
        String KEY_FETAL_MOVEMENT = "key_fetal_movement";
        String KEY_LOVE= "key_love";
        String KEY_SLEEP = "key_sleep";
        String KEY_MOOD = "key_mood";
        String KEY_SYMPTOM = "key_symptom";
        /**
         * Keys are case-sensitive, so this capital H must be matched exactly.
         */
        String KEY_HABIT = "key_Habit";
        String KEY_NO_DISTURBING = "key_no_disturbing";

}
