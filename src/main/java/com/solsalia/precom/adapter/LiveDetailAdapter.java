/*
 * Binds a list of LiveDetailEntity records to rows of the live_item_one layout and opens a
 * full-screen image or video screen when a row's media is tapped. getView inflates a row or reuses
 * a recycled one, caches the row's child views in a ViewHolder, and turns the entry's posttime
 * into a clock time. It then picks which of the large image, video bubble and text views show,
 * based on contenttype. Addresses that contain "http" are used as given, and any other value is
 * first passed through MyTools.getRequestURL. The class is also a SurfaceTextureListener that
 * prepares a MediaPlayer for the ask field.
 */
package com.solsalia.precom.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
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

public class LiveDetailAdapter extends BaseAdapter implements TextureView.SurfaceTextureListener{
    String user_img;
    String name;
    ImageView chatting_content_iv;
    private Context context;
    private Activity activity;
    /**
     * Created only in onSurfaceTextureAvailable, and stays null until a texture becomes available
     * while the ask field contains ".mp4".
     */
    private MediaPlayer mp;
    /**
     * Read only by onSurfaceTextureAvailable. getView declares its own final local with the same
     * name, so binding a row leaves this field as it was.
     */
    String ask;
    /**
     * Set only when a row is inflated, to position modulo colors.length. For example, position 3
     * gives 3 % 2 = 1.
     */
    int colorPos;
    private Bitmap bitmap;
    LayoutInflater inflater = null;
    DisplayImageOptions imageOptions;
    private int[] colors = new int[]{R.color.baidu, R.color.whites};

    private List<LiveDetailEntity> list;
    /**
     * Rebuilt on each picture tap with exactly one entry, the tapped row's faceImg, and sent to
     * ImageShowActivity as the "infos" extra.
     */
    ArrayList<String> imgsUrl;
    /**
     * The activity is kept apart from context because the shared-element transition in the type 1
     * tap handler needs an Activity. The inflater is created once here and reused for every row.
     */
    public LiveDetailAdapter(List<LiveDetailEntity> list, Context context, String user_img, String name, Activity activity){
        this.list = list;
        this.context = context;
        this.user_img=user_img;
        this.name=name;
        this.activity=activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public LiveDetailEntity getItem(int position) {
        // Returns null for a null or empty list. Otherwise position must be in range, because
        // List.get throws for an index outside it.
        return list != null && list.size() != 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below can reach this row's
        // live_large_image.
        final ViewHolder holder;
        // A new row is inflated and its children are looked up once. A recycled row reuses the
        // holder kept in its tag, which avoids findViewById calls while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            colorPos = position % colors.length;
            convertView = inflater.inflate(R.layout.live_item_one, null);
            holder.live_user_img = (ImageView) convertView.findViewById(R.id.live_user_img);
            holder.live_name = (TextView) convertView.findViewById(R.id.live_name);
            holder.live_time = (TextView) convertView.findViewById(R.id.live_time_s);
            holder.live_content = (TextView) convertView.findViewById(R.id.live_content);
            holder.live_large_image = (ImageView) convertView.findViewById(R.id.live_large_image);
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
            // Posttime must be in "yyyy-MM-dd HH:mm:ss" form. A ParseException is only printed,
            // and date2 then stays null, so the time and date below are left empty.
            date2 = simpleDateFormat2.parse(list.get(position).getPosttime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
        // For a posttime whose time part is 14:07:59, h_m becomes "14:07" and date becomes the day
        // in yyyy-MM-dd form. Both are empty strings if parsing failed.
        String h_m = date2 == null ? "" : simpleDateFormat.format(date2);
        String date = date2 == null ? "" : simpleDateFormat3.format(date2);
        // Only the first row shows the header, which is the date, four spaces, then the username.
        // Every other row hides it, which also clears a header left on a recycled view.
        if (position == 0){
            holder.tv_date_name.setText(date + "    " +list.get(position).getUsername());
            holder.tv_date_name.setVisibility(View.VISIBLE);
        }else {
            holder.tv_date_name.setVisibility(View.GONE);
        }

        holder.tv_time.setText(h_m);
        // These are per-row finals, so each listener keeps the content, image and type of the row
        // it was created for.
        final String ask = list.get(position).getContent();
        final String faceImg = list.get(position).getFaceimg();
        final int contentType = list.get(position).getContenttype();
        // Type 1 is a picture: only the large image shows, loaded by Glide. faceImg must be
        // non-null in this branch because indexOf is called on it.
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
            // In a type 1 row a tap takes the else path. It opens ImageShowActivity with faceImg
            // as the only entry at index 0, and animates live_large_image as the shared element
            // named "mybtn" through the stored activity.
            holder.live_large_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (contentType == 2) {
                    Intent intent = new Intent(context, SurfaceActivity1.class);
                    if (ask.indexOf("http") != -1) {
                        intent.putExtra("mp4", ask);
                    } else {
                        intent.putExtra("mp4", MyTools.getRequestURL(ask));
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    imgsUrl = new ArrayList<String>();
                    imgsUrl.add(faceImg);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("infos", imgsUrl);
                    intent.putExtra("position",0);
                    intent.putExtra("isNews", false);
                    intent.setClass(context, ImageShowActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity,
                            holder.live_large_image, "mybtn");
                    context.startActivity(intent,activityOptions.toBundle());
                }

                }
            });
        }

