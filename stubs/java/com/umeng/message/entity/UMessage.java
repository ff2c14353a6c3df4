/*
 * Plain stand-in (not rebuilt) for Umeng push (com.umeng.umsdk:push, com.umeng.message): only what
 * this app calls. The served SDK cannot load on a JVM (its classes have no stack map frames, and it
 * needs Android native libraries); there is no push channel, so registering fails and no message
 * arrives.
 */
package com.umeng.message.entity;

/**
 * A push message; custom is the app's own content of a custom message.
 */
public class UMessage {

    public String custom;
}
