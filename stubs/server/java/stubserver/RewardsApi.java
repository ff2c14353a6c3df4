package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** Part of the backend stand-in (test code, not the real server): the endpoints of rewards: activities, lucky draw, coupons, points mall, sign-in, invite codes. */
final class RewardsApi {

    private final Api api;
    private final Store db;
    private final Random random = new Random();

    RewardsApi(Api api, Store db) {
        this.api = api;
        this.db = db;
        // activities
        api.on("list", this::acts);
        api.on("getActCarouselList", r -> Api.list(db.where("actcarousels", c -> ofCity(c, r.p("citycode")))));
        api.on("actDetail", this::actDetail);
        // lucky draw
        api.on("getRaffleList", this::raffleList);
        api.on("getRaffleRule", this::raffleRule);
        api.on("lottery", this::lottery);
        api.on("myWinsList", r -> Api.page(Api.sorted(db.where("wins", w -> r.p("userId").equals(w.getString("userid"))), "time"), r));
        api.on("addWinsInfo", this::addWinsInfo);
        // points mall and sign-in
        api.on("goodsList", r -> Api.page(db.table("goods"), r));
        api.on("goodsDetail", r -> Api.object(db.byId("goods", r.p("goodsid"))));
        api.on("excGoods", this::excGoods);
        api.on("newExc", r -> Api.list(Api.sorted(db.table("excs"), "bptime")));
        api.on("excList", this::excList);
        api.on("awardNote", r -> db.config.getString("awardnote"));
        api.on("html", this::pointsPage);
        // invite codes
        api.on("getImeiExist", this::imeiExist);
        api.on("addInvDown", this::addInvDown);
        api.on("getDownListByInv", this::downList);
        api.on("getErweima", this::qrCode);
        api.on("toDown", this::downloadPage);
    }

    private static boolean ofCity(JSONObject row, String city) {
        String own = row.getString("citycode");
        return city.isEmpty() || own == null || own.isEmpty() || own.equals(city);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---- activities ----

    /** Activities of the caller's city, by title when "filtercond" is given, each with the server time. */
    private String acts(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Api.sorted(db.where("acts", a -> ofCity(a, r.p("citycode"))
                && a.getString("title").contains(r.p("filtercond"))), "begintime")) {
            JSONObject copy = Api.copy(a);
            copy.put("systime", Api.now());
            rows.add(copy);
        }
        return Api.page(rows, r);
    }

    /** The activity's page; each view counts as a click. */
    private String actDetail(Req r) {
        JSONObject a = db.byId("acts", r.p("id"));
        if (a == null) {
            return html("活动", "<p>活动不存在</p>");
        }
        a.put("clicknum", a.getIntValue("clicknum") + 1);
        return html(a.getString("title"), "<h1>" + a.getString("title") + "</h1><p>" + a.getString("begintime") + " - "
                + a.getString("endtime") + "</p><img src=\"" + a.getString("titleimg") + "\">" + a.getString("content"));
    }

    // ---- lucky draw ----

    private List<JSONObject> drawsToday(JSONObject raffle, Req r) {
        String day = Api.now().substring(0, 10);
        String user = r.p("userId");
        String device = r.p("deviceId");
        return db.where("draws", d -> raffle.getString("id").equals(d.getString("raffleid")) && day.equals(d.getString("day"))
                && (user.isEmpty() ? device.equals(d.getString("deviceId")) : user.equals(d.getString("userid"))));
    }

    private int drawsLeft(JSONObject raffle, Req r) {
        return Math.max(0, raffle.getIntValue("daynum") - drawsToday(raffle, r).size());
    }

