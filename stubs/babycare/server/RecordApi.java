// Backend stand-in, group E (calendar and records): day records, check-up schedule, weather and tip, baby journals
// with their likes and comments.
package babycare.server;

import babycare.server.BabyServer.Row;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static babycare.server.BabyServer.*;

final class RecordApi {
    /** The client sends the visibility as text; the journal row keeps its number (GrowDetailBean reads an int). */
    static final List<String> VISIBLE = java.util.Arrays.asList("所有人", "好友可见", "仅自己");

    static void routes(BabyServer s) {
        s.on("/api/Record/UpdateRecord", r -> { // one record per user and day
            if (r.json == null || s.get("users", r.p("UserId")) == null) return err("请先登录");
            Row old = s.find("records", "UserId", r.p("UserId"), "Date", r.p("Date"));
            if (old != null) s.remove("records", old);
            Map<String, Object> m = r.json;
            m.remove("Id");
            return s.add("records", m);
        });
        s.on("/api/Record/Get", r -> s.where("records", "UserId", r.p("uid")));
        s.on("/api/Common/GetInspects", r -> { // dates: the user's own, else counted back from the due date, else null
            Row u = s.get("users", r.p("uid"));
            List<Row> out = new ArrayList<>();
            for (Row i : s.rows("inspects")) {
                Row own = s.find("inspectdates", "UserId", r.p("uid"), "InspectId", i.get("Id"));
                String date = own != null ? own.s("InspectDate") : null;
                try {
                    if (date == null) date = LocalDate.parse(u.s("ExpectedOfBirth").substring(0, 10)).minusWeeks(40 - i.i("Week")) + " 00:00:00";
                } catch (Exception e) {
                    date = null; // no due date yet: the client sets one and asks again
                }
                Row o = new Row().with("Id", i.get("Id"), "Title", i.get("Title"), "Week", i.s("Week"), "Summary", i.get("Summary"), "IsRecommend", own == null ? 0 : 1);
                o.put("InspectDate", date);
                out.add(o);
            }
            return GSON_NULLS.toJson(out);
        });
        s.on("/api/Common/CheckInspect", r -> {
            Row old = s.find("inspectdates", "UserId", r.p("UserId"), "InspectId", r.p("InspectId"));
            if (old != null) s.remove("inspectdates", old);
            String d = r.p("InspectDate").replace('/', '-').split(" ")[0];
            if (!d.isEmpty()) s.add("inspectdates", "UserId", r.p("UserId"), "InspectId", r.p("InspectId"), "InspectDate", d + " 00:00:00");
            return "true";
        });
        s.on("/api/Common/GetWeather", r -> { // an empty body (no dialog) unless the city has two days of forecast
            List<Row> days = s.where("weather", "city", r.p("city"));
            return days.size() < 2 ? "" : new Row().with("status", 1000, "desc", "OK", "data", new Row().with("city", r.p("city"), "forecast", days));
        });
        s.on("/api/Pregnancy/GetDaySchoolroom", r -> { List<Row> l = s.rows("schoolroom"); return l.isEmpty() ? "" : l.get(LocalDate.now().getDayOfYear() % l.size()).s("Content"); });
        s.on("/api/User/GetJournalNew", r -> {
            List<Row> out = new ArrayList<>();
            for (Row j : page(byDate(filter(s.where("journals", "UserId", r.p("userId")), j -> j.s("Date").compareTo(r.p("date") + " 23:59:59") <= 0)), r))
                out.add(journalRow(s, j, r.p("LoginId")));
            return out;
        });
        s.on("/api/User/AddJournal", r -> {
            if (r.json == null || s.get("users", r.p("UserId")) == null) return err("请先登录");
            Row j = s.add("journals", "UserId", n(r.p("UserId")), "Date", r.p("Date").isEmpty() ? now() : r.p("Date"), "Tag", r.p("Tag"), "Remark", r.p("Remark"),
                    "Visible", Math.max(0, VISIBLE.indexOf(r.p("Visible"))), "Location", r.p("Location"), "Pics", pics(r.json.get("Pics")));
            return journalRow(s, j, r.p("UserId"));
        });
        s.on("/api/User/GetMonJournals", r -> { // one cell per day of the month; a day without an entry has no Location
            YearMonth m = YearMonth.of(Integer.parseInt(r.p("date").split("-")[0]), Integer.parseInt(r.p("date").split("-")[1]));
            List<Row> out = new ArrayList<>();
            for (int d = 1; d <= m.lengthOfMonth(); d++) {
                String day = m.atDay(d).toString();
                List<Row> js = byDate(filter(s.where("journals", "UserId", r.p("userId")), j -> j.s("Date").startsWith(day)));
                if (js.isEmpty()) { out.add(new Row().with("Date", day + " 00:00:00")); continue; }
                Row j = journalRow(s, js.get(0), r.p("userId"));
                out.add(j.with("Pics", String.join(",", pics(j.get("Pics"))), "isLike", j.get("IsLike"), "Like", s.count("likes", "Aid", j.get("Id"), "Type", "J"), "Isdel", false));
            }
            return out;
        });
        s.on("/api/User/GetLikeCount", r -> new Row().with("LikeCount", s.count("likes", "Aid", r.p("JournalId"), "Type", "J"),
                "isLike", s.find("likes", "UserId", r.p("userId"), "Aid", r.p("JournalId"), "Type", "J") != null));
        s.on("/api/User/Like", r -> { if (s.get("users", r.p("uId")) == null) return err("请先登录"); s.toggle("likes", "UserId", r.p("uId"), "Aid", r.p("jId"), "Type", "J"); return "true"; });
        s.on("/api/User/GetJournalsComment", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : page(s.where("journalcomments", "JId", r.p("jId"), "IsDel", false), r)) {
                Row p = s.get("journalcomments", c.get("PId"));
                out.add(new Row().with("Id", c.get("Id"), "JId", c.get("JId"), "PId", c.get("PId"), "UId", c.get("UId"), "Content", c.get("Content"), "AddTime", c.get("AddTime"),
                        "User", person(s, c.get("UId")), "parComment", p == null ? null : new Row[]{new Row().with("Id", p.get("Id"), "Content", p.get("Content"),
                                "AddTime", p.get("AddTime"), "IsDel", p.get("IsDel"), "User", person(s, p.get("UId")))}));
            }
            return out;
        });
        s.on("/api/User/AddJournalsComment", r -> {
            if (s.get("users", r.p("userId")) == null || s.get("journals", r.p("jId")) == null) return err("评论失败");
            return s.add("journalcomments", "JId", n(r.p("jId")), "PId", n(r.p("pId").isEmpty() ? "0" : r.p("pId")), "UId", n(r.p("userId")), "Content", r.p("content"), "AddTime", now(), "IsDel", false);
        });
        s.on("/api/User/DalJournalsComment", r -> { Row c = s.get("journalcomments", r.p("cId")); if (c != null) c.put("IsDel", true); return String.valueOf(c != null); });
        s.on("/api/User/DelJournals", r -> { Row j = s.get("journals", r.p("jId")); return String.valueOf(j != null && s.remove("journals", j)); });
    }

    static List<Row> byDate(List<Row> l) { List<Row> o = new ArrayList<>(l); o.sort((a, b) -> b.s("Date").compareTo(a.s("Date"))); return o; }

    /** A journal entry (CutebabyBean): weekday text, the first picture (else the author's head) as HeadPic, the viewer's like. */
    static Row journalRow(BabyServer s, Row j, String viewer) {
        String week;
        try { week = "星期" + "一二三四五六日".charAt(LocalDate.parse(j.s("Date").substring(0, 10)).getDayOfWeek().getValue() - 1); } catch (Exception e) { week = ""; }
        List<String> pics = pics(j.get("Pics"));
        Row u = s.get("users", j.get("UserId"));
        return new Row().with("Id", j.get("Id"), "UserId", j.get("UserId"), "Date", j.get("Date"), "Week", week, "Tag", j.get("Tag"), "Remark", j.get("Remark"),
                "Visible", j.get("Visible"), "Location", j.get("Location") == null ? "" : j.get("Location"), "Pics", pics,
                "HeadPic", !pics.isEmpty() ? pics.get(0) : u == null ? "" : u.s("HeadPic"), "IsLike", s.find("likes", "UserId", viewer, "Aid", j.get("Id"), "Type", "J") != null);
    }

    /** The user of a journal comment: its bean reads State as a number. */
    static Row person(BabyServer s, Object uid) {
        Row u = s.get("users", uid), w = AccountApi.who(s, uid);
        w.remove("State");
        return u == null || u.s("State").isEmpty() ? w : w.with("State", n(u.s("State")));
    }
}
