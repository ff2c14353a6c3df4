/*
 * Binds a list of LiveDetailEntity records to live_item_one rows for a list view. getView inflates
 * a row or recycles it with its ViewHolder, shows posttime's clock time on every row and the date
 * on the first row only, and then chooses a text, picture, text-with-picture or video layout by
 * contenttype. Picture taps open ImageShowActivity with that single image. Taps on a video's
 * chatting_status_btn open SurfaceActivity1. The class is also a SurfaceTextureListener that
 * prepares a MediaPlayer for the ask field.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.activity.SurfaceActivity1;
import com.solsalia.precom.entity.LiveDetailEntity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.view.TimelineView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveDetailAdapter_zbandpic extends BaseAdapter implements TextureView.SurfaceTextureListener{
    String user_img;
    String name;
    ImageView chatting_content_iv;
    private Context context;
    private MediaPlayer mp;
    /**
     * Read only by onSurfaceTextureAvailable, because getView's final local of the same name
     * shadows it.
     */
    String ask;
    /**
     * Set to position % 2 when a row is inflated. For example, position 4 gives 0.
     */
    int colorPos;
    private Bitmap bitmap;
    LayoutInflater inflater = null;
    DisplayImageOptions imageOptions;
    private int[] colors = new int[]{R.color.baidu, R.color.whites};
    private List<LiveDetailEntity> list;
    /**
     * Rebuilt on each picture tap so it holds only the tapped faceImg, which is passed as the
     * "infos" extra.
     */
    ArrayList<String> imgsUrl;
    /**
     * No Activity is stored, so none of the taps here can run a shared-element transition. The
     * inflater is created once from context.
     */
    public LiveDetailAdapter_zbandpic(List<LiveDetailEntity> list, Context context, String user_img, String name){
        this.list = list;
        this.context = context;
        this.user_img=user_img;
        this.name=name;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public LiveDetailEntity getItem(int position) {
        // Null for a null or empty list. Otherwise List.get throws for an out-of-range position.
        return list != null && list.size() != 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Children are looked up only when a row is first inflated. Recycled rows take the holder
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            colorPos = position % colors.length;
            convertView = inflater.inflate(R.layout.live_item_one, null);
            holder.live_user_img = (ImageView) convertView.findViewById(R.id.live_user_img);
            holder.live_name = (TextView) convertView.findViewById(R.id.live_name);
            holder.live_time = (TextView) convertView.findViewById(R.id.live_time_s);
            holder.live_content = (TextView) convertView.findViewById(R.id.live_content);
            holder.live_large_image = (ImageView) convertView.findViewById(R.id.live_large_image);
            holder.chatting_content_iv = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
            holder.chatting_status_btn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
            holder.liveItem = (LinearLayout) convertView.findViewById(R.id.ll_liveItem);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_date_name = (TextView) convertView.findViewById(R.id.tv_date_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = null;
        try {
            // Posttime must match "yyyy-MM-dd HH:mm:ss". A ParseException only prints its trace
            // and leaves date2 null, so the time and date below are left empty.
            date2 = simpleDateFormat2.parse(list.get(position).getPosttime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        String h_m = date2 == null ? "" : simpleDateFormat.format(date2);
        String date = date2 == null ? "" : simpleDateFormat3.format(date2);
        // The first row shows only the date, with no username. Other rows hide the header, which
        // also clears one left on a recycled view.
        if (position == 0){
            holder.tv_date_name.setText(date);
            holder.tv_date_name.setVisibility(View.VISIBLE);
        }else {
            holder.tv_date_name.setVisibility(View.GONE);
        }

        holder.tv_time.setText(h_m);
        final String ask = list.get(position).getContent();
        final String faceImg = list.get(position).getFaceimg();
        final int contentType = list.get(position).getContenttype();
        // Type 1 is a picture. faceImg must be non-null, since indexOf runs on it, and a tap opens
        // ImageShowActivity at index 0 of a one-item list.
        if (contentType == 1) {
            holder.live_large_image.setVisibility(View.VISIBLE);
            holder.bubble.setVisibility(View.GONE);
            holder.live_content.setVisibility(View.GONE);
            if (faceImg.indexOf("http") != -1) {
                Glide.with(context)
                        .load(faceImg)
                        .into(holder.live_large_image);
            } else {
                Glide.with(context)
                        .load(MyTools.getRequestURL(faceImg))
                        .into(holder.live_large_image);
            }
            holder.live_large_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgsUrl = new ArrayList<String>();
                    imgsUrl.add(faceImg);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrl);
                    intent.putExtra("position",0);
                    intent.putExtra("isNews", false);
                    intent.setClass(context, ImageShowActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // Type 2 shows only the bubble. Glide still loads the preview into live_large_image even
        // though that view is hidden.
        if (contentType == 2) {
            holder.live_large_image.setVisibility(View.GONE);
            holder.bubble.setVisibility(View.VISIBLE);
            holder.live_content.setVisibility(View.GONE);
            if (faceImg.indexOf("http") != -1) {
                Glide.with(context).load(faceImg).into(holder.live_large_image);
            } else {
                Glide.with(context).load(MyTools.getRequestURL(faceImg)).into(holder.live_large_image);
            }
            holder.chatting_status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SurfaceActivity1.class);
                    // The address always goes through MyTools.getRequestURL, even when ask already
                    // contains "http".
                    intent.putExtra("mp4", MyTools.getRequestURL(ask));
                    // The slide animation that follows casts context to Activity, so a different
                    // Context throws ClassCastException on this tap.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        
        // Type 0 hides both media views and shows ask as text.
        if (contentType == 0){
            holder.live_large_image.setVisibility(View.GONE);
            holder.bubble.setVisibility(View.GONE);
            holder.live_content.setVisibility(View.VISIBLE);
            holder.live_content.setText(ask);
        }

        // Type 3 shows ask together with the faceImg picture. Tapping the picture opens the same
        // single-image viewer as type 1.
        if (contentType == 3){
            holder.live_large_image.setVisibility(View.VISIBLE);
            holder.bubble.setVisibility(View.GONE);
            holder.live_content.setVisibility(View.VISIBLE);
            holder.live_content.setText(ask);
            if (faceImg.indexOf("http") != -1) {
                Glide.with(context)
                        .load(faceImg)
                        .into(holder.live_large_image);
            } else {
                Glide.with(context)
                        .load(MyTools.getRequestURL(faceImg))
                        .into(holder.live_large_image);
            }
            holder.live_large_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgsUrl = new ArrayList<String>();
                    imgsUrl.add(faceImg);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrl);
                    intent.putExtra("position",0);
                    intent.putExtra("isNews", false);
                    intent.setClass(context, ImageShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
        }
        // A contenttype outside 0 to 3 changes none of the content views, so a recycled row keeps
        // its previous layout.
        return convertView;
    }

    /**
     * When the ask field contains ".mp4", this creates a MediaPlayer, passes ask through
     * MyTools.getRequestURL, binds the player to a Surface around the new texture, and prepares it
     * synchronously on the calling thread. The caught exceptions are only printed.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Surface s = new Surface(surface);
        try {
            if (ask.indexOf(".mp4") != -1) {
                mp = new MediaPlayer();
                mp.setDataSource(MyTools.getRequestURL(ask));
                mp.setSurface(s);
                mp.prepare();

                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to its owner rather than the
     * TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Caches a row's child views. It is stored with setTag when the row is inflated and read back
     * with getTag for recycled rows.
     */
    public class ViewHolder {
        ImageView live_user_img;
        TextView live_name;
        TextView live_time;
        TextView tv_time;
        TextView tv_date_name;
        TextView live_content;
        ImageView live_large_image;
        ImageView chatting_content_iv;
        ImageView chatting_status_btn;
        RelativeLayout bubble;
        LinearLayout liveItem;
        ImageView iv_line;
        TimelineView view;
    }

}
