// Stand-in for KJFrame's KJActivity: a FragmentActivity that sets its content through setRootView() in
// onCreate and is the click listener of its views (subclasses override onClick).
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
    }

    /** Sets the screen's content view. */
    public abstract void setRootView();

    @Override
    public void onClick(View v) {
    }
}
