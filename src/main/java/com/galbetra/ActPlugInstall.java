package com.galbetra;

/**
 * 插件安装 监听器
 */
public interface ActPlugInstall {
	/**
	 * 插件数据正在安装
	 * @param actId //插件数据id
	 */
	public void installingActPlug(String actId);
	/**
	 * 插件安装完成
	 */
	public void installActPlugComplate();
	
	/**
	 * 数据就绪后
	 */
	public void executeInstallPlug();
}
