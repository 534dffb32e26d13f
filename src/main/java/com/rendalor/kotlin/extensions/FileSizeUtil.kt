package com.rendalor.kotlin.extensions

import java.io.File

/**
 * Sums file lengths recursively. A directory whose listing is null counts as 0.
 */
fun File.totalSize():Long{
    var size=0L
    size = if (this.isFile) {
        this.length()
    }else{
        this.listFiles()?.let {files->
            var size = 0L
            files.forEach {
                size+=it.totalSize()
            }
            size
        }?:0
    }
    return size
}

/**
 * The bytes a file or a directory (with all it holds) takes; 0 for none.
 */
object FileSizeUtil {
    @JvmStatic
    fun getFileSize(file: File?): Long = file?.totalSize() ?: 0L

    @JvmStatic
    fun calculateSize(file: File?): Long = getFileSize(file)

    @JvmStatic
    fun getDirSize(file: File?): Long = getFileSize(file)
}
