/*
 * Shows a grid of image paths, loading each one through Universal Image Loader from a fixed host
 * prefix plus the path. All cells share one set of display options built in the constructor.
 * setData, clearData and addMoreData all replace the whole list; clearData and addMoreData then
 * refresh the grid.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jf.front.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineGridAdapter extends BaseAdapter{
    private List<String>mDatas;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public MineGridAdapter(Activity activity,List<String> paths){
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        setData(paths);
        imageLoader = ImageLoader.getInstance();
        // The same default drawable is used while loading, for an empty URI and on failure. Memory
        // and disk caching are on and EXIF orientation is applied. RGB_565 decodes at 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_img)
                .showImageForEmptyUri(R.drawable.icon_default_img)
                .showImageOnFail(R.drawable.icon_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * A non-empty list is kept by reference. Null or empty input becomes a new list, so
     * clearData's setData(null) leaves an empty, non-null list.
     */
    public void setData(List<String> paths){
        if(paths != null && paths.size()>0){
            mDatas = paths;
        }else{
            mDatas =  new ArrayList<String>();
        }
    }
    public void clearData(){
        setData(null);
        notifyDataSetChanged();
    }
    /**
     * Replaces the whole data set with paths rather than appending to it. Null or empty input
     * clears the grid.
     */
    public void addMoreData(List<String> paths){
        setData(paths);
        notifyDataSetChanged();
    }
    private boolean isCircle = true;
    public void setIsCircle(boolean isCircle){
        this.isCircle = isCircle;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineGridHolder holder;
        if(convertView == null){
            // Passing parent with attachToRoot false applies the item's XML layout params without
            // adding the view to the grid.
            convertView = layoutInflater.inflate(R.layout.item_img_5, parent, false);
            holder = new MineGridHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivCircle);
            convertView.setTag(holder);
        }else{
            holder = (MineGridHolder)convertView.getTag();
        }
        // The image is requested on every bind, so a recycled cell is pointed at its new path. The
        // default drawable shows until the image arrives.
        imageLoader.displayImage("http://img.example/" + mDatas.get(position), holder.iv,options);
        if(!isCircle){
            return convertView;
        }
        return convertView;
    }

    class MineGridHolder{
        ImageView iv;
    }
}
