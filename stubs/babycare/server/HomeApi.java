// Backend stand-in, groups B (main screen, home tab) and C (knowledge, search, foods): daily texts, banners, picks,
// the recommended feed, likes, points for sharing, articles, collects, search.
package babycare.server;

import babycare.server.BabyServer.Row;

import java.util.ArrayList;
import java.util.List;

import static babycare.server.BabyServer.*;

final class HomeApi {

    static void routes(BabyServer s) {
        // B
        s.on("/api/User/ModuleClick", r -> { s.add("clicks", "UserId", r.p("uid"), "Mid", r.p("mid"), "Time", now()); return "true"; });
        s.on("/api/Pregnancy/GetDay", r -> { Row d = upTo(s.rows("pregnancy"), "Day", r.i("day", 0)); return d == null ? err("暂无数据") : new Row().with("RumpLen", d.get("RumpLen"), "Weight", d.get("Weight"), "RemindSummary", d.get("RemindSummary"), "Day", r.i("day", 0)); });
        s.on("/api/Pregnancy/GetWeekPic", r -> { Row w = upTo(s.rows("weekpics"), "Week", r.i("week", 0)); return w == null ? err("暂无图片") : w; });
        s.on("/api/Common/GetEpisode", r -> { Row e = upTo(s.rows("episodes"), "Day", r.i("day", 0)); return e == null ? err("暂无数据") : e; });
        s.on("/api/Child/Day", r -> {
            Row d = upTo(s.rows("childdays"), "Day", r.i("Day", 0));
            if (d == null) return err("暂无数据");
            return new Row().with("Data", new Row().with("Height", d.get("Height"), "Weight", d.get("Weight"), "Tips", d.get("Tips"), "Articles", s.where("childarticles", "Day", d.get("Day"))));
        });
        s.on("/api/Common/GetBanners", r -> s.rows("banners"));
        s.on("/api/Common/GetJinXuanPD", r -> page(s.rows("picks"), r));
        s.on("/api/Common/Recommend", r -> {
            List<Row> t = newest(s.rows("topics")), q = newest(s.rows("questions"));
            int i = r.i("Page", 1) - 1;
            if (i < 0 || i >= t.size() || i >= q.size()) return "null";
            return new Row().with("Topic", CommunityApi.topicRow(s, t.get(i), r.uid()), "Question", QaApi.questionRow(s, q.get(i)));
        });
        s.on("/api/Article/Like", r -> { // the client counts the text "null" as done
            if (s.get("users", r.p("uid")) == null) return err("请先登录");
            s.toggle("likes", "UserId", r.p("uid"), "Aid", r.p("aid"), "Type", r.p("type"));
            return "null";
        });
        s.on("/api/DuiBa/AddIntegral", r -> { // points for the first share of the day, else "0"
            Row u = s.get("users", r.p("uid"));
            if (u == null || s.find("points", "UserId", r.p("uid"), "Type", r.p("type"), "Date", today()) != null) return "0";
            s.add("points", "UserId", r.p("uid"), "Type", r.p("type"), "Date", today(), "Score", 5);
            u.put("Integral", u.i("Integral") + 5);
            return "5";
        });
        s.on("/api/User/HasTips", r -> s.count("tips", "UserId", r.uid(), "IsRead", 0) > 0 ? "1" : "0"); // the client looks for a "1"
        // C
        s.on("/api/Article/Category", r -> s.where("categories", "Pid", r.p("pid")));
        s.on("/api/Article/GetPage", r -> page(s.where("articles", "Type", 1, "CategoryId", r.p("cid")), r));
        s.on("/api/Article/GetTruths", r -> page(s.where("articles", "Type", 2), r));
        s.on("/api/Article/Browse", r -> {
            Row t = target(s, r.p("type"), r.p("aid"));
            String k = r.p("type").equals("7") ? "GlanceCount" : "Browse";
            if (t != null) t.put(k, t.i(k) + 1);
            s.add("browses", "UserId", r.p("uid"), "Aid", r.p("aid"), "Type", r.p("type"), "Time", now());
            return "true";
        });
        s.on("/api/Article/IsFavourite", r -> new Row().with("IsFavourite", s.find("collects", "UserId", r.p("Uid"), "Aid", r.p("Aid"), "Type", r.p("Type")) == null ? 0 : 1));
        s.on("/api/Article/Collect", r -> { // collect / uncollect; type 6 = follow a circle. The client looks for "Count".
            if (s.get("users", r.p("uid")) == null) return err("请先登录");
            boolean on = s.toggle("collects", "UserId", r.p("uid"), "Aid", r.p("aid"), "Type", r.p("type"));
            return new Row().with("Count", s.count("collects", "Aid", r.p("aid"), "Type", r.p("type")), "IsCollect", on ? 1 : 0);
        });
        s.on("/api/Common/HotSearch", r -> {
            List<Row> l = new ArrayList<>(s.rows("hotwords"));
            l.sort((a, b) -> b.i("Count") - a.i("Count"));
            List<String> words = new ArrayList<>();
            for (Row w : l) words.add(w.s("Word"));
            return words;
        });
        s.on("/api/User/Search", r -> {
            List<Row> out = new ArrayList<>();
            for (Row u : s.rows("users")) if (!r.p("Keyword").isEmpty() && u.s("Name").contains(r.p("Keyword"))) out.add(AccountApi.who(s, u.get("Id")));
            return out;
        });
        s.on("/api/Article/Search", r -> { // articles, truths, foods and lectures whose title has the keyword, as {Id, Title, Type}
            List<Row> out = new ArrayList<>();
            for (Row a : s.rows("articles")) if (a.s("Title").contains(r.p("Keyword"))) out.add(new Row().with("Id", a.get("Id"), "Title", a.get("Title"), "Type", a.get("Type")));
            for (Row f : s.rows("foods")) if (f.s("Name").contains(r.p("Keyword"))) out.add(new Row().with("Id", f.get("Id"), "Title", f.get("Name"), "Type", 3));
            for (Row l : s.rows("lectures")) if (l.s("Title").contains(r.p("Keyword"))) out.add(new Row().with("Id", l.get("Id"), "Title", l.get("Title"), "Type", 7));
            return page(out, r);
        });
        s.on("/api/Food/GetCategory", r -> s.rows("foodcats"));
        s.on("/api/Food/GetPage", r -> page(s.where("foods", "CategoryId", r.p("cid")), r));
        s.on("/api/Food/GetFood", r -> filter(s.rows("foods"), f -> !r.p("Name").isEmpty() && f.s("Name").contains(r.p("Name"))));
    }

    /** The row an article-style id names, by the type the client sends (1/2 article, 3 food, 4 question, 5 post, 6 circle, 7 lecture, 8 answer). */
    static Row target(BabyServer s, String type, Object id) {
        String[] tables = {"", "articles", "articles", "foods", "questions", "topics", "circles", "lectures", "answers"};
        int t = type.matches("[1-8]") ? Integer.parseInt(type) : 0;
        return t == 0 ? null : s.get(tables[t], id);
    }
}
