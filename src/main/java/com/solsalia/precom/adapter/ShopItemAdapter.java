/*
 * Binds ShopListEntity items to shop_list_item cards in a RecyclerView. Each card shows an image
 * loaded with Glide, a name, the excbp value and a fl_guang overlay. Clicks are caught by each
 * view holder and passed on, with the row position, to the MyItemClickListener that was set when
 * the holder was created. A header view can be stored, but it adds no row and holds no data.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.ShopItemEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SetImg;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ShopItemArticleViewHolder> {

    List<ShopItemEntity.ShopListEntity> articleList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Each holder copies this listener when it is created. A listener set later reaches only
     * holders created afterwards.
     */
    private MyItemClickListener mItemClickListener;

    public ShopItemAdapter(Context context, List<ShopItemEntity.ShopListEntity> articleList) {
        this.context = context;
        this.articleList = articleList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }




    private View mHeaderView;

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header view is only kept: no row shows it and the item count comes from articleList
        // alone, so a data change is reported rather than a row inserted at 0.
        notifyDataSetChanged();
    }



    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ShopItemArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = mLayoutInflater.inflate(R.layout.shop_list_item, parent, false);
        return new ShopItemArticleViewHolder(root, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ShopItemArticleViewHolder holder, int position) {
        ShopItemEntity.ShopListEntity data = articleList.get(position);
        String headimg = data.getHeadimg();
        String goodsname = data.getGoodsname();
        String excbp = String.valueOf(data.getExcbp());
        int surnum = data.getSurnum();
        data.getId();

        String[] title = null;

        // A comma-separated headimg loads only its first part. For example, "p1.jpg,p2.jpg"
        // becomes the fixed site root joined with "p1.jpg" by MyTools.getAppendString. The "http"
        // test checks the whole string, so a single full URL is loaded unchanged. For one part,
        // title[0] equals headimg, so both branches load the same path.
        if(headimg != null && StringUtils.isNotBlank(headimg)){
            title = headimg.split(",");
            if (title.length> 1){
                if(headimg.indexOf("http")!=-1){
                    Glide.with(context).load(title[0]).into(holder.rcvBlind_Photo);
                }else {
                    headimg = MyTools.getAppendString("https://www.newsapp.example", title[0]);
                    Glide.with(context).load(headimg).into(holder.rcvBlind_Photo);
                }
            }else {
                if(headimg.indexOf("http")!=-1){
                    Glide.with(context).load(headimg).into(holder.rcvBlind_Photo);
                }else {
                    headimg = MyTools.getAppendString("https://www.newsapp.example", headimg);
                    Glide.with(context).load(headimg).into(holder.rcvBlind_Photo);
                }
            }
        }

        if(goodsname != null && StringUtils.isNotBlank(goodsname)){
            holder.rcvBlind_name.setText(goodsname);
        }else {
            holder.rcvBlind_name.setText("暂无商品名称信息");
        }

        // Values of zero or below show "0". For example, -3 is shown as "0", while a positive
        // value is shown as String.valueOf renders it.
        if(data.getExcbp() > 0){
            holder.rcvBlind_num.setText(excbp);
        }else {
            holder.rcvBlind_num.setText("0");
        }

        // The overlay appears only when surnum is 0 or negative. It is set in both branches so a
        // recycled card does not keep the previous item's state.
        if(surnum > 0){
            holder.fl_guang.setVisibility(View.GONE);
        }else {
            holder.fl_guang.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {

        // articleList must be non-null; there is no null guard here.
        return articleList.size();
    }


    /**
     * An inner, non-static class, so the constructor can read the adapter's mHeaderView and
     * context.
     */
    class ShopItemArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView rcvBlind_Photo;
        TextView rcvBlind_name;
        TextView rcvBlind_num;
        FrameLayout fl_guang;
        private MyItemClickListener mListener;

        public ShopItemArticleViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);

            // If the row view is the stored header, the holder keeps null fields and gets no click
            // listener.
            if (itemView == mHeaderView) {
                return;
            }
            rcvBlind_Photo = (ImageView) itemView.findViewById(R.id.rcv_article_photo);
            rcvBlind_name = (TextView) itemView.findViewById(R.id.shop_name);
            rcvBlind_num = (TextView) itemView.findViewById(R.id.shop_price);
            fl_guang = (FrameLayout) itemView.findViewById(R.id.fl_guang);

            SetImg.setTextColor(context,rcvBlind_num);
            this.mListener = listener;
            SetImg.setImage(rcvBlind_Photo);
            SetImg.setTextColor(context,rcvBlind_num);
            // The whole card is the click target, not only the image or text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // getPosition() is read when the click happens, so the position reflects where the
                // holder sits at that moment, not where it was bound.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Callers implement this interface to receive the clicked card's view and position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);

    }
}
