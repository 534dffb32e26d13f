package com.rendalor.cn.download;

/**
 * A task with a background step and UI steps before and after it.
 */
public interface PostTask extends AsyncCommend {
    public void gbkDo();

    /**
	 * 在执行前 处理
	 */
	public void gbkPrevUI();

	/** 在执行后 处理 */
	public void gbkPostUI();

}
