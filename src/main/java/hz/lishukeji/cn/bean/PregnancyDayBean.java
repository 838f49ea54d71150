/*
 * Public-field record for one day number with two float measures and a reminder summary.
 */
package hz.lishukeji.cn.bean;

/**
 * 妊娠前后左右
 */

public class PregnancyDayBean {
    public int Day;
    public float RumpLen;
    public float Weight;
    public String RemindSummary;
}
