/*
 * Shows a learner's study archive for one year: credit and time totals in a header view, and that
 * year's courses in a list below it. onCreate builds the loading dialog and header, fills the year
 * menu, reads the user id from shared preferences, then requests the current year's archive. A
 * successful archive response goes through selectFile, which fills the header and then loads the
 * course list with UserWareList. Empty or failed responses go through noFile, which resets the
 * header and loads courses for year "0". Picking a year in the menu only stores it, and the query
 * button then runs the same path for that year.
 */
package com.solsalia.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.adapter.NoDateAdapter;
import com.solsalia.precom.util.DateTools;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.solsalia.precom.view.IMenuItemSelectListener;
import com.solsalia.precom.view.MenuDialog;
import com.solsalia.school.adapter.StudyAdapter;
import com.solsalia.school.adapter.StudyUserWareAdapter;
import com.solsalia.school.entity.SchoolStudyFileEntity;
import com.solsalia.school.entity.SchoolStudyFileEntityOne;
import com.solsalia.school.entity.SchoolUserCourseEntity;
import com.solsalia.school.entity.SchoolUserCourseEntityOne;
import com.solsalia.school.entity.SchoolUserEntityOne;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class SchoolStudyFileActivity extends BaseActivity implements View.OnClickListener, IMenuItemSelectListener {

    private Context context;
    /**
     * Holds the latest archive entity received, replaced by each successful archive response
     * before it is handed to selectFile.
     */
    private SchoolStudyFileEntity studyFile;
    private SharedPreferences sharedPreferences;
    private SchoolUserEntityOne.AppUser user;
    /**
     * Sent as userId on every request, and stays null when no login record is stored.
     */
    private String Peopleid;
    private SchoolUserEntityOne userInfo;
    private TextView tv_text, tv_text_two, tv_text_wc, tv_text_s, text_ok, text_ss, tv_courses_title;
    LinearLayout ll_s;
    private NoDateAdapter noAapter;
    private List<SchoolUserCourseEntity> userList;
    private StudyAdapter Aadapter;
    private TextView tv_query;
    private TextView select_year;
    /**
     * The single row shown through NoDateAdapter when the course list is empty or its request
     * fails.
     */
    private String[] nodate = {"暂无课件信息..."};
    private StudyUserWareAdapter adapter;
    private String Courseid;
    private String coursepoint;
    private RelativeLayout btnBack;
    private ListView lv;
    private View TopView;
    /**
     * Year chosen in the menu, as a string such as "2015", and null until the first choice.
     */
    String selectedYear;
    boolean flag = true;
    private MenuDialog<String> mMenuDialog;

    private PullToRefreshListView list;//学习档案List

    //学习档案要求年份
    private  List<Integer> csyear=new ArrayList<>();

    //年份选择菜单名字
    private ArrayList<String> nameMenus;

    /**
     * One dialog reused by every course-list load, shown in UserWareList.
     */
    private Dialog progressDialog = null;
    private TextView noDate;
    /**
     * Incremented at the start of each course-list load. A callback whose captured number no
     * longer matches returns without touching the views.
     */
    private int wareRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_study_file);
        context = this;
        // Must run before StudyFile, because the archive callbacks write to header views and show
        // progressDialog, both created here.
        initTitleBar();
        initDate();
        // Runs before StudyFile so that Peopleid is set when the first request is built.
        getUser_2();
        StudyFile();
    }

    private void initTitleBar() {
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Cancelable, so the back key can close the dialog while a load is still pending.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");

        noDate = (TextView) findViewById(R.id.school_tvNoData);
        list = (PullToRefreshListView) findViewById(R.id.school_list);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner ListView holds the header and the no-data adapter, while the course adapter is
        // set through the pull-to-refresh wrapper.
        lv = list.getRefreshableView();
        initTopView();
    }

    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        // Uses an empty default when nothing is stored, so isNotBlank fails and user and Peopleid
        // stay null.
        String userInfoString = sharedPreferences.getString("schoolLoginUser", "");
        if (StringUtils.isNotBlank(userInfoString)) {
            userInfo = JSON.parseObject(userInfoString, SchoolUserEntityOne.class);
            user = userInfo.getList();
            Peopleid = user.getUserId();
        }
    }

    private void initTopView() {
        // Inflated with no parent because it is attached as a list header, so it scrolls with the
        // rows.
        TopView = LayoutInflater.from(context).inflate(R.layout.school_file_top,null);
        select_year= (TextView) TopView.findViewById(R.id.select_year);
        select_year.setOnClickListener(this);
        tv_query= (TextView) TopView.findViewById(R.id.isSelect);
        tv_query.setOnClickListener(this);
        text_ok = (TextView) TopView.findViewById(R.id.text_ok);
        text_ss = (TextView) TopView.findViewById(R.id.text_ss);
        tv_text = (TextView) TopView.findViewById(R.id.tv_text);
        tv_courses_title = (TextView) TopView.findViewById(R.id.iv_file);
        ll_s = (LinearLayout) TopView.findViewById(R.id.ll_s);
        // An alpha of 80 out of 255 makes this background mostly transparent.
        ll_s.getBackground().setAlpha(80);
        btnBack = (RelativeLayout) TopView.findViewById(R.id.back);
        btnBack.setOnClickListener(this);


        tv_text_wc = (TextView) TopView.findViewById(R.id.tv_text_wc);
        tv_text_two = (TextView) TopView.findViewById(R.id.tv_text_two);
        tv_text_s = (TextView) TopView.findViewById(R.id.tv_text_s);
        // With a header added, ListView wraps the adapter, and getItem for the header position
        // returns null. The null check in onItemClick relies on this.
        lv.addHeaderView(TopView);
    }

    private void initDate() {
        nameMenus=new ArrayList<>();
        // The year menu runs from 2009 through the current year, so every listed year can be
        // chosen again after the current-year load in onCreate.
        csyear.add(2009);
        csyear.add(2010);
        csyear.add(2011);
        csyear.add(2012);
        csyear.add(2013);
        csyear.add(2014);
        csyear.add(2015);
        csyear.add(2016);
        csyear.add(2017);
        csyear.add(2018);
        // Adds every year after the last fixed one up to the current year. If the current year is
        // 2021, this adds 2019, 2020 and 2021, for 13 entries in all.
        for (int y = csyear.get(csyear.size() - 1) + 1; y <= Integer.parseInt(DateTools.getCurrentYear()); y++) {
            csyear.add(y);
        }

        for(int i=0;i<csyear.size();i++){
            // Builds labels such as "2015年学习档案", so index i of nameMenus matches index i of
            // csyear.
            nameMenus.add(String.valueOf(csyear.get(i))+"年学习档案");
        }
    }

    /**
     * 请求学习档案
     */
    private void StudyFile() {
        // Always asks for the current year. selectFileDo builds the same request for a chosen
        // year.
        RequestParams rp = HttpUtil.getRequestParams();
        String filepath = MyTools.getSchoolRequestURL(getString(R.string.LearningProgress));
        rp.put("userId", Peopleid);
        rp.put("year", DateTools.getCurrentYear());
        HttpUtil.get(filepath, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset before parsing the JSON.
                SchoolStudyFileEntityOne Filelistone = JSON.parseObject(new String(bytes), SchoolStudyFileEntityOne.class);
                String msg = Filelistone.getMsg();
                // A msg of "1" means data was returned and "0" means an error. Any other value
                // leaves the views as they were and loads no courses.
                if (msg.equals("1")) {
                    studyFile = Filelistone.getList();
                    if(studyFile!=null){
                        selectFile(studyFile,DateTools.getCurrentYear());
                    }
                    else {
                        noFile();
                    }

                } else if (msg.equals("0")) {
                    T.showShort(context, "获取类型异常");
                    noFile();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Resets the header, and noFile also starts a course load for year "0".
                noFile();
                T.showShort(context, "转码异常" + throwable);
            }
        });
    }

    private void selectFile(SchoolStudyFileEntity file,String year) {
        // list is assigned in initTitleBar, so once onCreate has run, this check passes.
        if(list!=null){
            String TargetStudyTimeTimeString = file.getTargetBiXiuStudyTime();
            String TargetStudyTimeTimeString1 = file.getTargetXuanXiuStudyTime();

            String StudyTimeTimeString =file.getBiXiuStudyTime();
            String StudyTimeTimeString1= file.getXuanXiuStudyTime();

            String BiXiuPointString = file.getBiXiuPoint();
            String XuanXiuPointString = file.getXuanXiuPoint();

            String TargetBiXiuPointString = file.getTargetBiXiuPoint();
            String TargetXuanXiuPointString = file.getTargetXuanXiuPoint();

            //判定当前学习学分是否为空值
            if (BiXiuPointString==null){
                BiXiuPointString="0";
            }
            if (XuanXiuPointString==null){
                XuanXiuPointString="0";
            }

            //判定当前学习的时间
            if (TargetStudyTimeTimeString==null){
                TargetStudyTimeTimeString="00:00:00";
            }
            //判定当前学习的时间
            if (TargetStudyTimeTimeString1==null){
                TargetStudyTimeTimeString1="00:00:00";
            }
            //判定当前学习的时间
            if (StudyTimeTimeString==null){
                StudyTimeTimeString="00:00:00";
            }
            //判定当前学习的时间
            if (StudyTimeTimeString1==null){
                StudyTimeTimeString1="00:00:00";
            }

            //判定指定修学学分是否有返回值
            if (TargetBiXiuPointString==null){
                TargetBiXiuPointString="0";
            }
            //判定专业选修学分是否有返回值
            if (TargetXuanXiuPointString==null){
                TargetXuanXiuPointString="0";
            }








            // The year string from the caller labels all three header titles.
            select_year.setText(year+"年学习档案");
            text_ss.setText(year+"年度学习要求");
            tv_courses_title.setText(year+"年所学课程");




            //需修总学分
            String sum_points = String.valueOf(Integer.parseInt(TargetBiXiuPointString)+Integer.parseInt(TargetXuanXiuPointString));
            //判定当前学习总学分
            String sum_all_points = String.valueOf(Double.parseDouble(BiXiuPointString)+Double.parseDouble(XuanXiuPointString));
            //需各项总时间
            String sum_target_time= String.valueOf(DateTools.formatTurnSecond(TargetStudyTimeTimeString,TargetStudyTimeTimeString1));
            //已学总时间

            String sum_now_time= String.valueOf(DateTools.formatTurnSecond(StudyTimeTimeString,StudyTimeTimeString1));

            tv_text.setText(sum_points);
            tv_text_wc.setText(sum_all_points);
            tv_text_two.setText(sum_target_time);
            tv_text_s.setText(sum_now_time);

            text_ok.setText(file.getPassFlag());
            // The course list is loaded for the same year only after the header is filled.
            UserWareList(year);
        }
        else
        {
            noFile();
        }
    }

    /**
     * Sends the same archive request as StudyFile, but for the given year, which the callback then
     * uses for the header labels.
     */
    private void selectFileDo(String year) {
        RequestParams rp = HttpUtil.getRequestParams();
        String filepath = MyTools.getSchoolRequestURL(getString(R.string.LearningProgress));
        rp.put("userId", Peopleid);
        rp.put("year", year);
        HttpUtil.get(filepath, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                SchoolStudyFileEntityOne FilelistTwo = JSON.parseObject(new String(bytes), SchoolStudyFileEntityOne.class);
                String msg = FilelistTwo.getMsg();
                if (msg.equals("1")) {
                    studyFile = FilelistTwo.getList();

                   if(studyFile!=null){
                            // Passes the requested year, not the current one, so the labels match
                            // the chosen year.
                            selectFile(studyFile,year);
                    }
                   else
                   {
                       noFile();
                   }


                } else if (msg.equals("0")) {
                    T.showShort(context, "获取类型异常");
                    noFile();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                noFile();
                T.showShort(context, "转码异常" + throwable);
            }
        });
        // Runs as soon as the request above is queued, before its response arrives, so the course
        // list loads twice per query: here and again from selectFile or noFile in the callback.
        // The two loads can finish in either order; only the one requested last is shown.
        UserWareList(year);
    }


    private void noFile() {
        // Placeholder labels and zero totals, with the pass text set to red, mark a year that has
        // no archive.
        select_year.setText("XXXX年学习档案");
        text_ss.setText("XXXX年度学习要求");
        tv_courses_title.setText("XXXX年所学课程");
        tv_text.setText("0");
        tv_text_wc.setText("0");
        tv_text_two.setText("0");
        tv_text_s.setText("0");
        text_ok.setTextColor(context.getResources().getColor(R.color.school_text_red));
        text_ok.setText("未通过");
        // Requests courses with year "0", so a list left from an earlier year is replaced.
        UserWareList("0");
    }

    /**
     * 已选中课程
     */
    private void UserWareList(final String Ployear) {
        // Each branch of both callbacks dismisses the dialog, except a success whose msg is
        // neither "1" nor "0", or a response superseded by a newer load.
        final int seq = ++wareRequestSeq;
        progressDialog.show();
        RequestParams rp = HttpUtil.getRequestParams();
        String filepath = MyTools.getSchoolRequestURL(getString(R.string.courseList));
        rp.put("userId", Peopleid);
        // The command value "self" is sent with the user id and year to select the user's own
        // course list.
        rp.put("command","self");
        rp.put("year", Ployear);
        HttpUtil.get(filepath, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // For example, if load 1 is still pending when load 2 starts, the counter is 2,
                // and a late reply to load 1 is dropped here.
                if (seq != wareRequestSeq) {
                    return;
                }
                SchoolUserCourseEntityOne userlistone = JSON.parseObject(new String(bytes), SchoolUserCourseEntityOne.class);
                String msg = userlistone.getMsg();
                if (msg.equals("1")) {
                    userList = userlistone.getList();
                    // A non-empty list gets a StudyAdapter through the pull-to-refresh view. Null
                    // or empty lists fall to the no-data row set on the inner ListView.
                    if(userList!=null&&userList.size()>0){
                        progressDialog.dismiss();
                        noDate.setVisibility(View.GONE);
                        Aadapter = new StudyAdapter(context, userList);
                        list.setAdapter(Aadapter);
                        Aadapter.notifyDataSetChanged();
                        // The listener is replaced on each load, so it captures the year of the
                        // list now shown.
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                SchoolUserCourseEntity info = (SchoolUserCourseEntity) parent.getAdapter().getItem(position);
                                // Returns on header rows, whose items are null.
                                if (info == null) {
                                    return;
                                }
                                Intent intent = new Intent(context, SchoolStudyFileDActivity.class);
                                Bundle extras = new Bundle();
                                // The detail screen gets the year as a string extra and the course
                                // under "detail" as a serializable extra.
                                intent.putExtra("year", Ployear);
                                extras.putSerializable("detail", info);
                                intent.putExtras(extras);
                                context.startActivity(intent);
                                // Applied right after startActivity so the new screen slides in
                                // from the right.
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }
                    else {
                        progressDialog.dismiss();
                        // A new NoDateAdapter replaces whatever adapter the list held before.
                        noAapter = new NoDateAdapter(nodate, context);
                        lv.setAdapter(noAapter);
                    }
                } else if (msg.equals("0")) {
                    progressDialog.dismiss();
                    noAapter = new NoDateAdapter(nodate, context);
                    lv.setAdapter(noAapter);
                    T.showShort(context, "获取类型异常");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (seq != wareRequestSeq) {
                    return;
                }
                progressDialog.dismiss();
                noAapter = new NoDateAdapter(nodate, context);
                lv.setAdapter(noAapter);
                T.showShort(context, "转码异常" + throwable);
            }
        });
    }


    //显示菜单
    private void showMenuDialog(ArrayList<String> menus,String title){
        if (mMenuDialog != null) {
            mMenuDialog=null;
        }
        // A fresh dialog is built from the current nameMenus on every open, with this activity as
        // the listener, so a tap comes back to menuSelectedItem.
        mMenuDialog =new MenuDialog<>(context,title,menus,true,false,this);
        mMenuDialog.show();
    }

    //菜单条目点击触发
    @Override
    public void menuSelectedItem(int position) {
        // The position indexes csyear directly, so nameMenus must stay built from csyear in the
        // same order. This only records the choice and relabels the header; nothing is fetched
        // until tv_query is clicked.
        selectedYear = String.valueOf(csyear.get(position));
        select_year.setText(selectedYear + "年学习档案");
    }

    //消除菜单
    private void dismissMenuDialog(){
        if(mMenuDialog != null && mMenuDialog.isShowing()){
            mMenuDialog.dismiss();
            mMenuDialog=null;
        }
    }


    @Override
    public void onClick(View v) {
        // The views are matched by id: back closes the screen, the query button loads the chosen
        // year, and the year label opens the menu.
        switch (v.getId()) {
            case R.id.back:
                    finish();
              break;

            case R.id.isSelect:
                    // selectedYear is set only by menuSelectedItem. If no year was picked from the
                    // menu, it is null and the request goes out with a null year.
                    selectFileDo(selectedYear);
                break;

                //添弹出框
            case R.id.select_year:
                // Opens the year menu, whose positions map to csyear through menuSelectedItem.
                showMenuDialog(nameMenus,"年份选择");
                break;
            default:
                break;
        }
    }
}
