package com.rendalor.cn.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that the screens hand their background reads to (the date fetch, the saved
 * watermark pictures).
 */
public class NoticeUtil {

    public static final ExecutorService executorService = Executors.newCachedThreadPool();
}
