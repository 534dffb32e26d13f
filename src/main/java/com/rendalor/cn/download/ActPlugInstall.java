package com.rendalor.cn.download;

/**
 * Callbacks for installing an action-library plugin: start, one call per action inserted, and
 * completion.
 */
public interface ActPlugInstall {
	/**
	 * 
	 * <pre>
	 * 	executeInstallPlug(
	 * 开始安装
	 * </pre>
	 */
	void executeInstallPlug();
	/***
	 * 
	 * <pre>
	 * 	installingActPlug(
	 * 			/安装时回调
	 * @param actId
	 * </pre>
	 */
	void installingActPlug(String actId);
	/**
	 * 
	 * <pre>
	 * 	installActPlugComplate(
	 * 安装完毕 回调
	 * </pre>
	 */
	void installActPlugComplate();

}
