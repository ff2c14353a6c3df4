/*
 * Shows the rules of one raffle. When the view is created it reads the raffle id from the host
 * activity's intent and posts it to the raffle-rule endpoint. It then fills the time range, the
 * description text and a two-column prize grid from the JSON reply. The grid adapter reads the
 * shared jieguoPrizeList field on every bind, so replacing that list and calling
 * notifyDataSetChanged is what refreshes the grid. Tapping a prize image opens a centered detail
 * dialog for that list position.
 */
package com.solsalia.precom.activity.choujiang.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.choujiang.FullyGridLayoutManager;
import com.solsalia.precom.activity.choujiang.bean.ChoujianJieguoPrize;
import com.solsalia.precom.activity.choujiang.bean.GuizeBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.RoundImageView;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class Fragment_choujiangguize extends android.support.v4.app.Fragment{
    /**
     * Holds the most recently built prize-detail dialog; each image tap creates a new one and
     * stores it here, and the close icon dismisses whichever dialog this field holds when it is
     * tapped.
     */
    private android.app.Dialog mShareDialog;



    private static final String TEXT_CHAT = "CHAT";

    @BindView(R.id.tv_tiaojian)
    TextView tvTiaojian;
    @BindView(R.id.tv_shijian)
    TextView tvShijian;
    @BindView(R.id.rclv_jiangpin)
    RecyclerView rclvJiangpin;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;

    /**
     * Backs both the prize grid and the detail dialog's position lookups; it starts empty, so the
     * grid shows nothing until a successful reply replaces it.
     */
    List<ChoujianJieguoPrize> jieguoPrizeList=new ArrayList<>();

    /**
     * Last parsed rule response; choujiang resets it to an empty bean at the start of each
     * request.
     */
    GuizeBean guizeBean=new GuizeBean();




    Unbinder unbinder;

    MyHomeRVAdapter1 myHomeRVAdapter1;

    public static Fragment_choujiangguize newInstance(String text){
        Fragment_choujiangguize f = new Fragment_choujiangguize();
        Bundle args = new Bundle();
        args.putString(TEXT_CHAT, text);
        f.setArguments(args);

        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.choujiang_huodongguize, container, false);

        // 初始化控件和数据
        unbinder=ButterKnife.bind(this,view);

        // The raffle id comes from the host activity's intent extra "raffleId"; if that extra is
        // absent this is null.
        String raffleId=getActivity().getIntent().getStringExtra("raffleId");

        // Sets up a two-column vertical grid; the layout manager and adapter are set before
        // choujiang runs so that a reply always has an adapter to notify.
        FullyGridLayoutManager gridLayoutManager2 = new FullyGridLayoutManager(getActivity(),
                2);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rclvJiangpin.setLayoutManager(gridLayoutManager2);
        myHomeRVAdapter1 = new MyHomeRVAdapter1(getActivity());
        rclvJiangpin.setAdapter(myHomeRVAdapter1);

        choujiang(raffleId);

        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
// Unbinder取消绑定，否则会导致内存泄露。
        unbinder.unbind();
    }

    /**
     * Returns the user stored as JSON under the "loginUser" preference, or null when that value is
     * missing, empty or only whitespace.
     */
    public static Userinfo getLoginCustomer(Context context){
        Userinfo customer = null;
        String ukey=SPUtils.get(context).getString("loginUser", "");
        if(StringUtils.isNotBlank(ukey)){
            customer = JSON.parseObject(ukey, Userinfo.class);
        }
        return customer;
    }

    /**
     * Binds each prize to a grid cell; the item count and the cell content both come straight from
     * the outer fragment's jieguoPrizeList, so the grid follows whichever list that field
     * currently holds.
     */
    class MyHomeRVAdapter1 extends RecyclerView.Adapter {

        private Context mContext;

        public MyHomeRVAdapter1(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.choujiang_adapter_gridview_pic1, parent, false);
            MyHomeViewHolder1 vh = new MyHomeViewHolder1(view);

            return vh;
        }

        /**
         * Fills the name and raffle count, then loads the image: a path containing "http" anywhere
         * is loaded as given, and any other path is first passed through MyTools.getRequestURL.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyHomeViewHolder1 vh = (MyHomeViewHolder1) holder;
            vh.tv_name.setText(jieguoPrizeList.get(position).getPrize_name());
            // Appending "" turns the numeric count into a String, so setText shows it as text and
            // does not treat the number as a resource id.
            vh.tv_num.setText(jieguoPrizeList.get(position).getRaffle_num()+"");

            // relative image paths are resolved against the server address
            if(jieguoPrizeList.get(position).getPrize_img().indexOf("http") != -1){
                Glide.with(Fragment_choujiangguize.this).load(jieguoPrizeList.get(position).getPrize_img()).into(vh.iv_pic);
            }else{
                Glide.with(Fragment_choujiangguize.this).load(MyTools.getRequestURL(jieguoPrizeList.get(position).getPrize_img())).into(vh.iv_pic);
            }

            // The listener captures this bind's position; the dialog reads jieguoPrizeList at that
            // index when the image is tapped.
            vh.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initDialog_gengxin(position);
                }
            });

            SetImg.setImage(vh.iv_pic);
            vh.setData(position);

        }

        @Override
        public int getItemCount() {
            return jieguoPrizeList.size();
        }

        public class MyHomeViewHolder1 extends RecyclerView.ViewHolder {

            RoundImageView iv_pic;
            LinearLayout ll_click;
            TextView tv_num;
            TextView tv_name;
            public MyHomeViewHolder1(View itemView) {
                super(itemView);
                iv_pic= (RoundImageView) itemView.findViewById(R.id.iv_pic);
                tv_name=(TextView)itemView.findViewById(R.id.tv_name);
                tv_num=(TextView)itemView.findViewById(R.id.tv_num);
                ll_click=(LinearLayout)itemView.findViewById(R.id.ll_click);
            }

            public void setData(int position) {

            }
        }
    }


    /**
     * Builds a new dialog on every call from the prize at position in jieguoPrizeList, so position
     * must be valid for the current list.
     */
    private void initDialog_gengxin(final int position) {
        mShareDialog = new android.app.Dialog(getActivity(), R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(false);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);

        View view = View.inflate(getActivity(), R.layout.popupwindow_jiangpinxiangxi,	null);

        ImageView iv_guanbi=(ImageView)view.findViewById(R.id.iv_guanbi);
        RoundImageView riv_jiangpin=(RoundImageView)view.findViewById(R.id.riv_jiangpin);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        TextView tv_leixing=(TextView)view.findViewById(R.id.tv_leixing);
        TextView tv_shuliang=(TextView)view.findViewById(R.id.tv_shuliang);
        TextView tv_shuoming=(TextView)view.findViewById(R.id.tv_shuoming);

        tv_title.setText(""+jieguoPrizeList.get(position).getPrize_name());
        // Prize type 0 is labelled physical (实物); every other value is labelled virtual (虚拟).
        if(jieguoPrizeList.get(position).getPrize_type()==0){
            tv_leixing.setText("奖品类型：实物");
        }else{
            tv_leixing.setText("奖品类型：虚拟");
        }


        tv_shuliang.setText("奖品数量："+jieguoPrizeList.get(position).getRaffle_num());

        tv_shuoming.setText("奖品说明："+jieguoPrizeList.get(position).getDescription());

        // Uses the same image-source rule as the grid cell.
        if(jieguoPrizeList.get(position).getPrize_img().indexOf("http") != -1){
            Glide.with(Fragment_choujiangguize.this).load(jieguoPrizeList.get(position).getPrize_img()).into(riv_jiangpin);
        }else{
            Glide.with(Fragment_choujiangguize.this).load(MyTools.getRequestURL(jieguoPrizeList.get(position).getPrize_img())).into(riv_jiangpin);
        }

        // setCancelable(false) means the Back key does not close this dialog, so the close icon is
        // its way out.
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });

        //将属性设置给窗体
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);

        // Sizes the window to wrap its content in both directions.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width =WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(params.width, params.height);
        mShareDialog.show();
    }

    /**
     * Posts raffleId to the endpoint named by the getRaffleRule string resource; the screen
     * changes only in onSuccess.
     */
    private void choujiang(String raffleId){
        guizeBean=new GuizeBean();
        RequestParams params= HttpUtil.getRequestParams();
        String requestURL= MyTools.getRequestURL(getString(R.string.getRaffleRule));
        params.put("raffleId",raffleId);

        HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String message=new String(arg2);
                // tvShijian is null once onDestroyView has unbound the views, so a reply that
                // arrives after that is dropped; blank bodies, "[]" and any body of six characters
                // or fewer (for example "null") are ignored as well.
                if(tvShijian!=null&&StringUtils.isNotBlank(message)&&!message.equals("[]")&&message.length()>6){
                    guizeBean=JSON.parseObject(message,GuizeBean.class);

                    // Joins the start and end times with a hyphen, exactly as the server sent
                    // them.
                    tvShijian.setText(guizeBean.getRaffle().getStart_time()+"-"+guizeBean.getRaffle().getEnd_time());

                    tvShuoming.setText(""+guizeBean.getRaffle().getDescription());

                    // Assigns a new list instead of clearing the old one; because the adapter
                    // reads the field each time, notifyDataSetChanged picks up the new list.
                    jieguoPrizeList=new ArrayList<>();
                    jieguoPrizeList.addAll(guizeBean.getRaffle().getPrize());
                    myHomeRVAdapter1.notifyDataSetChanged();

                }
            }

            // Failures are ignored: no message is shown and the grid keeps whatever items it
            // already had.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }

        });
    }
}
