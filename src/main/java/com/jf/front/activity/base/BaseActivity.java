/*
 * Base for screens whose layout includes the shared title bar. When a subclass sets its content
 * view, the back, title and right-hand views are looked up and wired: back finishes the screen and
 * the right button calls nextActivity. Subclasses supply the title and the right-button action.
 * They can send other views' clicks to their own onClick through setViewClick or setClickView.
 */
package com.jf.front.activity.base;

import android.view.View;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;

/**
 * 带标题栏的界面基类。标题栏是各界面布局里的 layout/title_bar：
 * 左边返回，中间标题（setMyTitle），右边 tvRight 点击执行 nextActivity()。
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected TextView tvTitle;
    protected TextView tvRight;

    /** 标题栏右边按钮的动作 */
    protected abstract void nextActivity();

    /** 标题，可为 null */
    protected abstract String setMyTitle();

    @Override
    public void setContentView(int layoutResID) {
        // The title bar is looked up only after inflation, since its views cannot be found before
        // that.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    private void initTitleBar() {
        // Each title-bar view is optional; a missing one is simply left unwired.
        View back = findViewById(R.id.tvTitleBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tvTitle = (TextView) findViewById(R.id.tvTitleName);
        String title = setMyTitle();
        // A null title leaves whatever text the layout already has.
        if (tvTitle != null && title != null) {
            tvTitle.setText(title);
        }
        tvRight = (TextView) findViewById(R.id.tvTitleRight);
        if (tvRight != null) {
            // 自己的监听：子类重写 onClick 时不调 super 也能执行 nextActivity
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextActivity();
                }
            });
        }
    }

    /** 隐藏右边按钮 */
    protected void setNoNext() {
        // This and the setters below dereference tvRight or tvTitle directly. The layout must
        // include that view, and setContentView must already have run.
        tvRight.setVisibility(View.INVISIBLE);
    }

    protected void setTvRight(int resId) {
        tvRight.setText(resId);
        tvRight.setVisibility(View.VISIBLE);
    }

    protected void setTvRight(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
    }

    protected void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Both this and setClickView register the activity itself, so the click lands in the
     * subclass's onClick override.
     */
    protected void setViewClick(View v) {
        v.setOnClickListener(this);
    }

    protected void setClickView(View v) {
        v.setOnClickListener(this);
    }

    /**
     * Does nothing unless overridden; the right title-bar button has its own listener and does not
     * depend on it.
     */
    @Override
    public void onClick(View v) {
    }
}