        // Type 2 is a video. faceImg fills the large image as a preview, the bubble shows, and a
        // tap on either the image or chatting_status_btn opens SurfaceActivity1 with ask's address
        // in the "mp4" extra.
        if (contentType == 2){
            holder.live_large_image.setVisibility(View.VISIBLE);
            holder.bubble.setVisibility(View.VISIBLE);
            holder.live_content.setVisibility(View.GONE);
            if (faceImg.indexOf("http") != -1) {
                Glide.with(context).load(faceImg).into(holder.live_large_image);
            } else {
                Glide.with(context).load(MyTools.getRequestURL(faceImg)).into(holder.live_large_image);
            }
            holder.live_large_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentType == 2){
                        Intent intent = new Intent(context, SurfaceActivity1.class);
                        if (ask.indexOf("http") != -1) {
                            intent.putExtra("mp4", ask);
                        } else {
                            intent.putExtra("mp4", MyTools.getRequestURL(ask));
                        }
                        // context must be an Activity here, because the next line casts it to play
                        // the slide animation. Any other Context throws ClassCastException.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
            holder.chatting_status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SurfaceActivity1.class);
                    if (ask.indexOf("http")!=-1){
                        intent.putExtra("mp4", ask);
                    }else {
                        intent.putExtra("mp4", MyTools.getRequestURL(ask));
                    }
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        
        // Type 0 is plain text: both media views are hidden, and live_content shows ask.
        if (contentType == 0){
            holder.live_large_image.setVisibility(View.GONE);
            holder.bubble.setVisibility(View.GONE);
            holder.live_content.setVisibility(View.VISIBLE);
            holder.live_content.setText(ask);
        }

        // Type 3 shows text and a picture together. Tapping the picture opens ImageShowActivity
        // with faceImg, but without a shared-element transition.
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
                    if (contentType == 2){
                        Intent intent = new Intent(context, SurfaceActivity1.class);
                        if (ask.indexOf("http")!=-1){
                            intent.putExtra("mp4", ask);
                        }else {
                            intent.putExtra("mp4", MyTools.getRequestURL(ask));
                        }
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else {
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

                }
            });
        }
        // A contenttype outside 0 to 3 changes none of the three content views, so they keep
        // whatever visibility the recycled row had.
        return convertView;
    }

    /**
     * Called when a TextureView this adapter listens to has its surface ready. Only when the ask
     * field contains ".mp4" is a MediaPlayer created, given the address (as is if it contains
     * "http", otherwise through MyTools.getRequestURL), bound to a Surface wrapping the texture,
     * and prepared. Prepare runs synchronously and blocks the calling thread until the source is
     * ready. Each of the four caught exceptions is only printed, which leaves mp in whatever state
     * setup reached.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Surface s = new Surface(surface);
        try {
            if (ask.indexOf(".mp4") != -1) {
                mp = new MediaPlayer();
                if (ask.indexOf("http") != -1) {
                    mp.setDataSource(ask);
                } else {
                    mp.setDataSource(MyTools.getRequestURL(ask));
                }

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
     * Returning false tells the TextureView not to release the SurfaceTexture itself, so releasing
     * it is left to its owner. mp is not touched here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Holds one row's child views so a recycled row can be bound again without lookups. It is
     * attached to the row with setTag when the row is inflated.
     */
    public class ViewHolder {
        ImageView live_user_img;
        TextView live_name;
        TextView live_time;
        TextView tv_time;
        TextView tv_date_name;
        TextView live_content;
        ImageView live_large_image;
        ImageView chatting_status_btn;
        RelativeLayout bubble;
        LinearLayout liveItem;
        ImageView iv_line;
        TimelineView view;
    }

}
