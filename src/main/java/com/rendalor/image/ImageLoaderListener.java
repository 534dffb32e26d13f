package com.rendalor.image;

/**
 * Completion codes passed to complate(): 0 failed, 1 success, 2 already present.
 */
public interface ImageLoaderListener {
	public static int COMPLATE_FAILED = 0;
	public static int COMPLATE_SUCCESS = 1;
	public static int COMPLATE_HAS = 2;
	/**
	 * 更新进度
	 * @param doneSize
	 * @param totalSize
	 */
	void updateProgress(int doneSize, int totalSize);
	/**
	 * 下载状态
	 * @param downloadState
	 */
	void complate(int downloadState);
}
