package com.solsalia.precom.tools;

import android.content.Context;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds the web-link share card (link, title, thumbnail) that ShareAction sends out.
 */
public class ShareUmWeb {

    /**
     * url: the page shared; title: title and text of the card; imgUrl: thumbnail address, used
     * as given (no thumbnail when blank).
     */
    public static UMWeb get(Context context, String url, String title, String imgUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // The card text repeats the title, as no separate description is taken.
        web.setDescription(title);
        // A null or blank address adds no thumbnail instead of an empty image.
        if (imgUrl != null && imgUrl.trim().length() > 0) {
            web.setThumb(new UMImage(context, imgUrl));
        }
        return web;
    }
}
