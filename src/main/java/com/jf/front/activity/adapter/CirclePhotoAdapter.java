/*
 * Supplies one image cell per CirclePhoto to a list or grid view and loads each picture with
 * Glide. Recycled cells are reused through a holder kept in the view's tag. The photo list can be
 * swapped through setPhotos.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jf.front.R;
import com.jf.front.bean.response.CirclePhoto;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 圈子动态配图
 */
public class CirclePhotoAdapter extends BaseAdapter {

    class CirclePhotoHolder {
        ImageView imageView;
    }

    private Context c;
    private List<CirclePhoto> photos;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the view; the list must not be null, because getCount reads its size.
     */
    public void setPhotos(List<CirclePhoto> photos) {
        this.photos = photos;
    }

    public CirclePhotoAdapter(Context c, List<CirclePhoto> photos) {
        this.c = c;
        setPhotos(photos);
        layoutInflater = LayoutInflater.from(c);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(c);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CirclePhotoHolder holder;
        // Only a freshly inflated cell looks up its ImageView; a recycled cell already carries its
        // holder in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_img_photo, null);
            holder = new CirclePhotoHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.ivCircle);
            view.setTag(holder);
        } else {
            holder = (CirclePhotoHolder) view.getTag();
        }
        // A thumbnail at one tenth of the size shows first and the placeholder covers the load, so
        // a recycled cell does not keep showing the previous photo while the new one loads.
        Glide.with(c)
                .load("http://media.example/" + photos.get(i).getPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .placeholder(R.drawable.icon_default_img)
                .centerCrop()
                .into(holder.imageView);
        return view;
    }
}
