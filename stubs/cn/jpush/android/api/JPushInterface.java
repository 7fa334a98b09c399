// Stand-in for the push service's JPushInterface: a plain stand-in with no push server. It records the
// device's alias and tags in the application's SharedPreferences ("jpush": "alias", "tags") and answers
// success (code 0); the page statistics hooks have nothing to report to.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static final String PREFS = "jpush";

    /** Nothing to register with: there is no push server. */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentResume(Context context, String pageName) {
    }

    public static void onFragmentPause(Context context, String pageName) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).commit();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", tags == null ? null : new HashSet<>(tags)).commit();
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
