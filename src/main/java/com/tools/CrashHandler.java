/*
 * Installs itself as the process-wide default uncaught-exception handler and appends crash stack
 * traces, with their chained causes, to a log file under ConstServer.ROOT_PATH. programStart must
 * run first: it remembers the handler that was installed before and puts this one in its place. On
 * a crash the trace is logged and that earlier handler is called; if there was none, the thread
 * sleeps three seconds and the process is killed. addDebugLog is public and static, so other code
 * can append timestamped lines to the same file.
 */
package com.tools;

import android.content.Context;

import com.rendalor.cn.dao.ConstServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;

/**
 * 捕获全局异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHandler INSTANCE;

    private CrashHandler()
    {

    }

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static CrashHandler getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    public void programStart(Context mContext)
    {
        // Must be read before the next line, or it would capture this handler and delegate to
        // itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @SuppressWarnings("static-access")
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        if (mDefaultHandler != null)
        {
            // The log is written before delegating, since the delegated handler may end the
            // process.
            CrashHandler.saveCrashInfoToFile(throwable);
            mDefaultHandler.uncaughtException(thread, throwable);
        } else
        {
            try
            {
                // With no earlier handler, waits three seconds, then kills the process;
                // System.exit with status 10 follows killProcess.
                Thread.currentThread().sleep(3 * 1000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    public static void saveCrashInfoToFile(Throwable throwable)
    {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // printStackTrace already prints the "Caused by" sections, so for A caused by B caused by
        // C the text holds A's full trace, then B's (with C), then C's again.
        Throwable cause = throwable.getCause();
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();

        addDebugLog("CrashHandler--------> error : " + throwable.toString() + "  \n trace : " + result);
    }

    private static SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

    public static void addDebugLog(String text)
    {
        File file = Utility.getAccessFileOrCreate(ConstServer.ROOT_PATH + "/" + "crashlog" + ".log");
        // 文件不能大于500k
        if (null != file && file.length() > 512 * 1000)
        {
            file.delete();
            file = Utility.getAccessFileOrCreate(ConstServer.ROOT_PATH + "/" + "error" + ".e");
        }
        RandomAccessFile fOut = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            long dur = System.currentTimeMillis();
            sb.append("[" + dur + "]----");
            sb.append("[" + format.format(Long.valueOf(dur)) + "]");
            sb.append(text);
            sb.append("\n");
            // We want to append to the end of whatever is already in the file...
            fOut = new RandomAccessFile(file, "rw");
            // Opening in "rw" mode does not truncate, so seeking to the current length puts the
            // new bytes at the end.
            fOut.seek(fOut.length());
            fOut.write(sb.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (fOut != null)
                {
                    fOut.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
