// Backend stand-in, group H (cloud hospital): doctors' lectures, check items, appointments and the 4D check records.
package babycare.server;

import babycare.server.BabyServer.Row;

import static babycare.server.BabyServer.*;

final class HospitalApi {

    static void routes(BabyServer s) {
        s.on("/api/AirHospital/GetRecommendArticles", r -> page(s.rows("lectures"), r));
        s.on("/api/AirHospital/SearchAtricles", r -> page(filter(s.rows("lectures"), l -> (l.s("Title") + l.s("DoctorName")).contains(r.p("keyword"))), r));
        s.on("/api/Customer/GetCheckItems", r -> s.rows("checkitems"));
        s.on("/api/Customer/Appointment", r -> { // the booking shows in the user's check list until the hospital completes it
            Row item = s.get("checkitems", r.p("CheckItem"));
            if (s.get("users", r.uid()) == null || item == null) return err(item == null ? "请选择检查项目" : "请先登录");
            Row c = s.add("checks", "UserId", r.uid(), "Name", r.p("Name"), "CheckItem", item.get("Name"), "CheckDate", r.p("ArrivalDate"), "ExpectedDate", r.p("ExpectedDate"),
                    "Remark", r.p("Remark"), "Completed", 0, "Rate", 0, "Contact", item.get("Contact"));
            c.put("CheckNum", String.format("%s%04d", r.p("ArrivalDate").replaceAll("\\D", ""), c.i("Id")));
            return new Row().with("Msg", "预约成功，请于" + r.p("ArrivalDate") + "到院检查");
        });
        s.on("/api/Customer/CheckList", r -> newest(s.where("checks", "UserId", r.p("UserId"))));
        s.on("/api/Customer/Rate", r -> { // the client reads any reply without "Msg" as done
            Row c = s.get("checks", r.p("Id"));
            if (c == null) return err("记录不存在");
            c.with("Rate", 1, "Rates", r.p("Rates"), "Words", r.p("Words"));
            return "true";
        });
        s.on("/api/Customer/FileList", r -> s.where("checkfiles", "CheckId", r.p("Id")));
    }
}
