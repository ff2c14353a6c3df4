/*
 * Shows an array of image paths in a grid, one cell per array entry, and opens ImageShowActivity
 * when a cell is tapped. The constructor builds imgsUrl from the non-blank entries, dropping a
 * leading "/smallimg", and that list is passed to the activity. getView loads each cell from the
 * raw entry: as is when it contains "http", and through MyTools.getRequestURL otherwise. The tap
 * handler turns the grid position into an index within imgsUrl, so the activity opens on the
 * tapped picture.
 */
package com.solsalia.precom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private String[] heatimg;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    ArrayList<String> imgsUrl = new ArrayList<String>();
    LayoutInflater inflater = null;

    public ImageAdapter(Context c, String[] text) {
        mContext = c;
        this.heatimg = text;
        options = Options.getListOptions();
        inflater = LayoutInflater.from(c);
        // A null array throws here, while null and whitespace-only entries are skipped.
        for (String s : heatimg) {
            if (s != null && s.trim().length() != 0) {
                // substring(9) drops exactly the nine characters of "/smallimg", so
                // "/smallimg/a.jpg" becomes "/a.jpg".
                if (s.startsWith("/smallimg")) {
                    imgsUrl.add(s.substring(9));
                } else {
                    imgsUrl.add(s);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The count includes null and blank entries, which imgsUrl skips, so a tap converts its
        // grid position into an index in imgsUrl.
        return heatimg.length;
    }

    @Override
    public String getItem(int arg0) {
        return heatimg[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item2, null);
            holder = new ViewHolder();
            holder.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only null gets the bg drawable; a blank but non-null entry still goes to the image
        // loader.
        if (heatimg[position] != null) {
            if (heatimg[position].indexOf("http") != -1) {
                imageLoader.displayImage(heatimg[position], holder.id_item_image, options);
            } else {
                imageLoader.displayImage(MyTools.getRequestURL(heatimg[position]), holder.id_item_image, options);
            }
        } else {
            holder.id_item_image.setImageResource(R.drawable.bg);
        }
        // A new listener is set on every bind, so a recycled cell captures its current final
        // position rather than the one it was first shown at.
        holder.id_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("infos", imgsUrl);
                // This converts the grid position, which indexes heatimg, into an index in the
                // filtered imgsUrl list.
                int index = 0;
                // For entries {"a", null, " ", "b"}, a tap at position 3 counts only "a" before
                // it, which gives index 1, the slot holding "b" in imgsUrl.
                for (int i = 0; i < position; i++) {
                    if (heatimg[i] != null && heatimg[i].trim().length() != 0) {
                        index++;
                    }
                }
                intent.putExtra("position", index);
                intent.setClass(mContext, ImageShowActivity.class);
                // NEW_TASK lets the start succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView id_item_image;
    }

}
