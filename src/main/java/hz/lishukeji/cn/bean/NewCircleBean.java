/*
 * Holds one circle record: a public CollectCount and PicUrl, plus private id, name, picture URLs,
 * synopsis and count fields behind getters and setters. Accessors only read or write their own
 * field, and ints read 0 until set.
 */
package hz.lishukeji.cn.bean;

public class NewCircleBean {

    /**
     * Public with no accessor, so callers set and read it directly.
     */
    public int CollectCount;
        private int Id;
        private String Name;
        /**
         * Picurl, reached through getPicurl and setPicurl, and the public PicUrl field are two
         * separate fields that differ only in case; writing one leaves the other unchanged.
         */
        private String Picurl;
        private String SignPicurl;
        private String Synopsis;
        /**
         * IsFavortie is an int, not a boolean, so getIsFavortie returns whatever number was
         * stored; no value is mapped or checked.
         */
        private int IsFavortie;
        private int Favortie;
        /**
         * TopicToday changes only through setTopicToday; nothing here counts topics.
         */
        private int TopicToday;
        public String PicUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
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

        public int getFavortie() {
            return Favortie;
        }

        public void setFavortie(int Favortie) {
            this.Favortie = Favortie;
        }

        public int getTopicToday() {
            return TopicToday;
        }

        public void setTopicToday(int TopicToday) {
            this.TopicToday = TopicToday;
        }
}
