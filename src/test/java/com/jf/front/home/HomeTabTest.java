/*
 * Tests the home tab and the screens it opens against the rule's server: the nearby-people list
 * with paging and stored location, the other people-list screens offline and online, the banner
 * gallery and the category grid. Users are seeded with person() before any screen is built, and
 * home() builds HomeActivity with the "has_null" extra. The paging checks assume pages of 20, so
 * 25 users give 20 then 5, and 21 users give 20 then 1. Adding "indexsouye&indexshouye" to
 * rule.server.down makes those calls fail, which is how the offline path and its toast are
 * reached; clearing the set brings them back.
 */
package com.jf.front.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.HomeTypeActivity;
import com.jf.front.activity.OtherWebActivity;
import com.jf.front.activity.SearchActivity;
import com.jf.front.activity.Second;
import com.jf.front.activity.fragment.HomeTheGridFragment;
import com.jf.front.activity.fragment.HomeTheListFragment;
import com.jf.front.bean.response.SlideResponse;
import com.jf.front.widget.MyAdGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import appserver.State;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeTestBase {

    /** HomeActivity as LoginActivity starts it; its first tab is the home fragment. */
    private HomeActivity home() {
        // The "has_null" extra of "0" is what HomeActivity receives after a sign-in; the home
        // fragment is its first tab.
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("has_null", "0")).setup().get();
    }

    @Test
    public void listsNearbyPeopleLoadsTheNextPageAndStoresTheFix() throws Exception {
        rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        for (int i = 1; i <= 25; i++) {
            // person(n) places user n at longitude 116.40 + n·0.001, so 邻居1 is nearest and should
            // be listed first.
            person(i, "邻居" + i, "");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions, an enabled GPS provider and a simulated fix let the app read a
        // position when the home screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.rv_recyclerview_data);
        BGARefreshLayout refresh = home.findViewById(R.id.homeRefreshLayout);
        // The first page holds 20 of the 25 users; rows must also be laid out, since names() reads
        // only the views that are attached.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("邻居1", names(list).get(0));
        // The fix is stored as strings on MyApplication: longitude in jd, latitude in wd.
        assertEquals("116.4", MyApplication.jd);
        assertEquals("39.9", MyApplication.wd);

        refresh.beginLoadingMore();
        // Loading more brings the remaining 5, for 25 in total.
        waitFor(() -> list.getAdapter().getItemCount() == 25 && !refresh.isLoadingMore());
        // Scrolling lays out the last row so that names() can see it.
        list.scrollToPosition(24);
        waitFor(() -> names(list).contains("邻居25"));

        // the last page was short: asking for more again fetches nothing
        refresh.beginLoadingMore();
        // The refresh layout is still stopped after the empty request; the count below shows
        // nothing was appended.
        waitFor(() -> !refresh.isLoadingMore());
        assertEquals(25, list.getAdapter().getItemCount());

        // pull to refresh starts again at the first page
        refresh.beginRefreshing();
        // A refresh replaces the list with the first page, so the count drops from 25 back to 20.
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE
                && list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(0);
        waitFor(() -> names(list).contains("邻居1"));
        // Tapping a row starts the person's profile with their uid as an extra.
        tap(list, "邻居1");
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        // person(1) builds phone "1390000" + "0001" = "13900000001", so this is 邻居1's uid.
        assertEquals(rule.server.state.byPhone("13900000001").id,
                profile.getStringExtra("com.jf.front.activity.FriendInfoActivity.tag"));

        home.findViewById(R.id.ivSearch).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search icon starts SearchActivity without isSearching set to true.
        assertFalse(search.getBooleanExtra("isSearching", false));
    }

    @Test
    public void theOtherPeopleListsStopTheirSpinnerOfflineAndLoadMoreAgainAfterARefresh() throws Exception {
        // The first load fails, and the test then checks that the toast appears and the spinner
        // returns to IDLE rather than spinning on.
        rule.server.down.add("indexsouye&indexshouye");
        Second second = start(Second.class, new Intent());
        waitForToast("网络连接异常...");
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE,
                ((BGARefreshLayout) second.findViewById(R.id.rl_recyclerview_refresh)).getCurrentRefreshStatus());

        // 21 users give a full page of 20, a second page of 1 and an empty third.
        for (int i = 1; i <= 21; i++) {
            person(i, "邻居" + i, "");
        }
        // Both fragments get the same checks, each in its own host activity.
        for (Fragment part : new Fragment[]{new HomeTheGridFragment(), new HomeTheListFragment()}) {
            // Clears the previous toast so that waitForToast cannot pass on a toast from an
            // earlier step.
            ShadowToast.reset();
            rule.server.down.add("indexsouye&indexshouye");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, so getView() is ready for the next
            // lines.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
            BGARefreshLayout refresh = part.getView().findViewById(R.id.common_web_browser_layout);
            RecyclerView list = part.getView().findViewById(R.id.nullbusiness);
            waitForToast("网络连接异常...");
            assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());

            // online: two pages, then an empty third; after a pull to refresh the second page loads again
            rule.server.down.clear();
            refresh.beginRefreshing();
            waitFor(() -> list.getAdapter().getItemCount() == 20);
            refresh.beginLoadingMore();
            waitFor(() -> list.getAdapter().getItemCount() == 21 && !refresh.isLoadingMore());
            refresh.beginLoadingMore();
            // The third page is empty; the test only waits for loading to stop.
            waitFor(() -> !refresh.isLoadingMore());
            refresh.beginRefreshing();
            waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE
                    && list.getAdapter().getItemCount() == 20);
            refresh.beginLoadingMore();
            // After the refresh, loading more fetches page two again (20 + 1 = 21), so the page
            // counter was reset along with the list.
            waitFor(() -> list.getAdapter().getItemCount() == 21);

            // a refresh that fails leaves an empty list that still scrolls
            ShadowToast.reset();
            rule.server.down.add("indexsouye&indexshouye");
            refresh.beginRefreshing();
            waitForToast("网络连接异常...");
            // Scrolling both ways over the empty list must not throw.
            list.scrollBy(0, -3000);
            list.scrollBy(0, 3000);
            // The failed refresh leaves the list empty instead of keeping the old rows.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aBannerOpensItsPageOrItsSearch() throws Exception {
        rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        person(1, "小张", "平面设计");
        person(2, "小李", "家电维修");
        // A banner with type "9" is added to the server's list, giving the gallery a type the app
        // has no handling for.
        State.Banner unknown = new State.Banner();
        unknown.type = "9";
        unknown.name = "未知";
        unknown.content = "x";
        unknown.pic_big = "data/seed/banner9.png";
        rule.server.state.banners.add(unknown);

        HomeActivity home = home();
        MyAdGallery gallery = home.findViewById(R.id.mainGallery);
        // Four items: the banners the server already holds plus the unknown one, which is last.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 4);

        // The item at position 1 opens OtherWebActivity on the agreement page, with a title and no
        // flag.
        gallery.performItemClick(null, 1, 1);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app-server.example/data/agreement.html", page.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals("用户协议", page.getStringExtra("BUNDLE_KEY_TITLE"));
        assertFalse(page.hasExtra("BUNDLE_KEY_FLAG"));

        gallery.performItemClick(null, 2, 2);
        Intent device = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("活动", device.getStringExtra("BUNDLE_KEY_TITLE"));
        // The item at position 2 also opens the web page, with HomeActivity.DEVICE_FLAG added.
        assertEquals(HomeActivity.DEVICE_FLAG, device.getStringExtra("BUNDLE_KEY_FLAG"));

        // a banner of a type the app does not know opens nothing
        gallery.performItemClick(null, 3, 3);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The item at position 0 opens a search fixed to the keyword "设计".
        gallery.performItemClick(null, 0, 0);
        SearchActivity search = follow(home, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> results.getChildCount() > 0);
        // Only 小张's service "平面设计" contains "设计"; 小李's "家电维修" does not.
        assertEquals(Collections.singletonList("小张"), names(results));
        EditText field = search.findViewById(R.id.etSearch);
        assertEquals("设计", field.getText().toString());
        // The banner's search locks the field, so the keyword cannot be edited.
        assertFalse(field.isEnabled());
    }

    @Test
    public void aCategoryOpensItsPeople() throws Exception {
        rule.signIn("13800001111", "secret1", "我", 116.40, 39.90);
        String wang = person(1, "小王", "摄影");
        person(2, "小赵", "家教");

        HomeActivity home = home();
        GridView flags = home.findViewById(R.id.flagGridView);
        // The grid is filled from the server's categories; four are expected.
        waitFor(() -> flags.getAdapter().getCount() == 4);
        HomeTypeActivity photo = openCategory(home, flags, "摄影");
        assertEquals("摄影", ((android.widget.TextView) photo.findViewById(R.id.tvTitleName)).getText().toString());
        RecyclerView list = photo.findViewById(R.id.rv_recyclerview_data);
        waitFor(() -> list.getChildCount() > 0);
        // Only 小王 offers "摄影", so 小赵 ("家教") is not listed.
        assertEquals(Arrays.asList("小王"), names(list));
        tap(list, "小王");
        Intent profile = shadowOf(photo).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(wang, profile.getStringExtra("com.jf.front.activity.FriendInfoActivity.tag"));

        // a category nobody offers shows an empty list
        HomeTypeActivity repair = openCategory(home, flags, "维修");
        BGARefreshLayout refresh = repair.findViewById(R.id.homeRefreshLayout);
        // Waiting for IDLE shows the category's load has finished before the empty count is
        // checked.
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(0, ((RecyclerView) repair.findViewById(R.id.rv_recyclerview_data)).getAdapter().getItemCount());
    }

    /**
     * Finds the grid item whose FlagEntity name matches, clicks its cell, checks the started
     * intent carries the name as "homeType", then builds that screen; it fails when no category
     * has the name.
     */
    private HomeTypeActivity openCategory(HomeActivity home, GridView flags, String name) throws InterruptedException {
        for (int i = 0; i < flags.getAdapter().getCount(); i++) {
            if (name.equals(((SlideResponse.FlagEntity) flags.getAdapter().getItem(i)).getName())) {
                // getChildAt(i) is the view of item i only while every cell from the first is laid
                // out, which holds for this short grid.
                flags.performItemClick(flags.getChildAt(i), i, i);
                // Peeked rather than taken, so that follow can still take the same intent.
                Intent next = shadowOf(home).peekNextStartedActivity();
                assertTrue(next != null);
                assertEquals(name, next.getStringExtra("homeType"));
                return follow(home, HomeTypeActivity.class);
            }
        }
        throw new AssertionError("no category " + name);
    }
}
