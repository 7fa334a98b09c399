/*
 * Names the single preferences file that PreferenceUtil opens for every read and write.
 */
package com.jf.front.util;

public interface Constiant {
    final String PRE_HCR_APP = "hcr.app.oldrefreshTime"; //sharedPreferences名称
}
