/*
 * Shows a city's media matrix from the id and name passed in the launching Intent. The name fills
 * the header. One POST request returns a JSON array, which is split by affiliated type into three
 * lists, each shown in a GridView through its own MtjzGridViewAdapter. onCreate binds the views,
 * sets the texts, starts the request and attaches adapters over the lists as they stand. On a
 * non-empty reply, onSuccess attaches fresh adapters built on the filled lists, while a failure
 * only shows a short toast.
 */
package com.solsalia.precom.activity.mtjz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.bean.RhmtjzBean;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.muzhi.camerasdk.library.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class MtjzDetailActivity extends BaseActivity {
    String id = "";
    String name = "";

    // Views are assigned by MtjzDetailActivity_ViewBinding
    TextView tvText;
    ImageView ivBlack;
    TextView tvName;
    GridView gv3;
    GridView gv2;
    GridView gv1;
    GridView gv4;
    GridView gv5;

    /**
     * The first three are built in onCreate and built again on each non-empty reply, and the new
     * ones replace the adapters on the grids.
     */
    MtjzGridViewAdapter mtjzGridViewAdapter1, mtjzGridViewAdapter2, mtjzGridViewAdapter3, mtjzGridViewAdapter4, mtjzGridViewAdapter5;
    /**
     * These are filled only by the success callback of getTjList, keyed by affiliated type:
     * listapp for 1, listwz for 2, listbz for 3.
     */
    private List<RhmtjzBean> listbz = new ArrayList<RhmtjzBean>();
    private List<RhmtjzBean> listwz = new ArrayList<RhmtjzBean>();
    private List<RhmtjzBean> listapp = new ArrayList<RhmtjzBean>();
    private List<RhmtjzBean> listwx = new ArrayList<RhmtjzBean>();
    private List<RhmtjzBean> listwb = new ArrayList<RhmtjzBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rh_detail);
        // Must come after setContentView, because the binding searches the decor view; tvText and
        // tvName are used just below.
        ButterKnife.bind(this);
        // Asks for dark status bar icons; setSystemUiVisibility replaces any flags set earlier on
        // the decor view rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // A missing extra gives null, and the concatenation below then shows the header as "null"
        // followed by the suffix.
        name = intent.getStringExtra("name");
        tvText.setText("党报（党媒）联动平台");
        tvName.setText(name + "党媒传播矩阵");

        // These adapters wrap the list objects that exist now; getTjList assigns new list objects,
        // so these adapters never receive the fetched items.
        mtjzGridViewAdapter1 = new MtjzGridViewAdapter(this,
                listapp);
        mtjzGridViewAdapter2 = new MtjzGridViewAdapter(this,
                listwz);
        mtjzGridViewAdapter3 = new MtjzGridViewAdapter(this,
                listbz);
        initView();
        getTjList(id);
        // Attached after the request is sent but before any reply, so the grids start empty until
        // onSuccess swaps in new adapters.
        gv1.setAdapter(mtjzGridViewAdapter1);
        gv2.setAdapter(mtjzGridViewAdapter2);
        gv3.setAdapter(mtjzGridViewAdapter3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
    }


    /**
     * Sends cityid and a fixed system tag, then sorts the reply into the lists. The lists are
     * replaced first so that a repeated call does not append to earlier results.
     */
    private void getTjList(String cityid) {
        listbz = new ArrayList<RhmtjzBean>();
        listwz = new ArrayList<RhmtjzBean>();
        listapp = new ArrayList<RhmtjzBean>();
        listwx = new ArrayList<RhmtjzBean>();
        listwb = new ArrayList<RhmtjzBean>();
        String url = "";
        url = MyTools.getRequestURL(getString(R.string.getCityInfoById));
        RequestParams params = HttpUtil.getRequestParams();
        params.put("cityid", cityid);
        params.put("system", "ANDROID");
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes with the platform default charset. A blank body or a literal empty JSON
                // array leaves the grids as they were.
                String str = new String(arg2);
                if (StringUtils.isNotBlank(str) && !str.equals("[]")) {
                    List<RhmtjzBean> list = new ArrayList<RhmtjzBean>();
                    list = JSON.parseArray(str, RhmtjzBean.class);

                    // Example: types [1, 3, 4, 1] put two items in listapp and one in listbz, and
                    // leave listwz empty; type 4 and any other value are skipped.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getAffiliated_type() == 1) {
                            listapp.add(list.get(i));
                        } else if (list.get(i).getAffiliated_type() == 2) {
                            listwz.add(list.get(i));

                        } else if (list.get(i).getAffiliated_type() == 3) {
                            listbz.add(list.get(i));

                        } else if (list.get(i).getAffiliated_type() == 4) {
                        } else {
                            int ss = list.get(i).getAffiliated_type();
                        }
                    }
                    // After a reply, type 1 items show in gv3 and type 3 items show in gv1,
                    // whereas onCreate attached the listapp adapter to gv1; gv2 shows type 2 in
                    // both places.
                    mtjzGridViewAdapter1 = new MtjzGridViewAdapter(MtjzDetailActivity.this,
                            listapp);
                    gv3.setAdapter(mtjzGridViewAdapter1);

                    mtjzGridViewAdapter2 = new MtjzGridViewAdapter(MtjzDetailActivity.this,
                            listwz);
                    gv2.setAdapter(mtjzGridViewAdapter2);

                    mtjzGridViewAdapter3 = new MtjzGridViewAdapter(MtjzDetailActivity.this,
                            listbz);
                    gv1.setAdapter(mtjzGridViewAdapter3);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Only a toast is shown here; the lists stay as they were and the grids keep their
                // current adapters.
                T.showShort(MtjzDetailActivity.this, "网络错误");
            }
        });
    }
}
