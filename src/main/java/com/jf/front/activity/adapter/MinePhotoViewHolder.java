/*
 * Holds a RecyclerView row's rounded photo view and its delete icon, both looked up once when the
 * row is created so binding code can use them without repeated lookups.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jf.front.R;
import com.jf.front.widget.RoundedImageView;

class MinePhotoViewHolder extends RecyclerView.ViewHolder {
    RoundedImageView ivMinePhotos;
    ImageView img_delete;
    public MinePhotoViewHolder(View itemView) {
        super(itemView);
        ivMinePhotos = (RoundedImageView)itemView.findViewById(R.id.ivMinePhotos);
        img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
    }
}
