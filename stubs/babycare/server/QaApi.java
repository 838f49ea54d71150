// Backend stand-in, group D (questions and answers): questions, answers and replies, the doctors' private replies.
package babycare.server;

import babycare.server.BabyServer.Row;

import java.util.ArrayList;
import java.util.List;

import static babycare.server.BabyServer.*;

final class QaApi {

    static void routes(BabyServer s) {
        s.on("/api/Question/Questions", r -> rows(s, filter(s.rows("questions"), q -> q.s("Content").contains(r.p("Content"))), r));
        s.on("/api/Question/MyQuestions", r -> rows(s, s.where("questions", "UserId", r.p("UId")), r));
        s.on("/api/Question/AnswerQuestions", r -> rows(s, filter(s.rows("questions"), q -> s.find("answers", "QuestionId", q.get("Id"), "UserId", r.p("UId")) != null), r));
        s.on("/api/Question/Question", r -> {
            if (s.get("users", r.p("UserId")) == null) return err("请先登录");
            return questionRow(s, s.add("questions", "UserId", n(r.p("UserId")), "Content", r.p("Content"), "Pics", pics(r.p("Pics")), "AddTime", now()));
        });
        s.on("/api/Question/QuestionDetail", r -> { // an empty body tells the client the question is gone
            Row q = s.get("questions", r.p("Id"));
            if (q == null) return "";
            List<String> pics = pics(q.get("Pics"));
            return new Row().with("Id", q.get("Id"), "Name", AccountApi.who(s, q.get("UserId")).get("Name"), "Content", q.get("Content"), "CreateTime", q.get("AddTime"),
                    "CommentCount", s.count("answers", "QuestionId", q.get("Id"), "ParentId", 0), "Pics", pics.isEmpty() ? null : pics);
        });
        s.on("/api/Question/Comments", r -> { // answers of a question (Order 0 newest, 1 most liked), or the replies to one answer
            if (!r.p("CommentId").isEmpty()) {
                List<Row> out = new ArrayList<>();
                for (Row a : s.where("answers", "ParentId", r.p("CommentId")))
                    out.add(new Row().with("Id", a.get("Id"), "Content", a.get("Content"), "Time", a.get("Time"), "CreateTime", a.get("Time"), "User", AccountApi.who(s, a.get("UserId"))));
                return page(out, r);
            }
            List<Row> out = new ArrayList<>();
            for (Row a : newest(s.where("answers", "QuestionId", r.p("QuestionId"), "ParentId", 0)))
                out.add(new Row().with("Id", a.get("Id"), "Content", a.get("Content"), "Time", a.get("Time"), "CreateTime", a.get("Time"), "Pics", pics(a.get("Pics")),
                        "CommentCount", s.count("answers", "ParentId", a.get("Id")), "LikeCount", s.count("likes", "Aid", a.get("Id"), "Type", 8),
                        "IsLike", s.find("likes", "UserId", r.uid(), "Aid", a.get("Id"), "Type", 8) == null ? 0 : 1, "User", AccountApi.who(s, a.get("UserId"))));
            if (r.p("Order").equals("1")) out.sort((a, b) -> b.i("LikeCount") - a.i("LikeCount"));
            return page(out, r);
        });
        s.on("/api/Question/Comment", r -> {
            Row q = s.get("questions", r.p("QuestionId"));
            if (q == null || s.get("users", r.p("UserId")) == null) return err(q == null ? "该问题已被删除~" : "请先登录");
            Row a = s.add("answers", "QuestionId", q.get("Id"), "ParentId", n(r.p("CommentId").isEmpty() ? "0" : r.p("CommentId")), "UserId", n(r.p("UserId")),
                    "Content", r.p("Content"), "Pics", pics(r.p("Pics")), "Time", now());
            if (!q.is("UserId", r.p("UserId"))) tip(s, q.get("UserId"), 2, q.get("Id"), r.p("Content"));
            return a;
        });
        s.on("/api/Question/DelQuestion", r -> {
            Row q = s.find("questions", "Id", r.p("questionId"), "UserId", r.p("userId"));
            if (q == null) return "false";
            s.rows("answers").removeAll(s.where("answers", "QuestionId", q.get("Id")));
            return String.valueOf(s.remove("questions", q));
        });
        s.on("/api/AirHospital/GetPrivateLetter", r -> page(newest(s.where("letters", "UserId", r.p("userId"))), r));
        s.on("/api/AirHospital/UpdateLetterRead", r -> { Row l = s.get("letters", r.p("id")); if (l != null) l.put("IsRead", true); return String.valueOf(l != null); });
    }

    /** A question as the lists show it (QustionBean): Id, Content, AddTime, Comment (answers), User. */
    static Row questionRow(BabyServer s, Row q) {
        return new Row().with("Id", q.get("Id"), "Content", q.get("Content"), "AddTime", q.get("AddTime"), "CreateTime", q.get("AddTime"),
                "Comment", s.count("answers", "QuestionId", q.get("Id"), "ParentId", 0), "User", AccountApi.who(s, q.get("UserId")));
    }

    static List<Row> rows(BabyServer s, List<Row> questions, BabyServer.Req r) {
        List<Row> out = new ArrayList<>();
        for (Row q : page(newest(questions), r)) out.add(questionRow(s, q));
        return out;
    }

    /** A message for the replies tab: Type 1 comment on a post, 2 answer to a question, 3 reply to a comment. */
    static void tip(BabyServer s, Object toUser, int type, Object about, String content) {
        s.add("tips", "UserId", toUser, "Type", type, "AssociateId", about, "Content", content, "IsRead", 0, "AddTime", now());
    }
}
