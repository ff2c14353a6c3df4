package com.solsalia.precom.activity.mine.fragment;

import android.content.Intent;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.activity.clh.VideoActivity_clh;
import com.solsalia.precom.entity.NewsEntity;

/**
 * 我的收藏 - 采编号: the user's collected self-media (clh) articles (myCollect type 2). A tap opens
 * them as the clh lists do: newstype 2 in the clh video player, other types in the clh article
 * screen. Delete mode cancels them through channelCollect like news.
 */
public class Fragment_sc_clh extends Fragment_sc_news {

    public static Fragment_sc_clh newInstance(String text) {
        return withText(new Fragment_sc_clh(), text);
    }

    @Override
    protected int collectType() {
        // Must match the tab order given in Fragment_sc_news.collectType: 2 is the clh tab.
        return 2;
    }

    @Override
    protected void open(NewsEntity entity) {
        if (entity.getNewstype() == 2) {
            // The arguments are positional, so their order matters; the id goes as a string.
            VideoActivity_clh.intentTo1(getActivity(), entity.getSourceurl(), "", "1", entity.getScreenshot(), "",
                    entity.getTitle(), "", "0", entity.getPosttime(), entity.getId() + "", "1", "");
            return;
        }
        Intent intent = new Intent(getActivity(), NewsDetailClh.class);
        // id and allowcomm go as strings built by concatenation, whereas the news screens get the
        // raw values.
        intent.putExtra("isFromMain", false);
        intent.putExtra("id", entity.getId() + "");
        intent.putExtra("allowcomm", entity.getAllowcomm() + "");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
