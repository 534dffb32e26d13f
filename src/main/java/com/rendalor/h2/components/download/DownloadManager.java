package com.rendalor.h2.components.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.rendalor.cn.YogaApp;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DownloadDao;
import com.rendalor.h2.model.DownloadWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the course packages, music and meditation tracks that a {@link DownloadWrapper}
 * describes, one at a time: fetches the file (trying the wrapper's mirrors in turn), unpacks a
 * package into its folder, keeps the state in the database and tells the listeners on the main
 * thread.
 */
public class DownloadManager {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_FILE = 2;
    public static final int ERROR_NO_URL = 4;
    public static final int ERROR_NO_SPACE = 5;

    static final int STATE_WAITING = 1;
    static final int STATE_DOWNLOADING = 2;
    /** The value that My downloads and the pre-download page read as done. */
    static final int STATE_COMPLETED = 6;
    static final int STATE_FAILED = 4;
    static final int STATE_PAUSED = 5;

    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener2> listeners = new ArrayList<>();
    /** Packages waiting or downloading, in order. */
    private final Set<String> queue = new LinkedHashSet<>();
    private final OkHttpClient client = new OkHttpClient();
    private volatile String downloading;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private static File dir(String name) {
        Context context = YogaApp.getContext();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The folder that holds the unpacked folder of the given session.
     */
    public static File getSessionDir(String resourceId) {
        return dir("session");
    }

    public static File getMusicDir() {
        return dir("music");
    }

    public static File getMeditationMusicDir() {
        return dir("meditation_music");
    }

    public static boolean isDownloaded(String sessionId) {
        File sessionDir = new File(getSessionDir(sessionId), sessionId);
        return new File(sessionDir, "sign").exists() && new File(sessionDir, "assets").exists();
    }

    public synchronized void addListener(DownloadListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    public void addObserver(DownloadObserver observer) {
        addListener(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        removeListener(observer);
    }

    public void unregister(DownloadObserver observer) {
        removeListener(observer);
    }

    public synchronized boolean isQueued(String pkg) {
        return queue.contains(pkg);
    }

    public boolean isDownloading(String pkg) {
        return pkg != null && pkg.equals(downloading);
    }

    /**
     * Queues the download unless its files are already in place or it is already queued; a
     * finished download reports 100 at once.
     */
    public void startDownload(final DownloadWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        if (wrapper.completed() && !wrapper.needUpdate()) {
            wrapper.progress = 100;
            notifyProgress(wrapper, 100);
            return;
        }
        if (wrapper.unAvailable()) {
            notifyError(wrapper, ERROR_NO_URL, 0);
            return;
        }
        synchronized (this) {
            if (!queue.add(wrapper.pkg)) {
                return;
            }
        }
        wrapper.state = STATE_WAITING;
        saveState(wrapper, true);
        executor.execute(() -> run(wrapper));
    }

    public void download(DownloadWrapper wrapper) {
        startDownload(wrapper);
    }

    /**
     * Takes the download out of the queue; one in progress stops at its next block and keeps its
     * partial state as paused.
     */
    public void cancelDownload(DownloadWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        boolean removed;
        synchronized (this) {
            removed = queue.remove(wrapper.pkg);
        }
        if (removed) {
            wrapper.state = STATE_PAUSED;
            saveState(wrapper, false);
            notifyCancelled(wrapper);
        }
    }

    public void stop(DownloadWrapper wrapper) {
        cancelDownload(wrapper);
    }

    public synchronized void cancelAll() {
        queue.clear();
    }

    /**
     * Downloads that the last run of the app left unfinished are marked paused.
     */
    public void cancelInterrupted() {
        executor.execute(() -> {
            try {
                DownloadDao dao = YogaDatabase.getInstance().modelListDao();
                List<DownloadWrapper> interrupted = new ArrayList<>(dao.getByState(STATE_WAITING));
                interrupted.addAll(dao.getByState(STATE_DOWNLOADING));
                for (DownloadWrapper wrapper : interrupted) {
                    if (!isQueued(wrapper.pkg)) {
                        dao.updateStateByPackages(STATE_PAUSED, wrapper.pkg);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void run(DownloadWrapper wrapper) {
        if (!isQueued(wrapper.pkg)) {
            return;
        }
        downloading = wrapper.pkg;
        wrapper.state = STATE_DOWNLOADING;
        saveState(wrapper, false);
        try {
            int error;
            do {
                error = fetch(wrapper);
            } while (error == ERROR_NETWORK && isQueued(wrapper.pkg) && wrapper.nextDownloadingUrl());
            if (!isQueued(wrapper.pkg)) {
                return;
            }
            if (error == 0) {
                wrapper.state = STATE_COMPLETED;
                wrapper.progress = 100;
                saveState(wrapper, false);
                notifyProgress(wrapper, 100);
            } else if (error != ERROR_NO_SPACE) {
                wrapper.state = STATE_FAILED;
                saveState(wrapper, false);
                notifyError(wrapper, error, 0);
            }
        } finally {
            downloading = null;
            synchronized (this) {
                queue.remove(wrapper.pkg);
            }
        }
    }

    /**
     * Fetches the current url of the wrapper and puts the file in place; 0 when done, else an
     * error code.
     */
    private int fetch(DownloadWrapper wrapper) {
        File temp = new File(YogaApp.getContext().getCacheDir(), wrapper.pkg + "_" + wrapper.vc + ".part");
        Request request = new Request.Builder().url(wrapper.getDownloadUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return ERROR_NETWORK;
            }
            long length = body.contentLength();
            if (length > 0 && length * 2 > new StatFs(YogaApp.getContext().getCacheDir().getPath()).getAvailableBytes()) {
                wrapper.state = STATE_FAILED;
                saveState(wrapper, false);
                notifyError(wrapper, ERROR_NO_SPACE, length * 2);
                return ERROR_NO_SPACE;
            }
            wrapper.totalSize = length;
            wrapper.currentSize = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                int reported = -1;
                while ((read = in.read(buffer)) != -1) {
                    if (!isQueued(wrapper.pkg)) {
                        return ERROR_NETWORK;
                    }
                    out.write(buffer, 0, read);
                    wrapper.currentSize += read;
                    // The last percent is left for unpacking, so 100 means the files are in place.
                    int percent = length > 0 ? (int) Math.min(99, wrapper.currentSize * 99 / length) : 0;
                    if (percent != reported) {
                        reported = percent;
                        wrapper.progress = percent;
                        saveState(wrapper, false);
                        notifyProgress(wrapper, percent);
                    }
                }
            }
        } catch (IOException e) {
            temp.delete();
            return ERROR_NETWORK;
        }
        try {
            place(wrapper, temp);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_FILE;
        } finally {
            temp.delete();
        }
    }

    private static void place(DownloadWrapper wrapper, File file) throws IOException {
        if (wrapper.resourceType == DownloadWrapper.NOW_MEDITATION_BACKGROUND_MUSIC) {
            File target = wrapper.getNowMeditationBackgroundMusicFile();
            if (target.exists()) {
                target.delete();
            }
            if (!file.renameTo(target)) {
                throw new IOException("cannot move " + file + " to " + target);
            }
            return;
        }
        File target = wrapper.resourceType == DownloadWrapper.MUSIC ? wrapper.getMusicDir() : wrapper.getSessionDir();
        unzip(file, target);
    }

    static void unzip(File zip, File target) throws IOException {
        deleteAll(target);
        target.mkdirs();
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private static void saveState(DownloadWrapper wrapper, boolean insert) {
        try {
            DownloadDao dao = YogaDatabase.getInstance().modelListDao();
            if (insert) {
                dao.insertWrapper(wrapper);
            } else {
                dao.updateDownloadState(wrapper);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private synchronized List<DownloadListener2> listeners() {
        return new ArrayList<>(listeners);
    }

    private void notifyProgress(DownloadWrapper wrapper, int progress) {
        mainHandler.post(() -> {
            for (DownloadListener2 listener : listeners()) {
                listener.onProgress(wrapper, progress);
            }
        });
    }

    private void notifyError(DownloadWrapper wrapper, int errorCode, long length) {
        mainHandler.post(() -> {
            for (DownloadListener2 listener : listeners()) {
                listener.onError(wrapper, errorCode, length);
            }
        });
    }

    private void notifyCancelled(DownloadWrapper wrapper) {
        mainHandler.post(() -> {
            for (DownloadListener2 listener : listeners()) {
                listener.onCancelled(wrapper);
            }
        });
    }
}
