/*
 * Full-screen photo viewer that takes a list of image paths and a start index from the launching
 * intent. It pages through the images with a ViewPager whose adapter loads each page's image with
 * Glide into a zoomable view. The page change listener keeps a "current/total" label in step, and
 * tapping an image finishes the activity. The adapter and listener read photoUrls and
 * requestManager, so both are set in onCreate before setAdapter.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jf.front.R;
import com.jf.front.mylibrary.utils.TLog;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class ViewPicAvtivity extends FragmentActivity {


    /**
     * Intent extra keys: the first holds the ArrayList of image paths, and the second holds the
     * zero-based index of the page to open first.
     */
    public final static  String KEY_CHECK_PHOTOS = "genqianer.ui.photocheck.pageCount";
    public final static  String KEY_CHECK_ITEM = "genqianer.ui.photocheck.page.item";
    private ViewPager pagerViewPic;
    private ArrayList<String> photoUrls;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private TextView tvPagerMark;
    //pages retained on each side of the current page
    private int cachePagers = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        inflater = LayoutInflater.from(this);
        photoUrls = this.getIntent().getStringArrayListExtra(
                KEY_CHECK_PHOTOS);
        pagerViewPic = (ViewPager) findViewById(R.id.pagerViewPic);
        requestManager=Glide.with(this);
        tvPagerMark= (TextView) findViewById(R.id.tvPagerMark);
        pagerViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnFinish();
            }
        });
        pagerViewPic.setAdapter(pagerAdapter);
        pagerViewPic.setOnPageChangeListener(pageChangeListener);
        // The index comes from the intent and defaults to 0; the label below adds 1, so index 2 of
        // 5 photos shows "3/5" before any page change event fires.
        pagerViewPic.setCurrentItem(this.getIntent().getIntExtra(KEY_CHECK_ITEM,0));
        getViews();
        tvPagerMark.setText((this
                .getIntent().getIntExtra(KEY_CHECK_ITEM, 0) + 1) + "/"
                + photoUrls.size());
    }

    private void getViews() {
        // With a limit of 3 the pager keeps up to three built pages on each side of the current
        // one; pages further away go through destroyItem and are rebuilt by instantiateItem when
        // scrolled back.
        pagerViewPic.setOffscreenPageLimit(cachePagers);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void OnFinish() {
        finish();
    }

    public PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //网络获得大图浏览地址
            View pagerView= inflater.inflate(R.layout.layout_img_page,null);
            final GestureImageView imageView= (GestureImageView) pagerView.findViewById(R.id.image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnFinish();
                }
            });

            // Each path is appended to a fixed base address; requestManager came from
            // Glide.with(this), so loads follow this activity's lifecycle.
            requestManager.load("http://app.example/" + photoUrls.get(position)).into(imageView);
            // Adding the page view and returning that same view lets isViewFromObject match it by
            // identity and lets destroyItem remove it.
            container.addView(pagerView,0);
            return pagerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // Logs the list size on every call, and the pager asks for the count repeatedly.
            TLog.i("info","adapter"+"    "+photoUrls.size());
            return photoUrls.size();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // position is zero-based, hence the +1 in the label.
            tvPagerMark.setText((position + 1) + "/" + photoUrls.size());
        }
    };


}
