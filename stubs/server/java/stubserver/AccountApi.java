package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/** Part of the backend stand-in (test code, not the real server): the endpoints of account and settings. */
final class AccountApi {

    private final Store db;
    private final Api api;
    private final Random random = new Random();

    AccountApi(Api api, Store db) {
        this.db = db;
        this.api = api;
        api.on("forgotCheckCode", this::forgotCheckCode);
        api.on("forgotPassCom", this::forgotPassCom);
        api.on("getCode", this::getCode);
        api.on("updatePasword", this::updatePassword);
        api.on("binding", this::binding);
        api.on("cancelUser", this::cancelUser);
        api.on("about", r -> Api.object(db.config.getJSONObject("about")));
        api.on("userAgreement", r -> page("userAgreement"));
        api.on("userPersonal", r -> page("userPersonal"));
    }

    /** An agreement page of the settings as HTML. */
    private String page(String key) {
        JSONObject p = db.config.getJSONObject(key);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h1>"
                + p.getString("title") + "</h1><p>" + p.getString("text") + "</p></body></html>";
    }

    private JSONObject byAccount(String account) {
        return db.first("users", u -> account.equals(u.getString("account")) || account.equals(u.getString("mobile")));
    }

    /** "Sends" a new 6-digit code to the mobile; StubServer.sentCode reads it. */
    private void send(String mobile) {
        db.table("smscodes").removeIf(s -> mobile.equals(s.getString("mobile")));
        JSONObject sms = new JSONObject();
        sms.put("mobile", mobile);
        sms.put("code", String.format("%06d", random.nextInt(1000000)));
        db.insert("smscodes", sms);
    }

    /** True when the code is the one sent to the mobile; it is then used up. */
    private boolean takeCode(String mobile, String code) {
        if (!code.equals(api.sentCode(mobile))) {
            return false;
        }
        db.table("smscodes").removeIf(s -> mobile.equals(s.getString("mobile")));
        return true;
    }

    /** A reset code for a registered account: 1001 unknown, 1003 a token that getT did not give, 1006 sent. */
    private String forgotCheckCode(Req r) {
        String mobile = r.p("account", "mobile");
        String token = r.p("token");
        if (!token.isEmpty()) {
            JSONObject t = db.first("tokens", x -> mobile.equals(x.getString("mobile")));
            if (t == null || !token.equals(t.getString("token"))) {
                return "1003";
            }
            db.table("tokens").remove(t);
        }
        if (mobile.isEmpty() || byAccount(mobile) == null) {
            return "1001";
        }
        send(mobile);
        return "1006";
    }

    /** Sets a new password with the reset code: 1007 no account, 1008 no password, 1009 no code, 1001 unknown, 1010 wrong code, 0 done. */
    private String forgotPassCom(Req r) {
        String account = r.p("account");
        if (account.isEmpty()) {
            return "1007";
        }
        if (r.p("accpass").isEmpty()) {
            return "1008";
        }
        if (r.p("checkcode").isEmpty()) {
            return "1009";
        }
        JSONObject user = byAccount(account);
        if (user == null) {
            return "1001";
        }
        if (!takeCode(account, r.p("checkcode"))) {
            return "1010";
        }
        user.put("accpass", r.p("accpass"));
        return "0";
    }

    /** Sends a code to the user's own mobile: 1006, or 1001 for an unknown user. */
    private String getCode(Req r) {
        JSONObject user = db.byId("users", r.p("userid"));
        if (user == null || user.getString("mobile") == null || user.getString("mobile").isEmpty()) {
            return "1001";
        }
        send(user.getString("mobile"));
        return "1006";
    }

    /** The logged-in user's new password with the code sent to the user's mobile: 1001 no session, 1008, 1009, 1010, 0. */
    private String updatePassword(Req r) {
        JSONObject user = api.session(r);
        if (user == null) {
            return "1001";
        }
        if (r.p("accpass").isEmpty()) {
            return "1008";
        }
        if (r.p("checkcode").isEmpty()) {
            return "1009";
        }
        if (!takeCode(user.getString("mobile"), r.p("checkcode"))) {
            return "1010";
        }
        user.put("accpass", r.p("accpass"));
        return "0";
    }

    /**
     * Gives a third-party user a phone account: 1001 unknown user or a mobile another user has, 1008, 1009,
     * 1010 wrong code, 1014 unknown invite code, 0 bound.
     */
    private String binding(Req r) {
        JSONObject user = db.byId("users", r.p("userid"));
        String mobile = r.p("mobile");
        if (user == null || mobile.isEmpty()
                || db.first("users", u -> u != user && (mobile.equals(u.getString("account")) || mobile.equals(u.getString("mobile")))) != null) {
            return "1001";
        }
        if (r.p("accpass").isEmpty()) {
            return "1008";
        }
        if (r.p("checkcode").isEmpty()) {
            return "1009";
        }
        String invcode = r.p("invcode");
        JSONObject inviter = invcode.isEmpty() ? null : db.first("users", u -> invcode.equalsIgnoreCase(u.getString("invcode")));
        if (!invcode.isEmpty() && inviter == null) {
            return "1014";
        }
        if (!takeCode(mobile, r.p("checkcode"))) {
            return "1010";
        }
        user.put("account", mobile);
        user.put("mobile", mobile);
        user.put("accpass", r.p("accpass"));
        if (inviter != null) {
            user.put("inviter", inviter.get("id"));
        }
        return "0";
    }

    /** Deletes the account: "0", or "[]" for an unknown user. */
    private String cancelUser(Req r) {
        JSONObject user = db.byId("users", r.p("userid", "userId"));
        if (user == null) {
            return "[]";
        }
        db.table("users").remove(user);
        return "0";
    }
}
