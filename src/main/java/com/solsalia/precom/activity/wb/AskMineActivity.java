/*
 * Shows the logged-in user's entries, fetched page by page from a server, in a pull-to-refresh
 * list with an empty-state panel. onCreate binds the views, puts an adapter over wblist and asks
 * for page 1. Pulling down clears wblist and asks for page 1 again, and pulling up raises num and
 * asks for that page. Each response is appended to wblist, the adapter is refreshed, pull up is
 * switched off once the row count reaches the server's total, and the panel shows only while the
 * list is empty. wblist and num are the state shared by the refresh listener, the request callback
 * and the adapter.
 */
package com.solsalia.precom.activity.wb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.wb.bean.MineWbBean;
import com.solsalia.precom.activity.wb.bean.WbDatas;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.FinishRefresh;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class AskMineActivity extends AppCompatActivity {

  /**
   * These annotated fields are filled when ButterKnife.bind runs in onCreate and stay null before
   * that.
   */
  @BindView(R.id.tv_wdgz)
  TextView tvWdgz;
  @BindView(R.id.tv_wdcj)
  TextView tvWdcj;
  @BindView(R.id.tv_wycj)
  TextView tvWycj;

  private RelativeLayout btnBack;
  private TextView tvTitle;

  private PullToRefreshListView lv_cj;
  /**
   * Number of the last page requested: 1 after creation and after each pull down, raised by pull
   * up, and lowered again if that request fails.
   */
  private int num = 1;

  @BindView(R.id.tv_nodate_create)
  TextView tvNodateCreate;
  @BindView(R.id.ll_nodata)
  LinearLayout llNodata;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ask_mine);
    ButterKnife.bind(this);
    lv_cj = (PullToRefreshListView) findViewById(R.id.lv_cj);
    // BOTH enables pull down and pull up; onResponse narrows this to pull down only once all rows
    // are loaded.
    lv_cj.setMode(PullToRefreshBase.Mode.BOTH);

    // The adapter must exist before getwbList runs, since the response callback calls chageData on
    // it.
    wbListAdapter = new WbListAdapter();
    lv_cj.setAdapter(wbListAdapter);

    initTitleBar();
    TabColor(MC.titleColor);
    // The first page is requested here. Pull down requests "1" again and pull up requests the next
    // page held in num.
    getwbList("1");

    lv_cj.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
          }
        });
    Refresh();
  }

  private void Refresh() {
    lv_cj.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A fresh empty list replaces the old rows. The adapter reads the wblist field on every
        // call and onResponse only appends, so without this page 1 would be added after the rows
        // already shown.
        wblist = new ArrayList<WbDatas>();
        num = 1;
        //删除再获取
        getwbList("1");
        new FinishRefresh(lv_cj).execute();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull up requests the next page and appends its rows to wblist.
        num++;
        getwbList(String.valueOf(num));
        new FinishRefresh(lv_cj).execute();
      }
    });
  }

  /**
   * Only top_blck is handled, and it closes the activity; any other id is ignored.
   */
  private View.OnClickListener viewClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.top_blck:
          finish();
          break;
        default:
          break;
      }
    }
  };

  private void initTitleBar() {
    btnBack = (RelativeLayout) findViewById(R.id.top_blck);
    btnBack.setOnClickListener(viewClick);
    tvTitle = (TextView) findViewById(R.id.tv_text);
    tvTitle.setText("我的问吧");
  }

  private void TabColor(int color) {
    // LAYOUT_FULLSCREEN lets content extend under the status bar, and LIGHT_STATUS_BAR asks for
    // dark status bar icons.
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    // On KitKat and later the status bar is made translucent and SystemBarTintManager paints
    // behind it; color is passed as a resource id, not as a color value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 透明状态栏
      setTranslucentStatus(true);
      // 创建状态栏的管理实例
      SystemBarTintManager tintManager = new SystemBarTintManager(AskMineActivity.this);
      // 激活状态栏设置
      tintManager.setStatusBarTintEnabled(true);
      // 设置一个颜色给系统栏
      tintManager.setStatusBarTintResource(color);
    }
  }

  private void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    // Only the translucent-status bit changes: OR sets it and AND with its complement clears it,
    // and every other bit in flags is kept either way.
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    // The changed flags take effect only once the attributes are written back to the window.
    win.setAttributes(winParams);
  }

  /**
   * Rows shown in the list, in the order the pages arrived; pull down replaces this list, so code
   * must always read it through the field.
   */
  List<WbDatas> wblist = new ArrayList<WbDatas>();
  WbListAdapter wbListAdapter;

  class WbListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // The row count comes straight from wblist, so the list shows whatever that field holds when
      // it is asked to redraw.
      return wblist.size();
    }

    @Override
    public Object getItem(int i) {
      return null;
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      ViewHolder viewHolder;
      // Row views are recycled: a new one is inflated and its children looked up only when none is
      // passed in, and the holder stored in its tag saves those lookups afterwards.
      if (view == null) {
        view = getLayoutInflater().inflate(R.layout.askmineactivity_adapter, null);
        viewHolder = new ViewHolder();
        viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
        viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
        viewHolder.tv_nr = (TextView) view.findViewById(R.id.tv_nr);
        viewHolder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        viewHolder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) view.getTag();
      }
      // Concatenating with an empty string turns the value into text, so a null posttime or
      // content shows as the word null.
      viewHolder.tv_date.setText(wblist.get(i).getPosttime() + "");
      // Status "1" and status "2" each get their own label, and any other value gets the third.
      if (wblist.get(i).getStatus().equals("1")) {
        viewHolder.tv_state.setText("进行中");
      } else if (wblist.get(i).getStatus().equals("2")) {
        viewHolder.tv_state.setText("已结束");
      } else {
        viewHolder.tv_state.setText("提问征集中");
      }
      viewHolder.tv_nr.setText(wblist.get(i).getContent() + "");

      return view;
    }

    class ViewHolder {
      TextView tv_date, tv_state, tv_nr;
      ImageView iv_edit, iv_del;
    }


    /**
     * Called from onResponse after rows are appended, so that the list redraws from wblist.
     */
    public void chageData() {
      notifyDataSetChanged();
    }
  }


  //获取留言信息
  private void getwbList(final String pageNow) {
    String url = MyTools.getRequestURL(getString(R.string.askmylist));
    // Parameters go in the query string of the POST, for example pagenow=2 for the second page.
    // getLoginCustomer must find a stored user, since getId is called on its result directly.
    String pa = "userid=" + getLoginCustomer(this).getId() + "&pagenow=" + pageNow;
    Log.e("url", "url" + url + "?" + pa);
    OkHttpUtils.post()
        .url(url + "?" + pa)
        .build()
        .connTimeOut(20000)
        .readTimeOut(20000)
        .execute(new StringCallback() {
          @Override
          public void onBefore(Request request) {
            super.onBefore(request);
          }

          @Override
          public void onResponse(String response) {
            MineWbBean mineWbBean =
                JSON.parseObject(new String(response), MineWbBean.class);

            // Rows are appended and never replaced, so the order in which responses arrive decides
            // the row order.
            wblist.addAll(mineWbBean.getDatas());
            // Pull up is turned off once the rows held reach totalRow. With totalRow 25 this
            // happens as soon as 25 or more rows are held, and an empty list with totalRow 0 turns
            // it off at once.
            if (wblist.size() >= mineWbBean.getTotalRow()) {
              lv_cj.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            wbListAdapter.chageData();
            // The empty-state panel shows only when no row is held, including after a pull down
            // whose page 1 comes back empty.
            if (wblist.size() == 0) {
              llNodata.setVisibility(View.VISIBLE);
            } else {
              llNodata.setVisibility(View.GONE);
            }
          }

          @Override
          public void onError(Request call, Exception e) {
            // On a failed request the list and the empty-state panel stay as they were, and a
            // failed pull up is asked for again on the next one.
            ToastTools.showShort(AskMineActivity.this, "服务器通信失败,请稍候再试");
            if (num > 1) {
              num--;
            }
          }

          @Override
          public void onAfter() {
            super.onAfter();
          }
        });
  }


  @OnClick({R.id.tv_nodate_create, R.id.tv_wycj})
  public void onViewClicked(View view) {
    Intent intent;
    // Both handled ids open AskCreateActivity with request code 1.
    switch (view.getId()) {
      case R.id.tv_nodate_create:
        intent = new Intent(this, AskCreateActivity.class);
        startActivityForResult(intent, 1);
        break;
      case R.id.tv_wycj:
        intent = new Intent(this, AskCreateActivity.class);
        startActivityForResult(intent, 1);
        break;
    }
  }


  /**
   * Reads the JSON saved under loginUser through SPUtils and parses it into a Userinfo; a missing,
   * empty or whitespace-only value returns null instead.
   */
  public static Userinfo getLoginCustomer(Context context) {
    String json = SPUtils.get(context).getString("loginUser", "");
    if (StringUtils.isNotBlank(json)) {
      return JSON.parseObject(json, Userinfo.class);
    } else {
      return null;
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    // Umeng session tracking needs onResume and onPause called in pairs for each activity, and the
    // next method supplies the second call.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
