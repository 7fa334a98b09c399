// Stand-in for Trinea android-common's RemoveTypeLastUsedTimeFirst: when the cache is full, the entry used
// longest ago goes first (cache files are touched when used).
package cn.trinea.android.common.service.impl;

import java.io.File;
import java.util.Comparator;

public class RemoveTypeLastUsedTimeFirst<V> implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
