package com.solsalia.precom.activity;

/**
 * The text of the article page last loaded: each news page's JS bridge (getWords) stores the
 * article's words here for the voice broadcast.
 */
public class NewsDetailN {

    /**
     * Public and static, so one value is shared app-wide; it stays null until first assigned, and
     * each later assignment replaces the previous text.
     */
    public static String txt;
}
