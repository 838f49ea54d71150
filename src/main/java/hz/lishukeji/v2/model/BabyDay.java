/*
 * Data holder for one baby day: three strings and a list of Article entries with title, summary
 * and url, all reached through bean getters and setters that a JSON mapper can fill.
 */
package hz.lishukeji.v2.model;

import java.util.List;

/**
 * A baby's day from GetlChildDay (fastjson): usual height and weight (null = none), a tip and articles to read.
 */
public class BabyDay {

    private String height;
    private String weight;
    private String tips;
    /**
     * Null when the data had no articles.
     */
    private List<Article> articles;

    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public List<Article> getArticles() { return articles; }
    public void setArticles(List<Article> articles) { this.articles = articles; }

    /**
     * Static so it can be built without an enclosing BabyDay, as a mapper needs.
     */
    public static class Article {
        private String title;
        private String summary;
        private String url;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
