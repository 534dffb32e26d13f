/*
 * Decides whether a session can stream from remote media, maps two Session classes onto
 * MeditationBean, and loads a downloaded course from its session directory's assets folder into a
 * CoursePlay. Playability checks first convert the session, then require the forced-player flag,
 * or else a quick-video check plus http-prefixed audio (meditation) or video URLs (yoga). Offline
 * loading branches on isMeditation. Meditation courses read a JSON list of MeditationBean and pick
 * the entry whose type matches playMajorInfo. Yoga courses parse an action XML, which is decrypted
 * with DesCipher if plain parsing fails, together with strings.xml, then rewrite each relative
 * path to an absolute one. Each loader returns whether every referenced media file exists.
 */
package com.rendalor.h2.ui.course.play.common

import android.text.TextUtils
import android.util.Xml
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.common.DesCipher
import com.rendalor.cn.model.bean.MeditationBean
import com.rendalor.cn.module.course.play.session.MusicPathResolver
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionAudio
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.Session
import com.rendalor.h2.util.FileUtils
import com.rendalor.kotlin.extensions.parseIntValue
import com.rendalor.kotlin.extensions.parseLongValue
import com.rendalor.plugin.droidassist.LogTransform
import com.google.gson.reflect.TypeToken
import com.evvavo.http.utils.GsonUtil
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object MeditationSessionMapper {

    /**
     * h2 包 Session 是否可播放
     */
    fun checkSessionPlayable(session: Session): Boolean {
        // No majorInfo is passed, so only audioUrl matters for the check.
        val meditation = toMeditationBean(session)
        return isPlayable(session.isMeditation, meditation, session.actionList)
    }

    /**
     * cn 包 Session 是否可播放
     */
    fun checkSessionPlayable(session: com.rendalor.cn.model.bean.Session): Boolean {
        val meditation = toMeditationBean(session)
        return isPlayable(session.isMeditation, meditation, session.actions)
    }

    /**
     * PlayerUtil.isForceExoplayer() 为 true 时直接返回 true
     * 否则需 PlayerUtil.isQuickVideoAvailable() 为 true 且存在有效的远程 URL
     */
    fun isPlayable(isMeditation: Boolean, meditation: MeditationBean, actList: List<Action>): Boolean {
        // The forced-player flag short-circuits, so no URL is inspected when it is true.
        return PlayerUtil.isForceExoplayer() ||
            (PlayerUtil.isQuickVideoAvailable() && hasRemoteMedia(isMeditation, meditation, actList))
    }

    /**
     * 冥想模式为 audioUrl 是否有效的远程 URL
     * 瑜伽模式为动作列表的 videoUrl 是否均为有效的远程 URL
     */
    fun hasRemoteMedia(isMeditation: Boolean, meditation: MeditationBean, actList: List<Action>): Boolean {
        if (isMeditation) {
            return meditation.audioUrl.isNotEmpty() && meditation.audioUrl.startsWith("http")
        } else {
            // An empty action list counts as not playable, and a single action without an http
            // video URL fails the whole list.
            return actList.isNotEmpty() && actList.all { it.videoUrl.isNotEmpty() && it.videoUrl.startsWith("http") }
        }
    }

    /**
     * 将 h2 包 Session 转换为 MeditationBean
     */
    fun toMeditationBean(session: Session, majorInfo: String? = null): MeditationBean {
        val meditation = MeditationBean()
        meditation.InstructorName = session.nameTeach
        // When majorInfo is null, type keeps whatever default MeditationBean gives it. Otherwise
        // type is 0 when majorInfo equals the cn_meditation_chinese_text string and 1 for anything
        // else, the same rule loadMeditationAssets uses to choose an entry.
        if (majorInfo != null) {
            meditation.type =
                if (majorInfo != YogaApp.getContext().getString(R.string.cn_meditation_chinese_text)) {
                    1
                } else 0
        }
        // Only streamMediaCn is copied as the audio URL.
        meditation.audioUrl = session.streamMedia.streamMediaCn
        return meditation
    }

    /**
     * 将 cn 包 Session 转换为 MeditationBean
     */
    fun toMeditationBean(session: com.rendalor.cn.model.bean.Session, majorInfo: String? = null): MeditationBean {
        val meditation = MeditationBean()
        meditation.InstructorName = session.nameTeach
        if (majorInfo != null) {
            meditation.type =
                if (majorInfo != YogaApp.getContext().getString(R.string.cn_meditation_chinese_text)) {
                    1
                } else 0
        }
        meditation.audioUrl = session.stream_media_cn
        return meditation
    }

    /**
     * 解析已下载的离线文件，填充 Action/MeditationBean 列表到 CoursePlay
     *
     * @param coursePlay CoursePlay 实例
     * @param isMeditation true 冥想课程使用 meditation_session_info.json，false 使用 strings.xml + playMajorInfo 指定的动作 XML
     * @return 课程文件是否完整
     */
    fun loadOfflineContent(coursePlay: CoursePlay, isMeditation: Boolean = false): Boolean {
        val downloadWrapper = coursePlay.downloadWrapper
        // Both loaders resolve every file relative to "<sessionDir>/assets".
        val assetsDir = File(downloadWrapper.sessionDir, "assets")

        return if (isMeditation) {
            loadMeditationAssets(coursePlay, assetsDir)
        } else {
            loadCourseAssets(coursePlay, assetsDir)
        }
    }

    /**
     * 瑜伽课程离线资源解析（strings.xml + playMajorInfo 指定的动作 XML）
     */
    private fun loadCourseAssets(
        coursePlay: CoursePlay,
        assetsDir: File
    ): Boolean {
        val actionsFile = File(assetsDir, coursePlay.playMajorInfo)
        val stringsFile = File(assetsDir, "strings.xml")
        // Either missing file returns false before anything in coursePlay changes.
        if (!stringsFile.exists() || !actionsFile.exists()) {
            return false
        }
        // Exceptions from either parser are not caught here and propagate to the caller.
        val playList = parseActionsFile(actionsFile)
        val translateMap = parseStringsXml(stringsFile)
        val result = MusicPathResolver.resolveMusicPath(assetsDir.absolutePath)
        coursePlay.uniqueBackgroundMusicPath = result
        // Validity starts false for an empty list. The loop keeps resolving paths after a missing
        // file, so every entry is still rewritten even when the result is false.
        var isValid = playList.isNotEmpty()
        for (action in playList) {
            val videoFile = File(assetsDir, action.playFile)
            val logoFile = File(assetsDir, action.logo)
            action.playFile = videoFile.absolutePath
            // The title holds the strings.xml key from titleString. A key missing from strings.xml
            // becomes an empty title, not the raw key.
            action.title = translateMap[action.title] ?: ""
            action.logo = logoFile.absolutePath
            LogTransform.d(
                "com.rendalor.h2.ui.course.play.common.ApkParserUtil.parserNormal(com.rendalor.h2.model.CoursePlay,java.io.File)",
                "ApkParserUtil", "videoFile:${videoFile.absolutePath}"
            )
            isValid = isValid && videoFile.exists() && logoFile.exists()
            for (audio in action.audioList) {
                // The mp3 variant is preferred. For example, "ogg-zh/a1.ogg" is first tried as
                // "ogg-zh/a1.mp3", and the original ogg path is used only if no mp3 exists.
                var audioForm = File(assetsDir, audio.playFile.replace(".ogg", ".mp3"))
                if (!audioForm.exists()) {
                    audioForm = File(assetsDir, audio.playFile)
                }
                audio.playFile = audioForm.absolutePath
                LogTransform.d(
                    "com.rendalor.h2.ui.course.play.common.ApkParserUtil.parserNormal(com.rendalor.h2.model.CoursePlay,java.io.File)",
                    "ApkParserUtil", "audioFile:${audioForm.absolutePath}"
                )
                isValid = isValid && audioForm.exists()
            }
        }
        // The action list is replaced even when isValid is false, so callers must check the return
        // value before playing.
        coursePlay.actList.clear()
        coursePlay.actList.addAll(playList)
        return isValid
    }

    /**
     * 冥想课程离线资源解析（meditation_session_info.json）
     */
    private fun loadMeditationAssets(
        coursePlay: CoursePlay,
        assetsDir: File
    ): Boolean {
        val jsonFile = File(assetsDir, "meditation_session_info.json")
        if (!jsonFile.exists()) {
            return false
        }
        val json = FileUtils.readFileToString(jsonFile)
        val jsonObj = JSONObject(json)
        // A missing array, or a Gson result of null, returns false without touching coursePlay.
        val listArray = jsonObj.optJSONArray("meditationInfoList")
            ?: return false
        val listType = object : TypeToken<List<MeditationBean>>() {}.type
        val dataList = GsonUtil.parseJson<List<MeditationBean>>(listArray.toString(), listType)
            ?: return false

        var isValid = dataList.isNotEmpty()
        for (meditation in dataList) {
            // The mp3 file wins, and the ogg file is used when no mp3 exists. The stored path is
            // the ogg path even if that file is missing too, which only turns isValid false.
            var audioFile = meditation.audioMp3File(assetsDir)
            val audioOggFile = meditation.audioOggFile(assetsDir)
            if (!audioFile.exists()) {
                audioFile = audioOggFile
            }
            meditation.playFile = audioFile.absolutePath
            LogTransform.d(
                "com.rendalor.h2.ui.course.play.common.ApkParserUtil.parserMeditation(com.rendalor.h2.model.CoursePlay,java.io.File)",
                "ApkParserUtil", "audioFile:${audioFile.absolutePath}"
            )
            isValid = isValid && audioFile.exists()
        }
        // playMajorInfo equal to the cn_meditation_chinese_text string gives type 0, and any other
        // value gives 1.
        val currentType =
            if (coursePlay.playMajorInfo != YogaApp.getContext()
                    .getString(R.string.cn_meditation_chinese_text)
            ) 1 else 0
        // When no entry has the chosen type, the method returns false and leaves both meditation
        // and meditationList unchanged.
        val currentMeditation = dataList.firstOrNull { it.type == currentType } ?: return false
        coursePlay.meditation = currentMeditation
        coursePlay.meditationList.clear()
        coursePlay.meditationList.addAll(dataList)
        return isValid
    }

    // ======== XML 解析工具方法 ========

    private fun parseStringsXml(file: File): Map<String, String> {
        // The stream is closed only after parsing finishes without an exception.
        val inputStream = FileInputStream(file)
        val parser: XmlPullParser = Xml.newPullParser()
        parser.setInput(inputStream, "utf-8")
        var eventType = parser.eventType
        val map = LinkedHashMap<String, String>()

        // 文档结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (!TextUtils.isEmpty(parser.name)) {
                    if (parser.name == "string") {
                        // The key is the tag's first attribute, whatever its name, and a duplicate
                        // key keeps the last value.
                        val key = parser.getAttributeValue(0)
                        // Only text directly after the start tag is stored, so a <string> that is
                        // empty or holds nested markup adds no entry.
                        eventType = parser.next()
                        if (eventType == XmlPullParser.TEXT) {
                            val value = parser.text
                            map[key] = value
                        }
                    }
                }
            }
            // This also runs after the inner next() call, which moves past the TEXT event that was
            // just read.
            eventType = parser.next()
        }
        inputStream.close()
        return map
    }

    private fun parseActionsFile(file: File): List<Action> {
        var actionList = mutableListOf<Action>()
        var byteArray: ByteArray
        val inputStream = FileInputStream(file)
        try {
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setInput(inputStream, "utf-8")
            // Any exception in plain parsing, such as malformed XML, sends the whole file to the
            // decrypt branch. Actions parsed before the failure are discarded.
            actionList = parseActions(parser)
            inputStream.close()
        } catch (e: Exception) {
            // 明文解析失败时按加密文件解密后再解析
            val inputStream1 = FileInputStream(file)
            // The whole file is read into memory in one array, sized by available(), before
            // DesCipher.decrypt is called with the application context.
            byteArray = ByteArray(inputStream1.available())
            inputStream1.read(byteArray)
            // Errors from reading, decrypting or parsing here are not caught and reach
            // loadCourseAssets.
            byteArray = DesCipher.decrypt(YogaApp.getYoga(), byteArray)
            val decryptStream: InputStream = ByteArrayInputStream(byteArray)
            val parser = Xml.newPullParser()
            parser.setInput(decryptStream, "utf-8")
            actionList = parseActions(parser)
            decryptStream.close()
            inputStream1.close()
        }
        return actionList
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseActions(parser: XmlPullParser): MutableList<Action> {
        // Parsing is flat and event-driven: each Act starts a new action, and each later Audio
        // attaches to the most recent Act until the next Act appears.
        var playList = mutableListOf<Action>()
        var eventType = parser.eventType
        var action: Action? = null

        // 文档结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                // 开始元素事件
                XmlPullParser.START_TAG -> {
                    if (!TextUtils.isEmpty(parser.name)) {
                        when {
                            parser.name == "Act" -> {
                                // The action is added to the list as soon as its start tag is
                                // read, so the Audio tags that follow mutate an object already in
                                // the list.
                                action = Action()
                                val attributeCount = parser.attributeCount
                                for (i in 0 until attributeCount) {
                                    val attrValue = parser.getAttributeValue(i)
                                    val attributeName = parser.getAttributeName(i)
                                    attributeName?.let {
                                        when (attributeName) {
                                            "playCount" -> {
                                                action.playCount = attrValue.parseIntValue()
                                            }

                                            "titleString" -> {
                                                // Everything after the first slash is kept. For
                                                // example, "@string/warm_up" becomes "warm_up", and
                                                // a value with no slash stays whole because indexOf
                                                // gives -1 and adding 1 gives 0.
                                                action.title =
                                                    attrValue.substring(attrValue.indexOf("/") + 1)
                                            }

                                            "playTime" -> {
                                                action.playTime =
                                                    attrValue.parseLongValue()
                                            }

                                            "playFile" -> {
                                                // Every "@" is removed, so "@video/a.mp4" becomes
                                                // "video/a.mp4", which is a path relative to the
                                                // assets folder.
                                                action.playFile =
                                                    attrValue.replace("@", "")
                                            }

                                            "id" -> {
                                                action.key = attrValue
                                            }
                                            "icon" -> {
                                                action.logo = attrValue.replace("@", "")
                                            }
                                        }
                                    }
                                }
                                playList.add(action)
                            }
                            parser.name == "Audio" -> {
                                val audio = ActionAudio()
                                val attributeCount = parser.attributeCount
                                for (i in 0 until attributeCount) {
                                    val attrValue = parser.getAttributeValue(i)
                                    val attributeName = parser.getAttributeName(i)
                                    if (attributeName == "id") {
                                        // For example, "@ogg/a1.ogg" becomes "ogg-zh/a1.ogg",
                                        // which loadCourseAssets then resolves against the assets
                                        // folder with an mp3 preference.
                                        audio.playFile = attrValue.replace(
                                            "@ogg/",
                                            "ogg-zh/"
                                        )
                                    } else if (attributeName == "startTime") {
                                        audio.startTime =
                                            attrValue.parseLongValue()
                                    }
                                }
                                // An Audio tag that appears before any Act is dropped silently.
                                action?.audioList?.add(audio)
                            }
                            else -> {}
                        }
                    }
                }
            }
            // Events other than START_TAG, such as end tags and text, are skipped.
            eventType = parser.next() // 进入下一个元素并触发相应事件
        }
        return playList
    }
}
