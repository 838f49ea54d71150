// Backend stand-in, groups F (community posts) and G (people): circles, posts, floors and replies, user profiles,
// follows, fans, blacklist.
package babycare.server;

import babycare.server.BabyServer.Req;
import babycare.server.BabyServer.Row;

import java.util.ArrayList;
import java.util.List;

import static babycare.server.BabyServer.*;

final class CommunityApi {

    static void routes(BabyServer s) {
        // F
        s.on("/api/Community/Topics", r -> { // by circle, keyword or author; with none of them the hot list
            List<Row> l = newest(s.rows("topics"));
            if (!r.p("CircleId").isEmpty()) l = filter(l, t -> t.is("CircleId", r.p("CircleId")));
            else if (!r.p("Keyword").isEmpty()) l = filter(l, t -> (t.s("Title") + t.s("Content")).contains(r.p("Keyword")));
            else if (!r.p("UId").isEmpty()) l = filter(l, t -> t.is("UserId", r.p("UId")));
            List<Row> out = new ArrayList<>();
            for (Row t : l) out.add(topicRow(s, t, r.uid()));
            if (r.p("CircleId").isEmpty() && r.p("Keyword").isEmpty() && r.p("UId").isEmpty()) out.sort((a, b) -> b.i("Likes") + b.i("Comment") - a.i("Likes") - a.i("Comment"));
            return page(out, r);
        });
        s.on("/api/Community/GetBanners", r -> s.rows("postbanners"));
        s.on("/api/Community/Circles", r -> { List<Row> out = new ArrayList<>(); for (Row c : page(s.rows("circles"), r)) out.add(circleRow(s, c, r.uid())); return out; });
        s.on("/api/Community/Circle", r -> { Row c = s.get("circles", r.p("CircleId")); return c == null ? err("圈子不存在") : circleRow(s, c, r.uid()); });
        s.on("/api/Community/AddTopic", r -> {
            String circle = r.p("CircleId");
            if (r.json == null || s.get("users", r.p("UserId")) == null || s.get("circles", circle) == null) return err("发帖失败");
            Row t = s.add("topics", "UserId", n(r.p("UserId")), "CircleId", n(circle), "Title", r.p("Title"), "Content", r.p("Content"), "Pics", pics(r.json.get("Pics")), "Time", now());
            return topicRow(s, t, r.p("UserId"));
        });
        s.on("/api/Community/Topic", r -> {
            Row t = s.get("topics", r.p("Id"));
            if (t == null) return err("帖子不存在");
            Row out = topicRow(s, t, r.uid()).with("Content", t.get("Content"), "IsFavorite", s.find("collects", "UserId", r.uid(), "Aid", t.get("Id"), "Type", 5) == null ? 0 : 1);
            return out.with("Comments", floors(s, t.get("Id"), 1, 10));
        });
        s.on("/api/Community/Comments", r -> floors(s, r.p("TopicId"), r.i("Page", 1), r.i("PageSize", 10)));
        s.on("/api/Community/AddComment", r -> {
            Row t = s.get("topics", r.p("TopicId")), parent = s.get("comments", r.p("ParentId"));
            if (t == null || s.get("users", r.p("UserId")) == null) return err(t == null ? "帖子不存在" : "请先登录");
            Object floor = parent == null ? 0 : parent.i("FloorId") == 0 ? parent.get("Id") : parent.get("FloorId");
            Row c = s.add("comments", "TopicId", t.get("Id"), "UserId", n(r.p("UserId")), "Content", r.p("Content"), "ParentId", parent == null ? 0 : parent.get("Id"),
                    "FloorId", floor, "Pics", pics(r.p("Pics")), "Time", now());
            Object to = parent == null ? t.get("UserId") : parent.get("UserId");
            if (!str(to).equals(r.p("UserId"))) QaApi.tip(s, to, parent == null ? 1 : 3, t.get("Id"), r.p("Content"));
            return c;
        });
        s.on("/api/Community/DelComment", r -> {
            Row c = s.find("comments", "Id", r.p("commentId"), "UserId", r.p("userId"));
            if (c == null) return err("只能删除自己的评论");
            s.rows("comments").removeAll(s.where("comments", "FloorId", c.get("Id")));
            return String.valueOf(s.remove("comments", c));
        });
        s.on("/api/Community/DelTopic", r -> {
            Row t = s.find("topics", "Id", r.p("topicId"), "UserId", r.p("userId"));
            if (t == null) return err("只能删除自己的帖子");
            s.rows("comments").removeAll(s.where("comments", "TopicId", t.get("Id")));
            return String.valueOf(s.remove("topics", t));
        });
        // G
        s.on("/api/User/GetUserInfo", r -> {
            Row u = s.get("users", r.p("userId"));
            if (u == null) return "[]";
            return new Row().with("Id", u.get("Id"), "HeadPic", u.get("HeadPic"), "Name", u.get("Name"), "Week", u.get("Week"), "Autograph", u.get("Autograph"),
                    "isAttention", s.count("follows", "UserId", r.p("loginUserId"), "FollowId", u.get("Id")), "AttentionCount", s.count("follows", "UserId", u.get("Id")),
                    "FansCount", s.count("follows", "FollowId", u.get("Id")), "IsBlack", s.count("blacks", "UserId", r.p("loginUserId"), "BlackId", u.get("Id")),
                    "User", new Row().with("Time", AccountApi.who(s, u.get("Id")).get("Time"), "IMAccount", u.get("IMAccount")));
        });
        s.on("/api/User/Fllow", r -> { if (s.get("users", r.p("uId")) == null) return err("请先登录"); s.toggle("follows", "UserId", r.p("uId"), "FollowId", r.p("id")); return "true"; });
        s.on("/api/User/Defriend", r -> { if (s.get("users", r.p("uid")) == null) return err("请先登录"); s.toggle("blacks", "UserId", r.p("uid"), "BlackId", r.p("fid")); return "true"; });
        s.on("/api/User/Fans", r -> people(s, s.where("follows", "FollowId", r.p("UId")), "UserId", r));
        s.on("/api/User/Favorates", r -> people(s, filter(s.where("follows", "UserId", r.p("UId")), // Type 1: the doctors, none: the other users
                f -> s.get("users", f.get("FollowId")) != null && (s.get("users", f.get("FollowId")).i("IsDoctor") == 1) == r.p("Type").equals("1")), "FollowId", r));
        s.on("/api/User/DefriendList", r -> people(s, s.where("blacks", "UserId", r.p("uid")), "BlackId", r));
        s.on("/api/Community/GetUserIdCirclt", r -> {
            List<Row> out = new ArrayList<>();
            for (Row f : s.where("collects", "UserId", r.p("userId"), "Type", 6)) if (s.get("circles", f.get("Aid")) != null) out.add(circleRow(s, s.get("circles", f.get("Aid")), r.p("userId")));
            return out;
        });
    }

