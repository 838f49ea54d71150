/*
 * Tree of public fields for a weather reply: a status and description at the top, then a DataBean
 * holding city readings, yesterday's summary and a forecast list.
 */
package hz.lishukeji.cn.bean;

import java.util.List;

public class WeatherBean {

    public DataBean data;

    public int status;
    public String desc;

    /**
     * The city-level fields are all strings, including the numeric readings.
     */
    public static class DataBean {
        public String city;
        public String aqi;
        public String ganmao;
        public String wendu;

        public YesterdayBean yesterday;

        /**
         * Null until it is assigned.
         */
        public List<ForecastBean> forecast;

        public static class YesterdayBean {
            public String date;
            public String high;
            public String fx;
            public String low;
            public String fl;
            public String type;
        }

        /**
         * Yesterday and forecast entries name their wind fields differently.
         */
        public static class ForecastBean {
            public String date;
            public String high;
            public String fengli;
            public String low;
            public String fengxiang;
            public String type;
        }
    }
}