    /** The running draws, each with the caller's draws left today and its latest winners. */
    private String raffleList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject raffle : db.table("raffles")) {
            JSONObject copy = Api.copy(raffle);
            copy.put("userAllNum", drawsLeft(raffle, r));
            copy.put("wins", Api.sorted(db.where("wins", w -> raffle.getString("id").equals(w.getString("raffleid"))), "time"));
            out.add(copy);
        }
        return Api.list(out);
    }

    private String raffleRule(Req r) {
        JSONObject raffle = db.byId("raffles", r.p("raffleId"));
        if (raffle == null) {
            return "[]";
        }
        JSONObject o = new JSONObject();
        o.put("raffle", raffle);
        return o.toJSONString();
    }

    /**
     * One draw: code 3 for an unknown draw or no user, 2 when today's draws are used up; else the
     * wheel picks a slot: a prize in stock is won (code 1, stored in my prizes), otherwise code 0.
     */
    private String lottery(Req r) {
        JSONObject raffle = db.byId("raffles", r.p("raffleId"));
        JSONObject user = db.byId("users", r.p("userId"));
        JSONObject o = new JSONObject();
        if (raffle == null || user == null) {
            o.put("code", 3);
            return o.toJSONString();
        }
        if (drawsLeft(raffle, r) <= 0) {
            o.put("code", 2);
            return o.toJSONString();
        }
        JSONObject draw = new JSONObject();
        draw.put("raffleid", raffle.getString("id"));
        draw.put("userid", user.getString("id"));
        draw.put("deviceId", r.p("deviceId"));
        draw.put("day", Api.now().substring(0, 10));
        db.insert("draws", draw);
        JSONArray prizes = raffle.getJSONArray("prize");
        JSONObject slot = prizes.getJSONObject(random.nextInt(prizes.size()));
        if (slot.getIntValue("prize_type") == 2 || slot.getIntValue("raffle_num") <= 0) {
            o.put("code", 0);
            return o.toJSONString();
        }
        slot.put("raffle_num", slot.getIntValue("raffle_num") - 1);
        JSONObject win = new JSONObject();
        win.put("raffleid", raffle.getString("id"));
        win.put("userid", user.getString("id"));
        win.put("deviceId", r.p("deviceId"));
        win.put("user_name", user.getString("username"));
        win.put("prize_id", slot.get("id"));
        for (String key : new String[]{"prize_name", "prize_img", "prize_type", "description"}) {
            win.put(key, slot.get(key));
        }
        win.put("prize_code", "");
        win.put("time", Api.now());
        db.insert("wins", win);
        o.put("code", 1);
        o.put("prize", slot);
        return o.toJSONString();
    }

    /**
     * The winner's claim data for a prize: name, an 18-character ID card number and an 11-digit
     * mobile; answers {code: the exchange code}, or "1" for data that does not pass and "2" for an
     * unknown or already claimed prize (bodies the app leaves the form open on).
     */
    private String addWinsInfo(Req r) {
        JSONObject win = db.byId("wins", r.p("id"));
        if (win == null || !win.getString("prize_code").isEmpty()) {
            return "2";
        }
        if (r.p("userName").isEmpty() || !r.p("idCard").matches("\\d{17}[\\dXx]") || !r.p("userPhone").matches("1\\d{10}")) {
            return "1";
        }
        win.put("claim_name", r.p("userName"));
        win.put("claim_idcard", r.p("idCard"));
        win.put("claim_phone", r.p("userPhone"));
        win.put("prize_code", "DH" + win.getString("id") + (1000 + random.nextInt(9000)));
        JSONObject o = new JSONObject();
        o.put("code", win.getString("prize_code"));
        return o.toJSONString();
    }

    // ---- points mall and sign-in ----

    /**
     * Redeems goods for points: 1202 without a session, 8001 no count, 8002 unknown goods, 8003
     * too few in stock, 8004 claim data missing, 8005 too few points; "0" takes the points and the
     * stock and stores the redemption.
     */
    private String excGoods(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return Api.NOT_LOGGED_IN;
        }
        int num = r.i("excnum", 0);
        if (num <= 0) {
            return "8001";
        }
        JSONObject goods = db.byId("goods", r.p("goodsid"));
        if (goods == null) {
            return "8002";
        }
        if (goods.getIntValue("surnum") < num) {
            return "8003";
        }
        boolean post = r.i("exctype", 0) == 1;
        if (r.p("username").isEmpty() || r.p("telphone").isEmpty() || post && (r.p("excaddr").isEmpty() || r.p("exczipc").isEmpty())) {
            return "8004";
        }
        int cost = goods.getIntValue("excbp") * num;
        if (user.getIntValue("bpnum") < cost) {
            return "8005";
        }
        user.put("bpnum", user.getIntValue("bpnum") - cost);
        goods.put("surnum", goods.getIntValue("surnum") - num);
        JSONObject exc = new JSONObject();
        exc.put("userid", user.getString("id"));
        exc.put("goodsid", goods.get("id"));
        exc.put("goodsname", goods.getString("goodsname"));
        exc.put("bpnum", cost);
        exc.put("exctype", post ? 1 : 0);
        exc.put("excstatus", 0);
        exc.put("username", r.p("username"));
        exc.put("telphone", r.p("telphone"));
        exc.put("excnum", String.valueOf(num));
        exc.put("bptime", Api.now());
        exc.put("excaddr", r.p("excaddr"));
        exc.put("exczipc", r.p("exczipc"));
        db.insert("excs", exc);
        return "0";
    }

    private String excList(Req r) {
        JSONObject user = api.session(r);
        return user == null ? "[]" : Api.list(Api.sorted(db.where("excs", e -> user.getString("id").equals(e.getString("userid"))), "bptime"));
    }

    /**
     * The points-task page: the points of each task, and for the logged-in user (userid, sn) the
     * points held and the day's sign-in ("sign=1" signs in, once a day).
     */
    private String pointsPage(Req r) {
        StringBuilder body = new StringBuilder("<h1>积分任务</h1>");
        JSONObject user = api.session(r);
        if (user != null) {
            String day = Api.now().substring(0, 10);
            String userid = user.getString("id");
            boolean signed = db.first("signins", s -> userid.equals(s.getString("userid")) && day.equals(s.getString("day"))) != null;
            if (!signed && r.p("sign").equals("1")) {
                JSONObject s = new JSONObject();
                s.put("userid", userid);
                s.put("day", day);
                db.insert("signins", s);
                user.put("bpnum", user.getIntValue("bpnum") + db.config.getIntValue("signin"));
                body.append("<p id=\"result\">签到成功 +").append(db.config.getIntValue("signin")).append("积分</p>");
                signed = true;
            }
            body.append("<p id=\"bpnum\">我的积分：").append(user.getIntValue("bpnum")).append("</p>");
            body.append(signed ? "<p id=\"signed\">今日已签到</p>" : "<a id=\"sign\" href=\"?userid=" + userid + "&sn="
                    + user.getString("sn") + "&sign=1\">签到 +" + db.config.getIntValue("signin") + "积分</a>");
        } else {
            body.append("<p>登录后签到领积分</p>");
        }
        Map<String, String> names = new LinkedHashMap<>();
        names.put("101", "每天首次登录");
        names.put("102", "阅读新闻");
        names.put("103", "分享新闻");
        body.append("<ul>");
        JSONObject points = db.config.getJSONObject("points");
        for (Map.Entry<String, String> e : names.entrySet()) {
            body.append("<li>").append(e.getValue()).append(" +").append(points.getIntValue(e.getKey())).append("积分</li>");
        }
        return html("积分任务", body.append("</ul>").toString());
    }

    // ---- invite codes ----

    private JSONObject inviter(String invcode) {
        return db.first("users", u -> !invcode.isEmpty() && invcode.equalsIgnoreCase(u.getString("invcode")));
    }

    /** {success "1", username: the inviter} when this device accepted an invite, else {success "-1"}. */
    private String imeiExist(Req r) {
        String imei = r.p("imei");
        JSONObject down = db.first("invdowns", d -> !imei.isEmpty() && imei.equals(d.getString("imei")));
        JSONObject o = new JSONObject();
        o.put("success", down == null ? "-1" : "1");
        if (down != null) {
            o.put("username", db.byId("users", down.getString("inviter")).getString("username"));
        }
        return o.toJSONString();
    }

    /** Accepts a friend's invite code on this device; the app shows a "success" other than "1" as the reason. */
    private String addInvDown(Req r) {
        String imei = r.p("imei");
        JSONObject inviter = inviter(r.p("invcode"));
        JSONObject o = new JSONObject();
        if (inviter == null) {
            o.put("success", "邀请码不存在");
        } else if (imei.isEmpty() || db.first("invdowns", d -> imei.equals(d.getString("imei"))) != null) {
            o.put("success", "该设备已接受过邀请");
        } else {
            JSONObject d = new JSONObject();
            d.put("invcode", inviter.getString("invcode"));
            d.put("inviter", inviter.getString("id"));
            d.put("imei", imei);
            d.put("date", Api.now());
            db.insert("invdowns", d);
            o.put("success", "1");
            o.put("username", inviter.getString("username"));
        }
        return o.toJSONString();
    }

    /** The invites of a code, counted per day: {success, datas: [{date, nums}]}. */
    private String downList(Req r) {
        JSONObject inviter = inviter(r.p("invcode"));
        JSONObject o = new JSONObject();
        if (inviter == null) {
            o.put("success", "0");
            return o.toJSONString();
        }
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (JSONObject d : Api.sorted(db.where("invdowns", d -> inviter.getString("invcode").equalsIgnoreCase(d.getString("invcode"))), "date")) {
            perDay.merge(d.getString("date").substring(0, 10), 1, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : perDay.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("date", e.getKey());
            row.put("nums", e.getValue());
            rows.add(row);
        }
        o.put("success", "1");
        o.put("datas", rows);
        o.put("totalRow", rows.size());
        return o.toJSONString();
    }

    /** The QR code (zxing) of the user's invite download link, a 100-pixel PNG (see StubServer's image answers). */
    private String qrCode(Req r) {
        JSONObject user = db.byId("users", r.p("userid"));
        if (user == null) {
            return "[]";
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(db.root + "/app/invDown/toDown?invcode=" + user.getString("invcode"), BarcodeFormat.QR_CODE, 100, 100);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return StubServer.PNG_ANSWER + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            return "[]";
        }
    }

    /** The invite download page a shared invite link opens. */
    private String downloadPage(Req r) {
        JSONObject inviter = inviter(r.p("invcode"));
        return html("下载客户端", inviter == null ? "<p>邀请码不存在</p>"
                : "<h1>" + inviter.getString("username") + " 邀请你使用客户端</h1><p>邀请码：" + inviter.getString("invcode")
                + "</p><a href=\"/upload/app.apk\">立即下载</a>");
    }
}
