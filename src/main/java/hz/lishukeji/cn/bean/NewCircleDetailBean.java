/*
 * Holds one circle's detail as private fields, each with a getter and setter that only read or
 * write its field; ints read 0 and strings null until set.
 */
package hz.lishukeji.cn.bean;

public class NewCircleDetailBean {

    private int Id;
    /**
     * Favortie is a separate int from IsFavortie; setting one never changes the other.
     */
    private int Favortie;
    private String Name;
    private String Picurl;
    private String SignPicurl;
    private String Synopsis;
    /**
     * Stored as an int, so any number passes through setIsFavortie unchanged and is returned as
     * is.
     */
    private int IsFavortie;
    /**
     * TopicToday is set from outside; no method here counts or changes it.
     */
    private int TopicToday;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getFavortie() {
        return Favortie;
    }

    public void setFavortie(int Favortie) {
        this.Favortie = Favortie;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String Picurl) {
        this.Picurl = Picurl;
    }

    public String getSignPicurl() {
        return SignPicurl;
    }

    public void setSignPicurl(String SignPicurl) {
        this.SignPicurl = SignPicurl;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    public void setSynopsis(String Synopsis) {
        this.Synopsis = Synopsis;
    }

    public int getIsFavortie() {
        return IsFavortie;
    }

    public void setIsFavortie(int IsFavortie) {
        this.IsFavortie = IsFavortie;
    }

    public int getTopicToday() {
        return TopicToday;
    }

    public void setTopicToday(int TopicToday) {
        this.TopicToday = TopicToday;
    }
}
