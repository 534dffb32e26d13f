/*
 * Holds an open file descriptor together with the byte offset and length of one resource inside
 * it.
 */
package com.rendalor.cn.res;

import java.io.FileDescriptor;

public class FileDescriptorEx {
	public FileDescriptor mFileDescriptor;
	public long mStart;
	public long mLength;
}
