package com.solsalia.precom.activity.dmpt;

import com.solsalia.precom.activity.clh.NewsDetailClh;

/**
 * 党媒文章详情页: the same article screen as NewsDetailClh (same extras), on the party-media
 * article page.
 */
public class NewsDetailDmpt extends NewsDetailClh {

    /**
     * Only the detail request path differs; the extras and the screen come from NewsDetailClh.
     */
    @Override
    protected String getDetailPath() {
        return "/app/ctDMedia/getNewsDetail";
    }
}
