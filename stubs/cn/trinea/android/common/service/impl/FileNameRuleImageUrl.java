// Stand-in for Trinea android-common's FileNameRuleImageUrl: names an image's cache file after its URL
// (an MD5 of the URL, keeping the URL's file extension).
package cn.trinea.android.common.service.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameRuleImageUrl {

    public String getFileName(String imageUrl) {
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(imageUrl.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String path = imageUrl.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot);
        return extension.matches("\\.[A-Za-z0-9]{1,5}") ? name + extension : name.toString();
    }
}
