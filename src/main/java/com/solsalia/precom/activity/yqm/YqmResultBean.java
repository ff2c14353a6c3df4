package com.solsalia.precom.activity.yqm;

/**
 * Answer of the invite-code checks (getImeiExist, addInvDown): success "1" means this device has
 * accepted the invite of username, "-1" that it has not yet.
 */
public class YqmResultBean {
    /**
     * A string such as "1" or "-1", so compare it by equals; null when the answer lacks it.
     */
    private String success;
    private String username;

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
