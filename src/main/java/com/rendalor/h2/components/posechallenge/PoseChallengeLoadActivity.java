/*
 * Makes sure the challenge resource package is on disk before opening PoseChallengeStartActivity.
 * The presenter is asked for the source description, which arrives in onSourceLoaded, and a null
 * source shows the failure text. downloadSource compares the source md5 with the md5.o marker file
 * in the unzip directory. A match opens the start screen at once. Otherwise YogaHttp downloads and
 * unzips the package into that directory while reporting percent progress, and on success writes
 * the marker before moving on. Download errors are printed and show the failure text.
 */
package com.rendalor.h2.components.posechallenge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.model.PoseChallengeSource;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.ui.widget.AttributeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.RxUtil;
import com.evvavo.http.utils.ZipTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class PoseChallengeLoadActivity extends BasicActivity implements PoseChallengeView {
    private ImageView backButton;
    private TextView progressText;
    private ProgressBar progressBar;
    private AttributeView progressView;

    private PoseChallengePresenter presenter;
    private PoseChallengeSource loadedSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pose_challenge_load);

        findViews();
        setImmersiveMode(true);
        presenter = PoseChallengePresenter.createPresenter(this);

        startLoad();
        // The method named hideNavigationBar only calls onBackPressed, so the back button leaves
        // this screen.
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, new View[]{backButton});
    }

    private void hideNavigationBar(View view) throws Exception {
        onBackPressed();
    }

    private void startLoad() {
        presenter.loadSource();
        // The bar shows 0% while the presenter fetches the source description.
        updateProgress(0);
    }

    @Override
    public void onSourceLoaded(PoseChallengeSource source) {
        loadedSource = source;
        if (source == null) {
            showLoadFailed();
            return;
        }
        // Progress is reset to 0% as the download starts. The reset runs after downloadSource
        // returns, including when a matching md5 has already opened the start screen.
        downloadSource(source);
        updateProgress(0);
    }

    private void showLoadFailed() {
        progressText.setText("加载失败，请退出重试");
    }

    private void updateProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(String.format(Locale.CHINA, "%d%%\t加载中...", percent));
    }

    private void downloadSource(PoseChallengeSource source) {
        String url = source.url;
        File sourceDir = PoseChallengeSource.sourceDir();
        if (sourceDir == null) {
            // With no source directory the method returns silently, and the progress stays at 0%
            // with no failure text.
            return;
        }

        ZipTool.ZipDirectory zipDirectory = new ZipTool.ZipDirectory(3, sourceDir);
        // The marker file holds the md5 of the last package that finished downloading into this
        // directory.
        File file = new File(zipDirectory.dir, "md5.o");
        String originMd5 = readFileText(file);
        // An equal md5 means the unpacked package is current, so the download is skipped entirely.
        if (TextUtils.equals(source.md5, originMd5)) {
            openStartActivity();
            return;
        }

        YogaHttp.download(url)
                .zipDirectory(zipDirectory)
                .progressHandler(this::onDownloadProgress)
                .generateObservable(zipDirectory.dir)
                .compose(RxScheduler.applySchedulers())
                .subscribe((savePath) -> onDownloadComplete(file, source, savePath),
                        this::onDownloadError)
                .isDisposed();
    }

    private void onDownloadProgress(long readLen, long count, int downloadProgress) {
        // Only the percent value is used; the byte counts are ignored.
        updateProgress(downloadProgress);
    }

    private void onDownloadComplete(File file, PoseChallengeSource source, File savePath) throws Exception {
        // The marker is written only after a successful download, so an interrupted or failed one
        // never leaves a matching md5 behind.
        saveToFile(file, source.md5);
        openStartActivity();
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showLoadFailed();
    }

    /**
     * Writes the md5 string as bytes in the platform default charset, replacing any earlier
     * content. Failures are printed and otherwise ignored, and the stream is closed in every case.
     */
    private static void saveToFile(File file, String md5) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(md5.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RxUtil.closeQuietly(os);
        }
    }

    /**
     * Returns the whole file as a string, or null when the file does not exist or reading fails.
     * It sizes the buffer from available() and fills it with a single read call.
     */
    public static String readFileText(File file) {
        if (file != null && !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            return new String(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fis);
        }
        return null;
    }

    private void openStartActivity() {
        // If the activity is already finishing, for example after back was pressed during the
        // download, the start screen is not opened.
        if (isFinishing()) {
            return;
        }
        startActivity(PoseChallengeStartActivity.newIntent(context));
        // Finishing here means pressing back on the start screen does not return to this loading
        // screen.
        finish();
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        progressText = findViewById(R.id.tv_process);
        progressBar = findViewById(R.id.progressBar);
        progressView = findViewById(R.id.view_progressBar);
    }
}
