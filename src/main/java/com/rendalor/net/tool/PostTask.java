package com.rendalor.net.tool;

/**
 * 异步并发 请求处理接口
 */
public interface PostTask extends AsyncCommend, com.rendalor.cn.download.PostTask {
    /**
     * 子线程运行
     */
    public void gbkDo();
    /**
     * UI线程运行
     */
    public void gbkPostUI();
    /**
     * 子线程运行前，UI线程运行
     */
    public void gbkPrevUI();
}
