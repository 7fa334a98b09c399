/*
 * A pager that loads a page's image only when onDisplay is called for its position, not when the
 * page is added. Callers supply the URL list through setDatas and the image views through addView
 * in the same order, so index i in both refers to one page, and they must do this before any
 * onDisplay call. Loading goes through the shared ImageLoader, with display options built around a
 * default placeholder drawable.
 */
package com.jf.front.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jf.front.R;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;

public class LazyLoadViewPager extends ViewPager implements IPagerDisplayListener {

    private ImageLoader imageLoader;
    private Context context;
    private List<GestureImageView> imageViews = new ArrayList();//存放子View
    private ArrayList<String> datas;
    private ImageLoaderHelper imageLoaderHelper;

    public LazyLoadViewPager(Context context) {
        super(context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoaderHelper = ImageLoaderHelper.getInstance(context);
    }

    public LazyLoadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoaderHelper = ImageLoaderHelper.getInstance(context);
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    /**
     * This overloads ViewGroup.addView rather than overriding it. The view is only recorded in the
     * list and is not attached to the pager.
     */
    public void addView(GestureImageView imageView){
        this.imageViews.add(imageView);
    }
    @Override
    public void onDisplay(int position) {
        setPageData(position);
    }


    private void setPageData(int position) {
        // This throws if position is past the added views or the URL list, or if setDatas was
        // never called.
        GestureImageView imageView = imageViews.get(position);
        Drawable drawable=  getResources().getDrawable(R.drawable.icon_default_img);
        imageLoader.displayImage(datas.get(position), imageView,imageLoaderHelper.getDisplayOptions(drawable));
    }
}
