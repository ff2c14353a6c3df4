package com.solsalia.precom.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solsalia.precom.entity.StretchEntity;
import com.solsalia.precom.util.MyTools;

import org.apache.commons.lang3.StringUtils;

/**
 * 活动详情: the activity's page in the in-app browser, shared like any page there.
 * Extras: "stretch" the activity (the list and the messages pass it), "id" its id (news items and
 * pushes of type 10 pass only this; the list passes "-1", meaning the id of "stretch").
 */
public class StretchDetailsActivity extends JumpTo1 {

    /** The activity's page (H5), by "id". */
    private static final String ACT_DETAIL = "/app/other/actDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written before super.onCreate, so they are on the intent when the base
        // class's onCreate runs.
        Intent intent = getIntent();
        StretchEntity stretch = (StretchEntity) intent.getSerializableExtra("stretch");
        String id = intent.getStringExtra("id");
        // An id given other than "-1" takes precedence. Only a missing id or "-1" falls back to
        // the activity's own id.
        if (stretch != null && (id == null || id.equals("-1"))) {
            id = String.valueOf(stretch.getId());
        }
        // Example: id 12 gives getRequestURL("/app/other/actDetail") + "?id=12".
        intent.putExtra("Url", MyTools.getRequestURL(ACT_DETAIL) + "?id=" + id);
        // Without the activity the bar and the share card take the page's own title.
        if (stretch != null) {
            intent.putExtra("Title", stretch.getTitle());
            if (StringUtils.isNotBlank(stretch.getTitleimg())) {
                intent.putExtra("PicUrl", MyTools.getRequestURL(stretch.getTitleimg()));
            }
        }
        super.onCreate(savedInstanceState);
    }
}
