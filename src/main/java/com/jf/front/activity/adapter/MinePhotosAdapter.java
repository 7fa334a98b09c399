/*
 * Shows a list of photos in a RecyclerView, each drawn through the shared Universal Image Loader
 * with a placeholder. Local files are loaded by file URI and other entries by a fixed media host
 * prefix. Callers change the list through the set, insert and remove methods. Each insert or
 * remove notifies the adapter so only the changed rows are redrawn. A delete-mode flag decides
 * whether rows show their delete icon and which listener callbacks a tap or long press reaches.
 * The row position is resolved only when a click happens.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.response.PhotoResponse;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MinePhotosAdapter extends RecyclerView.Adapter<MinePhotoViewHolder> {
    /**
     * Never null after construction, because setDatas puts in a fresh empty list for null or empty
     * input; getItemCount and the insert methods rely on this.
     */
    private List<PhotoResponse> mDatas;
    private Activity context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Read only while binding. setIsDelete does not notify the adapter, so rows already on screen
     * keep their old delete-icon state until the caller refreshes them.
     */
    private boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public void setOnPhotoLongClickListener(OnPhotoLongClickListener onPhotoLongClickListener) {
        this.onPhotoLongClickListener = onPhotoLongClickListener;
    }

    private OnPhotoLongClickListener onPhotoLongClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public MinePhotosAdapter(Activity context, List<PhotoResponse> datas) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        setDatas(datas);
        imageLoader = ImageLoader.getInstance();
        Drawable placeholder = context.getResources().getDrawable(R.drawable.icon_default_img);
        imageOptions = ImageLoaderHelper.getInstance(context).getDisplayOptions(placeholder);
    }

    /**
     * Free slots under a cap of nine photos, e.g. 4 photos give 5; this is 0 only while the list
     * field is null.
     */
    public int getResidueNum() {
        int num = 0;
        if (mDatas != null) {
            num = 9 - mDatas.size();
        }
        return num;
    }

    /**
     * A non-empty list is kept as the same object, not copied, so later changes the caller makes
     * to it show up here; null or empty gives a new private list.
     */
    public void setDatas(List<PhotoResponse> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas = datas;
        } else {
            mDatas = new ArrayList<>();
        }
    }

    /**
     * Replaces the whole list through setDatas instead of appending to it, then redraws every row.
     */
    public void addMoreDatas(List<PhotoResponse> datas) {
        setDatas(datas);
        notifyDataSetChanged();
    }

    /**
     * Each path is inserted at index 0 in turn, so the batch ends up reversed at the top: adding
     * [a, b] to [x] gives [b, a, x]. The file flag makes binding load each entry by file URI.
     */
    public void addMoreData(List<String> datas) {
        for (int i = 0; i < datas.size(); i++) {
            PhotoResponse photo = new PhotoResponse();
            photo.setUrl(datas.get(i));
            photo.setIsFromFile(true);
            mDatas.add(0, photo);
            notifyItemInserted(0);
        }
    }

    public void insertData(PhotoResponse photo) {
        insertData(photo, 0);
    }

    public void insertData(String path) {
        PhotoResponse photo = new PhotoResponse();
        photo.setIsFromFile(true);
        photo.setUrl(path);
        insertData(photo);
    }

    public void insertData(PhotoResponse photo, int pos) {
        mDatas.add(pos, photo);
        notifyItemInserted(pos);
    }

    @Override
    public MinePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.mine_photos_item, parent, false);
        return new MinePhotoViewHolder(itemView);
    }

    /**
     * Items not in the list (-1) are left in place.
     */
    public void removePhoto(PhotoResponse photoResponse) {
        int pos = mDatas.indexOf(photoResponse);
        Log.i("lx", "pos==" + pos);
        if (pos >= 0) {
            mDatas.remove(pos);
            notifyItemRemoved(pos);
        }
    }


    /**
     * An out-of-range position makes List.remove throw IndexOutOfBoundsException before the
     * adapter is notified.
     */
    public void removePhoto(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public void onBindViewHolder(final MinePhotoViewHolder holder, int position) {
        final PhotoResponse photo = mDatas.get(position);
        // Entries flagged as from a file are shown from their device path; the others are treated
        // as a path relative to the media host.
        if (photo.isFromFile()) {
            // 加载本地图片
            imageLoader.displayImage("file://" + photo.getUrl(), holder.ivMinePhotos, imageOptions);
        } else {
            imageLoader.displayImage("http://media.example/" + photo.getUrl(), holder.ivMinePhotos, imageOptions);
        }
        if (isDelete) {
            holder.img_delete.setVisibility(View.VISIBLE);
        } else {
            holder.img_delete.setVisibility(View.GONE);
        }
        Trace.i("app1130", "minephotoadapter   position  " + position + "------url-http://media.example/" + photo.getUrl());
        // The listeners capture the holder and call getLayoutPosition only when they fire. The
        // reported position therefore reflects inserts and removals made after this row was bound.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoLongClickListener != null) {
                    onPhotoLongClickListener.onDeletePhoto(photo, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoLongClickListener != null) {
                    if (isDelete) {
                        onPhotoLongClickListener.onImgClick(photo, holder.getLayoutPosition());
                    }
                }
            }
        });
        // Returns true, consuming the press, whenever a long-press listener is set. This holds
        // even in delete mode, where the callback is not forwarded.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isOnLongClick = false;
                if (onPhotoLongClickListener != null) {
                    if (!isDelete) {
                        onPhotoLongClickListener.onLongClick(photo, holder.getLayoutPosition());
                    }
                    isOnLongClick = true;
                }
                return isOnLongClick;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the raw url strings in list order, without the prefix added during binding, so local
     * paths and host-relative paths are mixed.
     */
    public ArrayList<String> getPhotoPaths() {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            PhotoResponse photoResponse = mDatas.get(i);
            photos.add(photoResponse.getUrl());
        }
        return photos;
    }

    public interface OnPhotoLongClickListener {
        void onLongClick(PhotoResponse photoResponse, int position);

        void onDeletePhoto(PhotoResponse photoResponse, int position);

        void onImgClick(PhotoResponse photoResponse, int position);
    }
}
