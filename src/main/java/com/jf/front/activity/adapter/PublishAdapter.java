/*
 * Backs an image picker that mixes image entries with an add tile in one RecyclerView; each
 * entry's type chooses its layout and holder. Images with source 1 load from their path as given.
 * Once shown, they are copied into a fixed cache directory and the copy's path is stored on the
 * entry. Other images load from local file paths. The add tile hides once the list holds ten
 * entries. A delete flag shows a delete icon on each image and lets a tap on the image report it.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.bean.PublishImg;
import com.jf.front.bean.PublishImgType;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.FileUtils;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PublishImg> mDatas;
    private LayoutInflater layoutInflater;
    private Activity context;
    private OnAddPublishImgListener addPublishImgListener;
    private OnRecyclerItemListener onRecyclerItemListener;
    /**
     * setIsDelete does not notify the adapter, so callers must refresh the rows to show or hide
     * the delete icons.
     */
    private boolean isDelete = false;
    /**
     * Recomputed from the list size every time the add tile is bound, which overwrites any value
     * set through setIsAdd.
     */
    private boolean isAdd = true;

    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;


    public PublishAdapter(Activity context, List<PublishImg> datas) {
        layoutInflater = LayoutInflater.from(context);
        setData(datas);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(context);
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener onRecyclerItemListener) {
        this.onRecyclerItemListener = onRecyclerItemListener;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setAddPublishImgListener(OnAddPublishImgListener addPublishImgListener) {
        this.addPublishImgListener = addPublishImgListener;
    }

    public void setData(List<PublishImg> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas = datas;
        } else {
            mDatas = new ArrayList<>();
        }
    }

    /**
     * Nine slots plus one, minus all entries held (the add tile included), e.g. 3 entries give 7.
     */
    public int getCount() {
        return 9 - mDatas.size() + 1;
    }

    public void insertData(PublishImg publishImg) {
        insertData(publishImg, 0);
    }

    /**
     * Position 100 is a marker that means insert before the current last entry, e.g. [a, b, add]
     * becomes [a, b, new, add]. That branch needs a non-empty list, because size - 1 is -1 on an
     * empty one and add throws. It redraws every row so the add tile checks its visibility again.
     */
    public void insertData(PublishImg publishImg, int pos) {
        if (pos == 100) {
            mDatas.add(mDatas.size() - 1, publishImg);
            notifyDataSetChanged();
        } else {
            mDatas.add(pos, publishImg);
            notifyItemInserted(pos);
        }

    }

    /**
     * The full refresh after notifyItemRemoved rebinds every row. That reruns the add tile's size
     * check, so the tile reappears once the list drops below ten entries.
     */
    public void removeData(int pos) {
        mDatas.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    /**
     * The entry's own type is the view type, so every entry must be TYPE_ADD or TYPE_PATH; any
     * other value makes onCreateViewHolder return null.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == PublishImgType.TYPE_ADD) {
            View itemView = layoutInflater.inflate(R.layout.add_img, null);
            holder = new AddViewHolder(itemView);
        } else if (viewType == PublishImgType.TYPE_PATH) {
            View itemView = layoutInflater.inflate(R.layout.selector_img, null);
            holder = new PublishViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PublishImg publishImg = mDatas.get(position);
        if (publishImg.getType() == PublishImgType.TYPE_ADD) {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            // Ten entries means nine images plus this tile, so 10 hides the tile and 9 shows it.
            if (mDatas.size() >= 10) {
                isAdd = false;
            } else {
                isAdd = true;
            }
            if (!isAdd) {
                viewHolder.layoutAddImg.setVisibility(View.GONE);
            } else {
                viewHolder.layoutAddImg.setVisibility(View.VISIBLE);
            }
            viewHolder.layoutAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addPublishImgListener != null) {
                        addPublishImgListener.OnAddImg();
                    }
                }
            });

        }
        // 图片
        else if (publishImg.getType() == PublishImgType.TYPE_PATH) {
            final PublishViewHolder viewHolder = (PublishViewHolder) holder;
            if (isDelete) {
                viewHolder.img_delete.setVisibility(View.VISIBLE);
                setMargin(viewHolder.img_publish, 10);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
                setMargin(viewHolder.img_publish, 10);
            }
            // Source 1 paths go to the loader unchanged as a full URI. The cache file name is
            // taken from the last "/" onward, slash included, and a path without "/" makes
            // substring throw.
            if (publishImg.getIsFrom() == 1) {
                final String path = publishImg.getPath().substring(
                        publishImg.getPath().lastIndexOf("/"),
                        publishImg.getPath().length());
                Log.e("lx", "path===" + path);
                imageLoader.displayImage(publishImg.getPath(), viewHolder.img_publish, loaderHelper.getDisplayOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    // After display, the image is loaded again synchronously and written into the
                    // cache directory under that name. The copy's path then becomes the net path
                    // that getCacheFiles and deleteFile read.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        //把本地图片 复制到缓存
                        FileUtils.bitmapToFile(imageLoader.loadImageSync(publishImg.getPath()), "/mnt/sdcard/com.jf.front/cache/img/" + path);

                        //设置图片路径
                        publishImg.setNetPath("/mnt/sdcard/com.jf.front/cache/img/" + path);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                //加载本地图片
                imageLoader.displayImage("file://" + publishImg.getPath(), viewHolder.img_publish, loaderHelper.getDisplayOptions());
            }
            // Both the delete icon and the image report through onItemClick, with the position
            // read at click time. The image tap is reported only in delete mode.
            viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemListener != null) {
                        onRecyclerItemListener.onItemClick(holder.itemView, holder.getLayoutPosition(), publishImg);
                    }

                }
            });

            viewHolder.img_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerItemListener != null) {
                        if (isDelete) {
                            onRecyclerItemListener.onItemClick(holder.itemView, holder.getLayoutPosition(), publishImg);
                        }
                    }

                }
            });

            // The long press is consumed only when a listener is set, and it reports the position
            // without the entry.
            viewHolder.img_publish.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onRecyclerItemListener != null) {
                        onRecyclerItemListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Sets the same pixel margin on all four sides and requests a new layout; if the view's layout
     * params are not margin params, the cast throws ClassCastException.
     */
    public void setMargin(View v, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        v.requestLayout();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Collects only image entries, in list order, so the add tile is never included.
     */
    public List<String> getAllPath() {
        List<String> path = new ArrayList<>();
        for (PublishImg publishImg : mDatas) {
            if (publishImg.getType() == PublishImgType.TYPE_PATH) {
                path.add(publishImg.getPath());
            }
        }
        return path;
    }

    /**
     * Deletes the file when some entry's net path equals its path and the file exists; entries
     * with an empty net path are skipped. After the first delete, exists() is false, so later
     * matches do nothing.
     */
    public void deleteFile(File file) {
        String filePath = file.getPath();
        for (int i = 0; i < mDatas.size(); i++) {
            PublishImg pImg = mDatas.get(i);
            if (CommonUtils.isEmpty(pImg.getNetPath())) {
                continue;
            } else if (pImg.getNetPath().equals(filePath) && file.exists()) {
                file.delete();
                continue;
            }
        }
    }

    /**
     * Source 1 images contribute their cached copy and other images their original path. A source
     * 1 entry's net path is set only in onLoadingComplete, so it must have finished loading first.
     */
    public List<File> getCacheFiles() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            PublishImg publishImg = mDatas.get(i);
            if (publishImg.getType() == PublishImgType.TYPE_PATH) {
                if (publishImg.getIsFrom() == 1) {
                    Log.e("betPath", "file   path ====  " + publishImg.getNetPath());
                    files.add(new File(publishImg.getNetPath()));
                } else {
                    files.add(new File(publishImg.getPath()));
                }
            }
        }
        Trace.i("files", "ndsjkandkjsa     size +" + files.size());
        return files;
    }


    public interface OnAddPublishImgListener {
        void OnAddImg();

    }


    public interface OnRecyclerItemListener {
        void onItemClick(View view, int position, Object data);

        void onItemLongClick(View view, int position);

        void onImgItemClick(View view, int postion, Object data);
    }
}
