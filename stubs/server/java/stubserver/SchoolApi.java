package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in (test code, not the real server): the endpoints of the training school.
 * Answers are {msg, list}: msg "1" ok, "0" nothing or failure, negative codes for the errors the screens name.
 * Seed rows of usercourses and studyrecords without a "year" belong to the current year. A trainee's credits and
 * hours are computed from the stored study records: a course's credit is earned when each of its coursewares has
 * been played for its required minutes ("hour"); study time counts up to each courseware's required length.
 */
final class SchoolApi {

    /** Longest study time recorded for one trainee on one day, in seconds (the app's two-hour rule). */
    static final int DAILY_LIMIT = 7200;

    private final Store db;

    SchoolApi(Api api, Store db) {
        this.db = db;
        String year = year();
        for (String t : new String[]{"usercourses", "studyrecords"}) {
            for (JSONObject row : db.table(t)) {
                if (!row.containsKey("year")) {
                    row.put("year", year);
                }
            }
        }
        api.on("schoolLogin", this::login);
        api.on("app_getDeptSort", r -> msg("1", db.table("deptsorts"), true));
        api.on("app_getDept", r -> msg("1", db.where("depts", d -> r.p("dsortid").equals(d.getString("dsortid"))), true));
        api.on("types", r -> msg("1", db.config.getJSONArray("schoolcoursetypes"), false));
        api.on("demand", r -> progress(r, year()));
        api.on("LearningProgress", r -> progress(r, r.p("year").isEmpty() ? year() : r.p("year")));
        api.on("courseList", this::courseList);
        api.on("app_CourseDetail", this::courseDetail);
        api.on("app_UserWareList", r -> msg("1", wares(r.p("peopleid"), r.p("courseid"), null), true));
        api.on("getVideoPath", this::videoPath);
        api.on("courseWare", this::courseWare);
        api.on("app_StudyFileRecordoldDetail", this::recordDetail);
        api.on("MyClass", this::myClass);
        api.on("ThSign", this::sign);
        api.on("ThLeave", this::leave);
        api.on("ClassFengcai", r -> msg("1", Api.sorted(db.table("fengcai"), "createTime"), false));
    }

    // ---- helpers ----

    private static String year() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    /**
     * {msg, list}. Screens that decode the answer as GBK get it in ASCII only (\\uXXXX escapes), which reads the
     * same in any charset.
     */
    private static String msg(String msg, Object list, boolean ascii) {
        JSONObject o = new JSONObject();
        o.put("msg", msg);
        if (list != null) {
            o.put("list", list);
        }
        return ascii ? JSON.toJSONString(o, SerializerFeature.BrowserCompatible) : o.toJSONString();
    }

