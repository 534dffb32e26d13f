package com.rendalor.cn.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one picture, with its form fields, as multipart/form-data ("uploadInput" is the file
 * part). The handler gets message 1 with "data" (the server's answer, or "fail" for an answer other
 * than 200) and "index" (the picture's place), or message 2 when the upload breaks off.
 */
public class UpLoadImgThread extends Thread {
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAILED = 2;
    private static final String PREFIX = "--";
    private static final String LINEND = "\r\n";

    private final Handler mHandler;
    private final Map<String, String> mParams;
    private final File mFile;
    private final String mUrl;
    private final int mIndex;
    /** Open while the upload runs, so that a screen can cut it off. */
    public volatile HttpURLConnection conn;

    public UpLoadImgThread(Handler handler, Map<String, String> params, File file, String url, int index) {
        mHandler = handler;
        mParams = params;
        mFile = file;
        mUrl = url;
        mIndex = index;
    }

    @Override
    public void run() {
        String boundary = UUID.randomUUID().toString();
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    out.write((PREFIX + boundary + LINEND + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                            + LINEND + "Content-Type: text/plain; charset=UTF-8" + LINEND + LINEND).getBytes("UTF-8"));
                    out.write((entry.getValue() + LINEND).getBytes("UTF-8"));
                }
            }
            out.write((PREFIX + boundary + LINEND + "Content-Disposition: form-data; name=\"uploadInput\"; filename=\""
                    + mFile.getName() + "\"" + LINEND + "Content-Type: application/octet-stream" + LINEND + LINEND).getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(mFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            out.write((LINEND + PREFIX + boundary + PREFIX + LINEND).getBytes("UTF-8"));
            out.flush();
            out.close();
            String answer = "fail";
            if (conn.getResponseCode() == 200) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
                answer = body.toString("UTF-8");
            }
            Message msg = mHandler.obtainMessage(UPLOAD_SUCCESS);
            Bundle data = new Bundle();
            data.putString("data", answer);
            data.putInt("index", mIndex);
            msg.setData(data);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(UPLOAD_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
