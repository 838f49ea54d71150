/*
 * Holds one food entry with an id, name, summary and picture URL, plus four int fields named
 * Gravida, Baby, Confinement and Nursing, each with a plain getter and setter.
 */
package hz.lishukeji.cn.bean;

public class FoodBean {
    /*"Id": 1,
            "Name": "Name",
            "Summary": "Summary",
            "PicUrl": "PicUrl",
            "Gravida": 1,
            "Baby": 0,
            "Confinement": 1,
            "Nursing": 1*/

    private int Id;
    private String Name;
    private String Summary;
    private String PicUrl;
    /**
     * The sample above shows these four only as 0 or 1; they are plain ints, and nothing here
     * limits them to those values.
     */
    private int Gravida;
    private int Baby;
    private int Confinement;
    private int Nursing;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public int getGravida() {
        return Gravida;
    }

    public void setGravida(int gravida) {
        Gravida = gravida;
    }

    public int getBaby() {
        return Baby;
    }

    public void setBaby(int baby) {
        Baby = baby;
    }

    public int getConfinement() {
        return Confinement;
    }

    public void setConfinement(int confinement) {
        Confinement = confinement;
    }

    public int getNursing() {
        return Nursing;
    }

    public void setNursing(int nursing) {
        Nursing = nursing;
    }
}
