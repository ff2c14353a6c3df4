/*
 * Lists accounts on a screen: onCreate requests them once, the response is sorted by username with
 * Pinyin_Comparator, and a ListView adapter draws rows from the shared dmptlist field. The
 * response callback swaps in a new list and then notifies the adapter, and row taps index that
 * same list. Tapping a row passes that bean's id as a string, its username, its signature and its
 * headimg to DmptDetailActivity.
 */
package com.solsalia.precom.activity.dmpt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.activity.dmpt.bean.DmptBean;
import com.solsalia.precom.activity.dmpt.bean.DmptListBean;
import com.solsalia.precom.activity.wb.tools.GlideCircleTransform;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.MyTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择党媒: every party media account, ordered by the pinyin of its name; a tap opens its page
 * (DmptDetailActivity).
 */
public class DmptChooseDmActivity extends BaseActivity {

    /**
     * Starts empty so that getCount returns 0 before any response arrives. It is replaced whole on
     * each response, never appended to.
     */
    List<DmptBean> dmptlist = new ArrayList<>();
    DmptAdapter dmptAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmpt_choose);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViewById(R.id.iv_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_dmpt = (ListView) findViewById(R.id.lv_dmpt);
        dmptAdapter = new DmptAdapter();
        lv_dmpt.setAdapter(dmptAdapter);
        lv_dmpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dmptlist directly. That holds because the adapter draws its
                // rows from this same list in the same sorted order.
                DmptBean bean = dmptlist.get(position);
                Intent intent = new Intent(DmptChooseDmActivity.this, DmptDetailActivity.class);
                // id is an int, and the "" prefix turns it into a String extra, so 7 becomes "7".
                intent.putExtra("id", "" + bean.getId());
                intent.putExtra("username", bean.getUsername());
                intent.putExtra("signature", bean.getSignature());
                intent.putExtra("headimg", bean.getHeadimg());
                startActivity(intent);
            }
        });
        getdmptList();
    }

    private void getdmptList() {
        // The string resource holds a path that getRequestURL turns into a full URL. The query
        // type=0 is added below.
        String url = MyTools.getRequestURL(getString(R.string.getUserinfoList));
        // Both the connect timeout and the read timeout are 20000 ms, that is 20 seconds each.
        OkHttpUtils.post().url(url + "?type=0").build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        DmptListBean dmptListBean = JSON.parseObject(response, DmptListBean.class);
                        dmptlist = dmptListBean.getDatas();
                        // A response without datas gives null, which is replaced by an empty list
                        // so the adapter sees zero rows.
                        if (dmptlist == null) {
                            dmptlist = new ArrayList<>();
                        }
                        // Pinyin_Comparator compares the two usernames as given. Collections.sort
                        // is stable, so beans with equal usernames keep the order they had in the
                        // response.
                        final Pinyin_Comparator comparator = new Pinyin_Comparator();
                        Collections.sort(dmptlist, new Comparator<DmptBean>() {
                            @Override
                            public int compare(DmptBean a, DmptBean b) {
                                return comparator.compare(a.getUsername(), b.getUsername());
                            }
                        });
                        // Runs after the sort, so the ListView redraws in sorted order.
                        dmptAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure only a short toast is shown. dmptlist keeps whatever it held
                        // before.
                        ToastTools.showShort(DmptChooseDmActivity.this, "服务器通信失败,请稍候再试");
                    }
                });
    }

    /**
     * An inner class that reads the outer dmptlist on every call, so reassigning that field takes
     * effect from the next notify onward.
     */
    class DmptAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dmptlist.size();
        }

        @Override
        public Object getItem(int position) {
            return dmptlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id. Nothing here uses the bean's own id for
            // this.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and its children are looked up again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.dmpt_choose_adapter, parent, false);
            }
            DmptBean bean = dmptlist.get(position);
            ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getUsername());
            ((TextView) convertView.findViewById(R.id.tv_qianming)).setText(bean.getSignature());
            // defaultString turns a null headimg into "". Because "" contains no "http", it goes
            // through getRequestURL like any relative path.
            String headimg = StringUtils.defaultString(bean.getHeadimg());
            // Glide loads the image into a circle crop and falls back to dmpt_photo when the load
            // fails.
            Glide.with(DmptChooseDmActivity.this)
                    .load(headimg.indexOf("http") != -1 ? headimg : MyTools.getRequestURL(headimg))
                    .transform(new GlideCircleTransform(DmptChooseDmActivity.this))
                    .error(R.drawable.dmpt_photo)
                    .into(iv_photo);
            return convertView;
        }
    }
}
