/*
 * Feeds a list or grid widget with one image cell per photo entry, loading each picture through
 * Glide from a fixed host prefix joined to the entry's pic path. getView inflates the cell layout
 * only when no recycled view is passed in, and it stores a holder in the view tag so later binds
 * skip the findViewById lookup. The photo list is held by reference. After setPhotos the owner
 * calls notifyDataSetChanged so the widget queries getCount and getView again.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jf.front.R;
import com.jf.front.bean.response.DiscoverResponse;

import java.util.List;

public class DiscoverPhotoAdapter extends BaseAdapter {

    private List<DiscoverResponse.PicNewsUrlEntity> photos;
    private LayoutInflater layoutInflater;
    private Activity activity;

    public void setPhotos(List<DiscoverResponse.PicNewsUrlEntity> photos) {
        this.photos = photos;
    }


    public DiscoverPhotoAdapter(Activity activity, List<DiscoverResponse.PicNewsUrlEntity> photos) {
        this.activity = activity;
        setPhotos(photos);
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id names a slot and not a particular photo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CirclePhotoHolder circlePhotoHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_img_photo, null);
            circlePhotoHolder = new CirclePhotoHolder();
            circlePhotoHolder.imageView = (ImageView) convertView.findViewById(R.id.ivCircle);
            convertView.setTag(circlePhotoHolder);
        } else {
            circlePhotoHolder = (CirclePhotoHolder) convertView.getTag();
        }

        // Glide keeps both the source and the resized image in the disk cache. It shows a request
        // at 10% size first, then the placeholder until the load ends, and centerCrop fills the
        // image view and trims the overflow.
        Glide.with(activity).load("http://images.example/" + photos.get(position).getPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)//加载缩略图
                .placeholder(R.drawable.icon_default_img)//加载默认图
                .centerCrop().into(circlePhotoHolder.imageView);
        return convertView;
    }

    class CirclePhotoHolder {
        ImageView imageView;
    }
}
