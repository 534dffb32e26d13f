package com.rendalor.net.tool;

public interface AsyncCommend {

	public void asyncCommend();
}
