/*
 * Turns an array of image URLs into a looping banner. start() stores the URLs, default images,
 * interval and dot resources, installs an adapter that loads each URL through Universal Image
 * Loader, builds one dot per image and schedules switchTask on a main-thread handler. switchTask
 * advances the selection every switchTime ms, and every selection change, timed or swiped,
 * recolours the dots in onItemSelected. Taps reach MyOnItemClickListener as an image index.
 * Detaching from the window cancels the timer.
 */
package com.jf.front.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自动轮播的广告图，下面一排圆点指示当前是第几张
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The Gallery position passed here equals the imageUrls index, because the adapter holds
     * exactly imageUrls.length items.
     */
    public interface MyOnItemClickListener {
        /** @param curIndex 图片在 imageUrls 中的下标 */
        void onItemClick(int curIndex);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty rather than null, so the adapter and switchTask see a length of zero before
     * start() runs.
     */
    private String[] imageUrls = new String[0];
    private int[] defaultImageIds = new int[0];
    private int switchTime;
    private LinearLayout dotLayout;
    private int focusedDotId;
    private int normalDotId;
    private MyOnItemClickListener myOnItemClickListener;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to rotate, so the task ends without posting
            // itself again and the rotation stops.
            if (imageUrls.length > 1) {
                // Wraps back to the first image: with three URLs, position 2 moves to (2 + 1) % 3
                // = 0.
                setSelection((getSelectedItemPosition() + 1) % imageUrls.length);
                handler.postDelayed(this, switchTime);
            }
        }
    };

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param context            上下文
     * @param imageUrls          图片地址
     * @param defaultImageIds    加载中、加载失败时按下标显示的默认图
     * @param switchTime         自动切换间隔（毫秒）
     * @param dotLayout          放圆点的布局
     * @param focusedDotId       当前圆点
     * @param normalDotId        其他圆点
     * @param flag               调用处都传 false
     */
    public void start(Context context, String[] imageUrls, int[] defaultImageIds, int switchTime,
                      LinearLayout dotLayout, int focusedDotId, int normalDotId, boolean flag) {
        this.imageUrls = imageUrls;
        this.defaultImageIds = defaultImageIds;
        this.switchTime = switchTime;
        this.dotLayout = dotLayout;
        this.focusedDotId = focusedDotId;
        this.normalDotId = normalDotId;

        setAdapter(new AdAdapter(context));
        setOnItemClickListener(this);
        // These listeners are registered only here, after dotLayout is stored, so dot updates have
        // a layout to work on.
        setOnItemSelectedListener(this);

        // Clearing first means a second start() call leaves one dot per image instead of adding a
        // second row.
        dotLayout.removeAllViews();
        // Dots are 8dp square with 4dp on each side; at density 2.0 that gives 16px dots with 8px
        // margins.
        int size = Math.round(8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUrls.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(i == 0 ? focusedDotId : normalDotId);
            dotLayout.addView(dot);
        }

        // Dropping any pending run before posting keeps a repeated start() from running two timers
        // at once, which would halve the interval.
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, switchTime);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myOnItemClickListener != null) {
            myOnItemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Walks the dots that actually exist, so a position with no matching dot leaves every dot
        // normal.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setBackgroundResource(i == position ? focusedDotId : normalDotId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting task so the handler no longer runs it after the view leaves the
        // window.
        handler.removeCallbacks(switchTask);
    }

    private class AdAdapter extends BaseAdapter {

        private final Context context;

        AdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; only a newly made one gets the crop scale and
            // full-size layout.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true);
            if (defaultImageIds.length > 0) {
                // Positions past the end of defaultImageIds fall back to the first default: with
                // two defaults, position 3 uses defaultImageIds[0]. With no defaults, no
                // placeholder is set.
                int defaultId = defaultImageIds[position < defaultImageIds.length ? position : 0];
                options.showImageOnLoading(defaultId).showImageForEmptyUri(defaultId).showImageOnFail(defaultId);
            }
            // The loader caches in memory and on disk and fills the view once the image is ready.
            ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options.build());
            return imageView;
        }
    }
}
