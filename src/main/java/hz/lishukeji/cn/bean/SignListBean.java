/*
 * Sign-in summary: a total score, a count and one DatesBean per date, each with its own score and
 * a today flag.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

public class SignListBean {

    private int TotalScore;
    private int Count;
    /**
     * Null until setDates runs. The getter returns the stored list itself, so changes made through
     * it also change this bean.
     */
    private List<DatesBean> Dates;

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int TotalScore) {
        this.TotalScore = TotalScore;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<DatesBean> getDates() {
        return Dates;
    }

    public void setDates(List<DatesBean> Dates) {
        this.Dates = Dates;
    }

    /**
     * One entry per date in the list.
     */
    public static class DatesBean {

        private String Date;
        private int Score;
        /**
         * Integer flag rather than a boolean.
         */
        private int IsToday;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getIsToday() {
            return IsToday;
        }

        public void setIsToday(int IsToday) {
            this.IsToday = IsToday;
        }
    }
}