    private JSONObject user(String id) {
        return db.byId("schoolusers", id);
    }

    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String hms(int s) {
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Seconds the trainee has played the courseware in the year (null: any year). */
    private int played(String userId, Object wareId, String year) {
        int sum = 0;
        for (JSONObject rec : db.where("studyrecords", s -> userId.equals(s.getString("userId"))
                && String.valueOf(wareId).equals(s.getString("courseWareId"))
                && (year == null || year.equals(s.getString("year"))))) {
            sum += rec.getIntValue("playTime");
        }
        return sum;
    }

    /** The coursewares of a course with the trainee's progress: hour = required minutes, playSumHour = seconds. */
    private List<JSONObject> wares(String userId, String courseId, String year) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : db.where("coursewares", w -> courseId.equals(w.getString("courseId")))) {
            JSONObject o = Api.copy(w);
            o.remove("paths");
            int played = played(userId, w.get("id"), year);
            o.put("playSumHour", String.valueOf(played));
            o.put("percent", Math.min(100, played * 100 / Math.max(1, w.getIntValue("hour") * 60)) + "%");
            out.add(o);
        }
        return out;
    }

    private boolean passed(String userId, String courseId, String year) {
        for (JSONObject w : wares(userId, courseId, year)) {
            if (w.getIntValue("playSumHour") < w.getIntValue("hour") * 60) {
                return false;
            }
        }
        return true;
    }

    /** The trainee's courses of the year as the app's SchoolUserCourseEntity rows. */
    private List<JSONObject> myCourses(String userId, String year) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject uc : db.where("usercourses", u -> userId.equals(u.getString("userId")) && year.equals(u.getString("year")))) {
            JSONObject c = db.byId("courses", uc.getString("courseId"));
            JSONObject o = Api.copy(c);
            o.put("ucId", uc.getString("id"));
            o.put("passFlag", passed(userId, c.getString("id"), year) ? "合格" : "未完成");
            out.add(o);
        }
        return out;
    }

    // ---- login ----

    private String login(Req r) {
        String name = r.p("username");
        String pass = r.p("password");
        if (name.isEmpty()) {
            return msg("-2", null, false);
        }
        if (pass.isEmpty()) {
            return msg("-3", null, false);
        }
        JSONObject u = db.first("schoolusers", x -> name.equals(x.getString("username")));
        if (u == null || !pass.equals(u.getString("password"))) {
            return msg("-1", null, false);
        }
        JSONObject user = new JSONObject();
        user.put("userId", u.getString("id"));
        user.put("name", u.getString("name"));
        user.put("loginKey", u.getString("loginKey"));
        return msg("1", user, false);
    }

    // ---- credits and hours ----

    /** The year's targets and what the trainee earned (demand, LearningProgress); msg "0" for an unknown trainee. */
    private String progress(Req r, String year) {
        String userId = r.p("userId", "userID");
        if (user(userId) == null) {
            return msg("0", null, false);
        }
        JSONObject o = Api.copy(db.config.getJSONObject("schooltargets"));
        double[] points = new double[2];
        int[] time = new int[2];
        for (JSONObject c : myCourses(userId, year)) {
            int k = "必修".equals(c.getString("lx")) ? 0 : 1;
            if (passed(userId, c.getString("id"), year)) {
                points[k] += c.getDoubleValue("score");
            }
            for (JSONObject w : wares(userId, c.getString("id"), year)) {
                time[k] += Math.min(w.getIntValue("playSumHour"), w.getIntValue("hour") * 60);
            }
        }
        o.put("BiXiuPoint", num(points[0]));
        o.put("XuanXiuPoint", num(points[1]));
        o.put("BiXiuStudyTime", hms(time[0]));
        o.put("XuanXiuStudyTime", hms(time[1]));
        boolean pass = points[0] >= o.getDoubleValue("TargetBiXiuPoint") && points[1] >= o.getDoubleValue("TargetXuanXiuPoint")
                && time[0] >= seconds(o.getString("TargetBiXiuStudyTime")) && time[1] >= seconds(o.getString("TargetXuanXiuStudyTime"));
        o.put("PassFlag", pass ? "合格" : "不合格");
        o.put("ployear", year);
        return msg("1", o, false);
    }

    // ---- courses ----

    /**
     * command all: the catalogue of a category (courseTypeId2), paged by pageIndex/pageSize, isSelected "1" for the
     * trainee's own courses of the year; self: the trainee's courses of the year; ware: the coursewares of one of
     * them (ucId) with progress. Without a command, courseid + peopleid choose a course: "-1" when already chosen,
     * "-2" for an unknown course or trainee.
     */
    private String courseList(Req r) {
        String command = r.p("command");
        String userId = r.p("userId");
        String year = r.p("year").isEmpty() ? year() : r.p("year");
        if ("all".equals(command)) {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : db.where("courses", c -> r.p("courseTypeId2").isEmpty() || r.p("courseTypeId2").equals(c.getString("typeId")))) {
                JSONObject o = Api.copy(c);
                o.put("isSelected", chosen(userId, c.getString("id"), year) == null ? "0" : "1");
                all.add(o);
            }
            int size = Math.max(1, r.i("pageSize", 8));
            int from = Math.min(all.size(), (Math.max(1, r.i("pageIndex", 1)) - 1) * size);
            return msg("1", all.subList(from, Math.min(all.size(), from + size)), false);
        }
        if ("self".equals(command)) {
            return user(userId) == null ? msg("0", null, false) : msg("1", myCourses(userId, year), false);
        }
        if ("ware".equals(command)) {
            JSONObject uc = db.byId("usercourses", r.p("ucId"));
            if (uc == null || !userId.equals(uc.getString("userId"))) {
                return msg("0", null, false);
            }
            return msg("1", wares(userId, uc.getString("courseId"), uc.getString("year")), false);
        }
        String courseId = r.p("courseid");
        String peopleId = r.p("peopleid");
        if (db.byId("courses", courseId) == null || user(peopleId) == null) {
            return msg("-2", null, true);
        }
        if (chosen(peopleId, courseId, year()) != null) {
            return msg("-1", null, true);
        }
        JSONObject uc = new JSONObject();
        uc.put("userId", peopleId);
        uc.put("courseId", courseId);
        uc.put("year", year());
        db.insert("usercourses", uc);
        return msg("1", null, true);
    }

    private JSONObject chosen(String userId, String courseId, String year) {
        return db.first("usercourses", u -> userId.equals(u.getString("userId"))
                && courseId.equals(u.getString("courseId")) && year.equals(u.getString("year")));
    }

    private String courseDetail(Req r) {
        JSONObject c = db.byId("courses", r.p("courseid", "courseId"));
        if (c == null) {
            return msg("0", null, true);
        }
        List<JSONObject> one = new ArrayList<>();
        one.add(c);
        return msg("1", one, true);
    }

    /** The playable paths of a courseware, by its address without the leading "../../". */
    private String videoPath(Req r) {
        String addr = r.p("wareAddr");
        JSONObject w = db.first("coursewares", x -> x.getString("address").replace("../../", "").equals(addr));
        return w == null ? msg("0", null, false) : msg("1", w.getJSONArray("paths"), false);
    }

    // ---- study records ----

    /**
     * begin: opens a study record of the trainee's courseware and answers its id in "type". save: adds playTime
     * (seconds) to it: "-1" when secret is not the trainee's login key, "-2" under 10 seconds, "0" for an unknown
     * record; a day's recorded time stops at two hours.
     */
    private String courseWare(Req r) {
        String userId = r.p("userId");
        if ("begin".equals(r.p("command"))) {
            JSONObject uc = db.byId("usercourses", r.p("ucId"));
            JSONObject w = db.byId("coursewares", r.p("courseWareId"));
            if (uc == null || w == null || !userId.equals(uc.getString("userId"))) {
                return msg("0", null, false);
            }
            JSONObject rec = new JSONObject();
            rec.put("userId", userId);
            rec.put("ucId", uc.getString("id"));
            rec.put("courseWareId", w.getString("id"));
            rec.put("playTime", 0);
            rec.put("year", uc.getString("year"));
            rec.put("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            rec.put("starttime", Api.now());
            db.insert("studyrecords", rec);
            JSONObject o = new JSONObject();
            o.put("msg", "1");
            o.put("type", rec.getString("id"));
            return o.toJSONString();
        }
        if ("save".equals(r.p("command"))) {
            JSONObject u = user(userId);
            if (u == null || !u.getString("loginKey").equals(r.p("secret"))) {
                return msg("-1", null, false);
            }
            int time = r.i("playTime", 0);
            if (time < 10) {
                return msg("-2", null, false);
            }
            JSONObject rec = db.byId("studyrecords", r.p("ucwId"));
            if (rec == null || !userId.equals(rec.getString("userId"))) {
                return msg("0", null, false);
            }
            String today = rec.getString("date");
            int done = 0;
            for (JSONObject s : db.where("studyrecords", s -> userId.equals(s.getString("userId")) && today.equals(s.getString("date")))) {
                done += s.getIntValue("playTime");
            }
            rec.put("playTime", rec.getIntValue("playTime") + Math.max(0, Math.min(time, DAILY_LIMIT - done)));
            rec.put("endtime", Api.now());
            return msg("1", null, false);
        }
        return msg("0", null, false);
    }

    /** The study records of a courseware (cwareid), newest first. */
    private String recordDetail(Req r) {
        JSONObject w = db.byId("coursewares", r.p("cwareid"));
        if (w == null) {
            return msg("0", null, true);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : Api.sorted(db.where("studyrecords", s -> w.getString("id").equals(s.getString("courseWareId"))), "starttime")) {
            JSONObject o = new JSONObject();
            o.put("pcoid", s.getString("id"));
            o.put("cwareid", w.getString("id"));
            o.put("cwname", w.getString("name"));
            o.put("pcostarttime", s.getString("starttime"));
            o.put("pcoendtime", s.getString("endtime"));
            o.put("totalTime", hms(s.getIntValue("playTime")));
            out.add(o);
        }
        return msg("1", out, true);
    }

    // ---- classes, check-in, leave ----

    /** command start: the trainee's training classes; all: every class (the training plan). */
    private String myClass(Req r) {
        String userId = r.p("userId");
        if (user(userId) == null) {
            return msg("0", null, false);
        }
        boolean all = "all".equals(r.p("command"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.where("schoolclasses", c -> all || member(c, userId))) {
            JSONObject o = Api.copy(c);
            o.remove("members");
            o.put("UserId", userId);
            o.put("IsBaoming", member(c, userId) ? "1" : "0");
            out.add(o);
        }
        return msg("1", out, false);
    }

    private static boolean member(JSONObject c, String userId) {
        return !c.getString("members").isEmpty() && Api.inCsv(c.getString("members"), userId);
    }

    private JSONObject memberClass(Req r) {
        JSONObject c = db.first("schoolclasses", x -> r.p("classId").equals(x.getString("ClassID")));
        return c != null && member(c, r.p("userId")) ? c : null;
    }

    /**
     * SignList: today's check-in record of the trainee in the class (made on first ask). Sign: type 0 checks in for
     * the morning (until 12:00), 1 for the afternoon (12:00 to 18:00): "2" outside that window, "3" when done.
     */
    private String sign(Req r) {
        if (memberClass(r) == null) {
            return msg("0", null, false);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject rec = db.first("schoolsigns", s -> r.p("userId").equals(s.getString("UserId"))
                && r.p("classId").equals(s.getString("ClassID")) && day.equals(s.getString("SignDate")));
        if (rec == null) {
            rec = new JSONObject();
            rec.put("UserId", r.p("userId"));
            rec.put("ClassID", r.p("classId"));
            rec.put("SignDate", day);
            for (String n : new String[]{"1", "2"}) {
                rec.put("IsSign" + n, "0");
                rec.put("Sign" + n + "Time", "");
                rec.put("jingdu" + n, "");
                rec.put("weidu" + n, "");
                rec.put("address" + n, "");
            }
            db.insert("schoolsigns", rec);
            rec.put("ID", rec.getString("id"));
        }
        if ("SignList".equals(r.p("command"))) {
            JSONArray one = new JSONArray();
            one.add(rec);
            return msg("1", one, false);
        }
        if (!"Sign".equals(r.p("command")) || !r.p("type").matches("[01]")) {
            return msg("0", null, false);
        }
        String n = "0".equals(r.p("type")) ? "1" : "2";
        String time = Api.now();
        String hm = time.substring(11);
        boolean open = "1".equals(n) ? hm.compareTo("12:00:00") < 0 : hm.compareTo("12:00:00") >= 0 && hm.compareTo("18:00:00") <= 0;
        if ("1".equals(rec.getString("IsSign" + n))) {
            return msg("3", null, false);
        }
        if (!open) {
            return msg("2", null, false);
        }
        rec.put("IsSign" + n, "1");
        rec.put("Sign" + n + "Time", time);
        rec.put("jingdu" + n, r.p("jingdu"));
        rec.put("weidu" + n, r.p("weidu"));
        rec.put("address" + n, r.p("address"));
        return msg("1", null, false);
    }

    /** A leave request (command Leave) of a trainee in a class; "0" without a reason or for the same start twice. */
    private String leave(Req r) {
        if (!"Leave".equals(r.p("command")) || memberClass(r) == null || r.p("QJLY").isEmpty() || r.p("QJStartTime").isEmpty()
                || db.first("schoolleaves", l -> r.p("userId").equals(l.getString("userId"))
                && r.p("classId").equals(l.getString("classId")) && r.p("QJStartTime").equals(l.getString("QJStartTime"))) != null) {
            return msg("0", null, false);
        }
        JSONObject l = new JSONObject();
        for (String k : new String[]{"userId", "classId", "QJTime", "QJLY", "QJStartTime", "QJSH"}) {
            l.put(k, r.p(k));
        }
        db.insert("schoolleaves", l);
        return msg("1", null, false);
    }
}
