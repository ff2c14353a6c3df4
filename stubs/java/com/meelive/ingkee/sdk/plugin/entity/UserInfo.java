/*
 * Plain stand-in (not rebuilt) for the Inke live-streaming host SDK (com.meelive.ingkee): only
 * what this app calls. It keeps who is signed in to the host and logs each live opened; the
 * host's own live screens are not part of it.
 */
package com.meelive.ingkee.sdk.plugin.entity;

/**
 * The app's user as the live host knows them. sex: 1 male, 0 female.
 */
public class UserInfo {

    public String uId;
    public String nickname;
    public String portrait;
    public int sex;
}
