package com.rendalor.cn.module.course.play.session

/**
 * The play screen's media controls; the screen listens to them through [ControlListener].
 */
class YogaMediaController {
    interface ControlListener
}
