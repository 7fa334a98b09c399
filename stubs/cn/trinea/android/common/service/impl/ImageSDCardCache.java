// Stand-in for Trinea android-common's ImageSDCardCache: keeps images as files in a folder on the device.
// get() reports a cached file at once; otherwise Universal Image Loader's downloader fetches the URL into
// the folder on a worker thread and the listener hears the result on the main thread. The cache's entries
// are the folder's files, so nothing else is loaded or saved.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSDCardCache {

    public interface OnImageSDCallbackListener extends Serializable {

        void onPreGet(String imageUrl, View view);

        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

        void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
    }

    private final int maxSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** The views waiting for each URL being downloaded. */
    private final Map<String, List<View>> waiting = new HashMap<>();
    private Context context;
    private String cacheFolder;
    private OnImageSDCallbackListener listener;
    private Comparator<File> removeType = new RemoveTypeLastUsedTimeFirst<String>();
    private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
    private int httpReadTimeOut = BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT;
    private boolean openWaitingQueue;
    private long validTime = -1;

    /** @param maxSize the most files the folder keeps */
    public ImageSDCardCache(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * This stub ignores the tag and only keeps the context, because the folder's files are the
     * entries; the library reads back, under that tag, the entries that saveDataToDb stored in a
     * database.
     */
    public void initData(Context context, String tag) {
        this.context = context;
    }

    /**
     * Here this is an empty body, so nothing is written; the library saves the cache's entries to
     * a database under the tag, for initData to load again.
     */
    public void saveDataToDb(Context context, String tag) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
        this.listener = listener;
    }

    public void setCacheFullRemoveType(Comparator<File> removeType) {
        this.removeType = removeType;
    }

    public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    /** With the queue open, views asking for a URL already being downloaded wait for that download. */
    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    /** How long (ms) a cached file stays valid; negative: for ever. */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /** Gets the image of {@code url} for {@code view}; true when it was in the cache. */
    public boolean get(final String url, View view) {
        if (listener != null) {
            listener.onPreGet(url, view);
        }
        final File file = new File(cacheFolder, fileNameRule.getFileName(url));
        long now = System.currentTimeMillis();
        if (file.exists() && (validTime < 0 || now - file.lastModified() <= validTime)) {
            file.setLastModified(now);
            if (listener != null) {
                listener.onGetSuccess(url, file.getAbsolutePath(), view, true);
            }
            return true;
        }
        if (listener != null) {
            listener.onGetNotInCache(url, view);
        }
        final List<View> views;
        synchronized (waiting) {
            if (openWaitingQueue && waiting.containsKey(url)) {
                waiting.get(url).add(view);
                return false;
            }
            views = new ArrayList<>();
            views.add(view);
            if (openWaitingQueue) {
                waiting.put(url, views);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    download(url, file);
                    removeOverflow();
                } catch (IOException | RuntimeException e) {
                    failure = e;
                }
                final FailedReason reason = failure == null ? null : new FailedReason(failure);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<View> done;
                        synchronized (waiting) {
                            if (waiting.get(url) == views) {
                                waiting.remove(url);
                            }
                            done = new ArrayList<>(views);
                        }
                        for (View v : done) {
                            if (listener == null) {
                                break;
                            }
                            if (reason == null) {
                                listener.onGetSuccess(url, file.getAbsolutePath(), v, false);
                            } else {
                                listener.onGetFailed(url, file.getAbsolutePath(), v, reason);
                            }
                        }
                    }
                });
            }
        });
        return false;
    }

    private void download(String url, File file) throws IOException {
        File folder = file.getParentFile();
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File part = new File(folder, file.getName() + ".part");
        InputStream in = new BaseImageDownloader(context, BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT,
                httpReadTimeOut).getStream(url, null);
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot write " + file);
        }
    }

    /** Removes files, in the order of the remove type, until the folder holds at most maxSize. */
    private void removeOverflow() {
        File[] files = new File(cacheFolder).listFiles();
        if (files == null || files.length <= maxSize) {
            return;
        }
        Arrays.sort(files, removeType);
        for (int i = 0; i < files.length - maxSize; i++) {
            files[i].delete();
        }
    }
}
