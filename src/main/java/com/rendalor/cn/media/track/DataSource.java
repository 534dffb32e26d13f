package com.rendalor.cn.media.track;

/** A source of media bytes that a player reads (FileDataSource reads a local file). */
public interface DataSource {
}