    /** A post as lists show it (TopicsBean): counts, the viewer's like, author and circle. */
    static Row topicRow(BabyServer s, Row t, String viewer) {
        Row c = s.get("circles", t.get("CircleId"));
        return new Row().with("Id", t.get("Id"), "Title", t.get("Title"), "Time", t.get("Time"), "Comment", s.count("comments", "TopicId", t.get("Id")),
                "Likes", s.count("likes", "Aid", t.get("Id"), "Type", 5), "IsLike", s.find("likes", "UserId", viewer, "Aid", t.get("Id"), "Type", 5) == null ? 0 : 1,
                "Pics", pics(t.get("Pics")), "User", AccountApi.who(s, t.get("UserId")), "Circle", new Row().with("Id", t.get("CircleId"), "Name", c == null ? "" : c.s("Name")));
    }

    /** A page of floors (first-level comments) with all replies in each; ReplyUser names the author of a reply's target. */
    static List<Row> floors(BabyServer s, Object topicId, int page, int size) {
        List<Row> fl = s.where("comments", "TopicId", topicId, "ParentId", 0), out = new ArrayList<>();
        for (Row f : fl.subList(Math.min(fl.size(), (page - 1) * size), Math.min(fl.size(), page * size))) {
            List<Row> replies = new ArrayList<>();
            for (Row c : s.where("comments", "FloorId", f.get("Id"))) {
                Row p = s.get("comments", c.get("ParentId"));
                replies.add(new Row().with("Id", c.get("Id"), "Content", c.get("Content"), "User", new Row().with("Id", c.get("UserId"), "Name", AccountApi.who(s, c.get("UserId")).get("Name")),
                        "ReplyUser", p == null || p == f ? null : new Row().with("Name", AccountApi.who(s, p.get("UserId")).get("Name"))));
            }
            out.add(new Row().with("Id", f.get("Id"), "Content", f.get("Content"), "Time", f.get("Time"), "Pics", pics(f.get("Pics")), "User", AccountApi.who(s, f.get("UserId")), "Comments", replies));
        }
        return out;
    }

    /** A circle (NewCircleBean): follow state of the viewer, fans, today's posts. */
    static Row circleRow(BabyServer s, Row c, String viewer) {
        int fans = s.count("collects", "Aid", c.get("Id"), "Type", 6);
        return new Row().with("Id", c.get("Id"), "Name", c.get("Name"), "Picurl", c.get("Picurl"), "PicUrl", c.get("Picurl"), "SignPicurl", c.get("SignPicurl"), "Synopsis", c.get("Synopsis"),
                "IsFavortie", s.find("collects", "UserId", viewer, "Aid", c.get("Id"), "Type", 6) == null ? 0 : 1, "Favortie", fans, "CollectCount", fans,
                "TopicToday", filter(s.where("topics", "CircleId", c.get("Id")), t -> t.s("Time").startsWith(today())).size());
    }

    /** Users named by one key of follow/black rows, as fan lists show them (GetFansBean). */
    static List<Row> people(BabyServer s, List<Row> links, String key, Req r) {
        List<Row> out = new ArrayList<>();
        for (Row l : page(newest(links), r)) {
            Row u = s.get("users", l.get(key));
            if (u != null) out.add(new Row().with("Id", u.get("Id"), "Name", u.get("Name"), "Autograph", u.get("Autograph"), "HeadPic", u.get("HeadPic"), "Week", u.get("Week"),
                    "State", AccountApi.stateText(u), "User", new Row().with("Time", AccountApi.who(s, u.get("Id")).get("Time"))));
        }
        return out;
    }
}
