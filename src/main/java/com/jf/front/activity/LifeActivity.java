/*
 * Full-screen host for StoreListFragment, which has its own back button. The activity registers
 * with BaseAppManager in onCreate and unregisters in onDestroy.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jf.front.R;
import com.jf.front.activity.fragment.StoreListFragment;
import com.jf.front.mylibrary.base.BaseAppManager;

/**
 * 生活：附近商家，整屏显示 StoreListFragment（它自带返回键）
 */
public class LifeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life);
        BaseAppManager.getInstance().addActivity(this);
        // 界面重建时沿用系统恢复的碎片
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.lifeContent, new StoreListFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the app manager stops tracking this screen.
        BaseAppManager.getInstance().removeActivity(this);
    }
}
