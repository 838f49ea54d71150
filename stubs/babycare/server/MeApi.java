// Backend stand-in, group I (me and settings): daily sign-in, messages and notices, collections, points mall link.
package babycare.server;

import babycare.server.BabyServer.Row;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static babycare.server.BabyServer.*;

final class MeApi {

    static void routes(BabyServer s) {
        s.on("/api/User/IsReport", r -> String.valueOf(s.find("signs", "UserId", r.p("userId"), "Date", today()) != null));
        s.on("/api/User/Report", r -> { // "-1" when already signed today; the score grows with the run of days, up to 5
            Row u = s.get("users", r.p("uid"));
            if (u == null || s.find("signs", "UserId", r.p("uid"), "Date", today()) != null) return "-1";
            int run = run(s, r.p("uid"), LocalDate.now().minusDays(1)) + 1, score = Math.min(run, 5);
            s.add("signs", "UserId", r.p("uid"), "Date", today(), "Score", score);
            u.put("Integral", u.i("Integral") + score);
            return new Row().with("Count", run, "Score", score);
        });
        s.on("/api/User/SignList", r -> { // five days around today; IsToday is the offset from today (0 = today)
            LocalDate today = LocalDate.now();
            boolean signed = s.find("signs", "UserId", r.uid(), "Date", today()) != null;
            int run = run(s, r.uid(), signed ? today : today.minusDays(1)), total = 0;
            for (Row x : s.where("signs", "UserId", r.uid())) total += x.i("Score");
            List<Row> dates = new ArrayList<>();
            for (int k = -2; k <= 2; k++) {
                Row x = s.find("signs", "UserId", r.uid(), "Date", today.plusDays(k).toString());
                int score = x != null ? x.i("Score") : k < 0 ? 0 : Math.min(run + k + (signed ? 0 : 1), 5);
                dates.add(new Row().with("Date", today.plusDays(k).toString().substring(5).replace('-', '.'), "Score", score, "IsToday", k));
            }
            return new Row().with("Count", run, "TotalScore", total, "Dates", dates);
        });
        s.on("/api/User/Tips", r -> {
            List<Row> out = new ArrayList<>();
            for (Row t : page(newest(s.where("tips", "UserId", r.uid())), r)) {
                out.add(new Row().with("Type", t.get("Type"), "AssociateId", t.get("AssociateId"), "Content", t.get("Content"), "IsRead", t.get("IsRead"), "AddTime", t.get("AddTime")));
                t.put("IsRead", 1);
            }
            return out;
        });
        s.on("/api/Common/Notices", r -> { // type 1 is the system notice list; its Count is how many there are
            List<Row> out = new ArrayList<>();
            for (Row x : page(s.rows("notices"), r)) { Row o = new Row(); o.putAll(x); if (x.is("Type", 1)) o.put("Count", s.rows("systemnotices").size()); out.add(o); }
            return out;
        });
        s.on("/api/Common/SystemNotices", r -> page(newest(s.rows("systemnotices")), r));
        s.on("/api/Article/Favourites", r -> { // collected articles, truths, foods and lectures as {Id, Title, Type}
            List<Row> out = new ArrayList<>();
            for (Row c : newest(s.where("collects", "UserId", r.uid()))) {
                Row a = c.s("Type").matches("[1237]") ? HomeApi.target(s, c.s("Type"), c.get("Aid")) : null;
                if (a != null) out.add(new Row().with("Id", a.get("Id"), "Title", a.s("Title").isEmpty() ? a.get("Name") : a.get("Title"), "Type", n(c.s("Type"))));
            }
            return page(out, r);
        });
        s.on("/api/Question/Favourites", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : page(collected(s, r.uid(), "4", "questions"), r)) out.add(QaApi.questionRow(s, c));
            return out;
        });
        s.on("/api/Community/Favourites", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : page(collected(s, r.uid(), "5", "topics"), r)) out.add(CommunityApi.topicRow(s, c, r.uid()));
            return out;
        });
        s.on("/api/User/DuiBaUrl", r -> {
            Row u = s.get("users", r.p("UserId"));
            return u == null ? err("请先登录") : new Row().with("Url", "http://www.babycare.example/mall?uid=" + u.s("Id") + "&credits=" + u.i("Integral"));
        });
    }

    /** Days signed in a row, ending at the given day. */
    static int run(BabyServer s, String uid, LocalDate last) {
        int n = 0;
        while (s.find("signs", "UserId", uid, "Date", last.minusDays(n).toString()) != null) n++;
        return n;
    }

    /** The rows of a table the user collected with this type, newest collect first. */
    static List<Row> collected(BabyServer s, String uid, String type, String table) {
        List<Row> out = new ArrayList<>();
        for (Row c : newest(s.where("collects", "UserId", uid, "Type", type))) if (s.get(table, c.get("Aid")) != null) out.add(s.get(table, c.get("Aid")));
        return out;
    }
}
