/*
 * Holds one check record with id, check number, check date, completion value and rate behind
 * getters and setters, plus a public Contact field.
 */
package hz.lishukeji.cn.bean;

public class FourDimensionalBean {

    /**
     * Id : 0
     * CheckNum : 0
     * CheckDate : 2016-07-20 14:00:00
     * Completed : 1
     * Rate : 100
     */

    private String Id;
    /**
     * Id and CheckNum are strings even though the sample shows numbers, and CheckDate stays
     * unparsed text.
     */
    private String CheckNum;
    private String CheckDate;
    private int Completed;
    private int Rate;
    public String Contact;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCheckNum() {
        return CheckNum;
    }

    public void setCheckNum(String checkNum) {
        CheckNum = checkNum;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public int getCompleted() {
        return Completed;
    }

    public void setCompleted(int completed) {
        Completed = completed;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        Rate = rate;
    }
}
