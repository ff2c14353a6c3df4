/*
 * Binds a list of ExcListEntity records to RecyclerView rows inflated from R.layout.excitem, one
 * row per list element. onCreateViewHolder builds an ExcIteArticleViewHolder, which looks up the
 * row's views once and forwards row taps to the listener given through setOnItemClickListener.
 * onBindViewHolder then fills those views from the record at that position. The delivery type
 * decides which address labels and status images a row shows, and every text field falls back to a
 * fixed placeholder when its value is null or blank. The listener is handed over when a holder is
 * created, so setting it later does not reach holders that already exist.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.solsalia.precom.entity.ExcItemEntity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExcItemAdapter extends RecyclerView.Adapter<ExcItemAdapter.ExcIteArticleViewHolder> {
    /**
     * Null until setHeaderView is called; the view holder constructor compares it by reference
     * with each newly inflated row.
     */
    private View mHeaderView;
    private Context context;
    /**
     * Held by reference rather than copied, so onBindViewHolder and getItemCount read the caller's
     * list directly and see its changes after a notify call.
     */
    List<ExcItemEntity.ExcListEntity> articleList;
    private LayoutInflater mLayoutInflater;

    public ExcItemAdapter(Context context, List<ExcItemEntity.ExcListEntity> articleList) {
        this.context = context;
        this.articleList = articleList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The header view is only kept: no row shows it and getItemCount stays articleList.size(), so
     * a data change is reported rather than a row inserted at 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    /**
     * Read only in onCreateViewHolder and stored in each new holder, not looked up again at tap
     * time.
     */
    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ExcIteArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View v = mLayoutInflater.inflate(R.layout.excitem, parent, false);
        ExcIteArticleViewHolder viewHolder = new ExcIteArticleViewHolder(v, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExcIteArticleViewHolder holder, int position) {
        // The position indexes articleList directly, since getItemCount counts no header row.
        ExcItemEntity.ExcListEntity info = articleList.get(position);
        String goodname = info.getGoodsname();
        int bpnum = info.getBpnum();
        int exctype = info.getExctype();
        int  excstatus  = info.getExcstatus();
        String username = info.getUsername();
        String telphone = info.getTelphone();
        info.getExcnum();
        String bptime = info.getBptime();
        String excaddr = info.getExcaddr();
        String exczipc = info.getExczipc();
        // The count is shown as plain decimal text, so a bpnum of 250 becomes "250".
        String shopNum = String.valueOf(bpnum);
        holder.shop_price.setText(shopNum);
        // Type 0 hides both the zip code and tracking views and type 1 shows the zip code. Each
        // branch sets visibility explicitly because rows are recycled, and a view hidden for one
        // record must be shown again for another.
        if(exctype==0){
            //自提
            holder.tv_exczipc.setVisibility(View.GONE);
            holder.tv_danhao.setVisibility(View.GONE);
            holder.tv_exctype.setText("领取方式: 用户自提");
            // isNotBlank is false for null, empty and whitespace-only text, so an address of "  "
            // also gets the placeholder.
            if ((excaddr != null) &&StringUtils.isNotBlank(excaddr)) {
                holder.tv_excaddr.setText("自提地址: " + excaddr);
            } else {
                holder.tv_excaddr.setText("自提地址: " + "暂无信息");
            }
            // Only status values 0 and 1 pick one of this type's two drawables.
            if(excstatus==0){
                holder.iv_excstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.excstatus_no));
            }else if(excstatus==1){
                holder.iv_excstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.excstatus_ok));
            }
        }else if(exctype==1){
            //配送
            holder.tv_exczipc.setVisibility(View.VISIBLE);
            holder.tv_danhao.setVisibility(View.GONE);
            holder.tv_exctype.setText("领取方式: 快递到付");
            if ((excaddr != null) &&StringUtils.isNotBlank(excaddr)) {
                holder.tv_excaddr.setText("地址: " + excaddr);
            } else {
                holder.tv_excaddr.setText("地址: " + "暂无信息");
            }
            if((exczipc != null) &&StringUtils.isNotBlank(exczipc)){
                holder.tv_exczipc.setText("邮编: " + exczipc);
            }else{
                holder.tv_exczipc.setText("邮编: " + "暂无信息");
            }
            // Delivery rows use their own pair of status drawables for the same 0 and 1 values.
            if(excstatus==0){
                holder.iv_excstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.excfahuo_no));
            }else if(excstatus==1){
                holder.iv_excstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.excfahuo_ok));
            }
        }
        // The goods name and time are shown bare, while the user name and phone get a label
        // prefix.
        if ((goodname != null) &&StringUtils.isNotBlank(goodname)) {
            holder.shop_name.setText(goodname);
        } else {
            holder.shop_name.setText("暂无商品名称信息");
        }
        if ((username != null) &&StringUtils.isNotBlank(username)) {
            holder.tv_username.setText("姓名: " + username);
        } else {
            holder.tv_username.setText("姓名: " + "暂无信息");
        }
        if ((telphone != null) &&StringUtils.isNotBlank(telphone)) {
            holder.tv_telphone.setText("电话: " + telphone);
        } else {
            holder.tv_telphone.setText("电话: " + "暂无信息");
        }
        if ((bptime != null) &&StringUtils.isNotBlank(bptime)) {
            holder.tv_time.setText(bptime);
        } else {
            holder.tv_time.setText("暂无信息" );
        }

    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    /**
     * Being an inner class, it reads the adapter's mHeaderView. It keeps the row's child views so
     * that binding skips findViewById.
     */
    class ExcIteArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView shop_name, shop_price,tv_exctype,tv_username,tv_telphone,tv_exczipc,tv_excaddr,tv_danhao,tv_time;
        private MyItemClickListener mListener;
        ImageView iv_excstatus;

        public ExcIteArticleViewHolder(View view, MyItemClickListener listener) {
            super(view);
            // A row that is the header view skips the view lookup and click wiring, which leaves
            // every field and the listener null.
            if (view == mHeaderView) {
                return;
            }
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            shop_price = (TextView) view.findViewById(R.id.shop_price);
            tv_exctype = (TextView) view.findViewById(R.id.tv_exctype);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            tv_telphone = (TextView) view.findViewById(R.id.tv_telphone);
            tv_exczipc = (TextView) view.findViewById(R.id.tv_exczipc);
            tv_excaddr = (TextView) view.findViewById(R.id.tv_excaddr);
            tv_danhao = (TextView) view.findViewById(R.id.tv_danhao);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_excstatus = (ImageView) view.findViewById(R.id.iv_excstatus);
            this.mListener = listener;
            // The whole row is the click target, not a single child view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is read at tap time from the holder rather than saved at bind time.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
