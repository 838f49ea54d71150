// Backend stand-in, group A (start and account): ad, SMS code, logins, registration, profile fields, babies,
// uploads; also the user forms the other groups join into their replies.
package babycare.server;

import babycare.server.BabyServer.Row;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static babycare.server.BabyServer.*;

final class AccountApi {

    static void routes(BabyServer s) {
        s.on("/api/Common/GetAd", r -> { List<Row> ads = s.rows("ads"); return ads.isEmpty() ? err("暂无广告") : ads.get(ads.size() - 1); });
        s.on("/api/Common/SendCode", r -> r.p("telephone").matches("1\\d{10}") ? new Row().with("Code", s.newCode(r.p("telephone"))) : err("手机号格式错误"));
        s.on("/api/User/Login", r -> {
            String phone = r.p("Telephone"), code = r.p("Code");
            Row u = phone.isEmpty() ? null : s.find("users", "Telephone", phone);
            if (code.isEmpty() || !code.equals(s.lastCode(phone)) && (u == null || !u.s("Password").equalsIgnoreCase(md5(code)))) return err("验证码错误");
            return u != null ? u : newUser(s).with("Telephone", phone, "Name", phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        });
        String[][] third = {{"/api/User/Get_QQ", "qq", "QQ"}, {"/api/User/Get_Wechat", "wechat", "WechatNum"}, {"/api/User/Get_Microblog", "microblog", "Microblog"}};
        for (String[] t : third) s.on(t[0], r -> { Row u = r.p(t[1]).isEmpty() ? null : s.find("users", t[2], r.p(t[1])); return u == null ? "" : u; });
        s.on("/api/User/Update", r -> {
            if (r.json != null) { // the whole UserInfo, sent back with one field changed (password, head picture, due date)
                Row u = s.get("users", r.p("Id"));
                if (u == null) return err("用户不存在");
                r.json.forEach((k, v) -> { if (!k.equals("Id")) u.put(k, v); });
                return u;
            }
            if (!r.p("Telephone").isEmpty() && s.find("users", "Telephone", r.p("Telephone")) != null) return err("该手机号已注册");
            Row u = newUser(s);
            u.putAll(r.form);
            return u;
        });
        s.on("/api/User/GetbyTele", r -> { Row u = r.p("telephone").isEmpty() ? null : s.find("users", "Telephone", r.p("telephone")); return u == null ? err("该手机号未注册") : u; });
        s.on("/api/User/BindTelephone", r -> {
            Row u = s.get("users", r.p("id")), old = s.find("users", "Telephone", r.p("telephone"));
            if (u == null || r.p("telephone").isEmpty()) return err("用户不存在");
            if (old != null && old != u) s.remove("users", old); // the account that held the number is recycled
            return u.with("Telephone", r.p("telephone"), "Password", r.p("pwd"));
        });
        s.on("/api/User/GetById", r -> { Row u = s.get("users", r.p("id")); return u == null ? err("用户不存在") : u; });
        s.on("/api/user/UpdateUserField", r -> {
            Row u = s.get("users", r.p("Id"));
            if (u == null) return err("用户不存在");
            r.form.forEach((k, v) -> { if (!k.equals("Id")) u.put(k, v); });
            return u;
        });
        s.on("/api/Child/Childs", r -> new Row().with("Data", s.where("children", "UId", r.p("UId"))));
        s.on("/api/Child/Child", r -> { Row c = s.find("children", "Id", r.p("Id"), "UId", r.p("UId")); return c == null ? err("宝宝不存在") : new Row().with("Data", c); });
        s.on("/api/Child/Update", r -> {
            if (s.get("users", r.p("UId")) == null) return err("请先登录");
            Row c = r.p("Id").isEmpty() ? s.add("children", "UId", n(r.p("UId")), "AddTime", System.currentTimeMillis() / 1000) : s.find("children", "Id", r.p("Id"), "UId", r.p("UId"));
            if (c == null) return err("宝宝不存在");
            for (String k : new String[]{"Relation", "Name", "Birthday", "Sex", "Head", "Height", "Weight"})
                c.put(k, k.equals("Name") || k.equals("Head") ? r.p(k) : n(r.p(k).isEmpty() ? "0" : r.p(k)));
            return new Row().with("Data", c);
        });
        s.on("/api/Child/Delete", r -> { Row c = s.find("children", "Id", r.p("Id"), "UId", r.p("UId")); return c != null && s.remove("children", c) ? "true" : err("宝宝不存在"); });
        s.on("/api/File/Upload", r -> r.file == null ? err("没有上传文件") : new Row().with("Url", s.store(r.file)));
    }

    static Row newUser(BabyServer s) {
        Row u = s.add("users", "Register", now(), "Week", 0);
        return u.with("IMAccount", "bc" + u.s("Id"), "IMPwd", "bc" + u.s("Id"));
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /** A user as community and Q&A rows show it: Id, Name, HeadPic, State as text ("孕N周"), Week, Time (joined). */
    static Row who(BabyServer s, Object uid) {
        Row u = s.get("users", uid);
        if (u == null) return new Row().with("Id", n(str(uid)), "Name", "");
        return new Row().with("Id", u.get("Id"), "Name", u.get("Name"), "HeadPic", u.get("HeadPic"), "State", stateText(u), "Week", u.get("Week"),
                "Time", u.s("Register").length() < 10 ? null : u.s("Register").substring(0, 10));
    }

    static String stateText(Row u) {
        try {
            if (u.is("State", "1")) {
                long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(u.s("ExpectedOfBirth").substring(0, 10)));
                return "孕" + Math.min(40, Math.max(0, 40 - (left + 6) / 7)) + "周";
            }
            if (u.is("State", "2")) return "宝宝" + ChronoUnit.DAYS.between(LocalDate.parse(u.s("Birth").substring(0, 10)), LocalDate.now()) / 30 + "个月";
        } catch (Exception e) {
            // no usable date: no state text
        }
        return "";
    }
}
