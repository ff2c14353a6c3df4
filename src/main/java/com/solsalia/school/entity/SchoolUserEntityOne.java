package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * Answer of schoolLogin, also kept whole under "schoolLoginUser" and read back by every school
 * screen: msg ("1" ok, "-1" wrong name or password, "-2"/"-3" blank name/password, "0" other)
 * and the signed-in user in list.
 */
public class SchoolUserEntityOne {
    private String msg;
    /**
     * Only AppUser is Serializable; the outer answer is not, so only list can travel as an extra.
     */
    private AppUser list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AppUser getList() {
        return list;
    }

    public void setList(AppUser list) {
        this.list = list;
    }

    /**
     * The signed-in trainee; passed to SchoolUserActivity as the "data" extra. loginKey is the
     * secret sent with each study record.
     */
    public static class AppUser implements Serializable {
        private String userId;
        private String name;
        private String loginKey;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLoginKey() {
            return loginKey;
        }

        public void setLoginKey(String loginKey) {
            this.loginKey = loginKey;
        }
    }
}
