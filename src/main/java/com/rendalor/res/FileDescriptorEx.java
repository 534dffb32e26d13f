/*
 * Open descriptor with the start offset and length of the region to read.
 */
package com.rendalor.res;

import java.io.FileDescriptor;

public class FileDescriptorEx {
	public FileDescriptor mFileDescriptor;
	public long  mStart;
	public long  mLength;
}
