/*
 * Resolves the music file of a local session folder, preferring music_1.mp3 and, when only
 * music_1.ogg exists, trying to rename it to the .mp3 name before falling back to the .ogg path.
 */
package com.rendalor.cn.module.course.play.session

import com.rendalor.h2.util.FileUtils
import java.io.File

/**
 * 音乐文件路径解析工具
 *
 * 处理 .ogg → .mp3 的兼容转换：
 * - 优先使用 .mp3 格式
 * - 如果只存在 .ogg 格式，尝试重命名为 .mp3
 */
object MusicPathResolver {

    /**
     * 获取音乐文件路径
     *
     * @param sessionPath Session 本地文件路径
     * @return 可用的音乐文件路径，null 表示无音乐
     */
    fun resolveMusicPath(sessionPath: String): String? {
        val oggPath = "$sessionPath/music/music_1.ogg"
        val mp3Path = "$sessionPath/music/music_1.mp3"

        // Returns null only when neither file exists, which the caller reads as no music.
        if (!FileUtils.fileExists(oggPath) && !FileUtils.fileExists(mp3Path)) {
            return null
        }

        var isMp3Exists = FileUtils.fileExists(mp3Path)
        if (!isMp3Exists) {
            try {
                if (FileUtils.fileExists(oggPath)) {
                    val mp3File = File(mp3Path)
                    // The rename is tried only if createNewFile reports it created the .mp3; a
                    // false result or a caught exception leaves isMp3Exists false, so the .ogg
                    // path comes back.
                    val rename = if (mp3File.createNewFile()) {
                        File(oggPath).renameTo(mp3File)
                    } else false
                    isMp3Exists = rename
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return if (isMp3Exists) mp3Path else oggPath
    }
}
