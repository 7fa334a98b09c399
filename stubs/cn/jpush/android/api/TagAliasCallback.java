// Stand-in for the push service's TagAliasCallback: told the result of setting the alias or the tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
