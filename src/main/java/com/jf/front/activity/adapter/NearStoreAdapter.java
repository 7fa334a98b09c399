/*
 * Lists nearby stores in a RecyclerView. Each row shows the store picture from the media host, its
 * name, its distance, VIP and promotion badges in colour or grey, and two counters. The display
 * options are built once in the constructor. They set a default image for the loading, empty and
 * failed states and turn on memory and disk caching. A row click passes the store id and its shown
 * distance to an optional listener.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.NearStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NearStoreAdapter extends RecyclerView.Adapter<NearStoreViewHolder> {
    private List<NearStore> mDatas;
    private LayoutInflater layoutInflater;
    private  OnRecyclerItemClickListener itemClickListener;

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public NearStoreAdapter(Context context,List<NearStore> datas) {
        layoutInflater=LayoutInflater.from(context);
        setmDatas(datas);
        imageLoader=ImageLoader.getInstance();
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * Null or empty input gets a new empty list, so mDatas is never null; a non-empty list is kept
     * as the same object.
     */
    public void setmDatas(List<NearStore> datas) {
        if (datas!=null&&datas.size()>0){
            mDatas=datas;
        }else {
            mDatas=new ArrayList<>();
        }
    }
    /**
     * Appends to the current list; a null argument makes addAll throw NullPointerException.
     */
    public void addMoreDatas(List<NearStore> datas){
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public NearStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=layoutInflater.inflate(R.layout.layout_nearby_storelist,parent,false);
        return new NearStoreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NearStoreViewHolder holder, int position) {
        final NearStore nearStore=mDatas.get(position);
        imageLoader.displayImage("http://media.example/"+nearStore.getPic(),holder.ivStorePic,options);
        holder.tvStoreName.setText(nearStore.getName());

        // The distance, VIP and promotion fields are numeric strings, and a null or non-numeric
        // value makes Integer.parseInt throw while binding. Above 1000 metres the distance is
        // shown in km to one decimal: 1234 gives 1.234, round(12.34) = 12, and 12 / 10 = 1.2 km.
        // Exactly 1000 stays "1000 m".
        int distance=Integer.parseInt(nearStore.getJuli());
        if (distance>1000){
            float distanceKm=distance/1000.0F;
            distanceKm=(float) (Math.round(distanceKm*10))/10;
            holder.tvStoreDistance.setText(distanceKm+" km");
        }else{
            holder.tvStoreDistance.setText(distance+" m");
        }
        // Only the value 1 counts as set; any other number picks the grey badge.
        if (Integer.parseInt(nearStore.getIsvip())==1) {
            holder.ivIsVip.setBackgroundResource(R.drawable.bg_store_vip);
        }else {
            holder.ivIsVip.setBackgroundResource(R.drawable.bg_store_vip_gray);
        }
        if (Integer.parseInt(nearStore.getHasprom())==1) {
            holder.tvIsTuan.setBackgroundResource(R.drawable.bg_store_tuan);
        }else{
            holder.tvIsTuan.setBackgroundResource(R.drawable.bg_store_tuan_gray);
        }
        holder.tvStoreMoods.setText(nearStore.getClicks());
        holder.tvStoreLeave.setText(nearStore.getComments());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // The payload joins the store id and the displayed distance text with "<>",
                    // e.g. "42<>1.2 km", so the receiver has to split on that separator.
                    itemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition(),nearStore.getId()+"<>"+holder.tvStoreDistance.getText());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
