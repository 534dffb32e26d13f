/*
 * Shows a full-screen dialog for adjusting voice-guide volume and background music. Starting
 * values come from the arguments that newInstance writes. The voice-guide seek bar, the music
 * switch and the outer base view report back to the parent through fragment results under the key
 * "VOLUME", each tagged with a ResultType. Background-music volume, track stepping and play/pause
 * go straight to the BackMusicManager singleton, and updateViews redraws the panel from that
 * singleton's state. A receiver for "back_music_update_ui_action" is created with this fragment as
 * its MusicEventListener, whose onMusicEvent redraws the panel.
 */
package com.rendalor.cn.module.course.play.session

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.rendalor.cn.R
import com.rendalor.cn.databinding.DialogBackMusicAndJumpBinding
import com.rendalor.cn.module.music.BackMusicListActivity
import com.rendalor.cn.module.music.BackMusicManager
import com.rendalor.cn.module.music.receiver.BackMusicUpdateUIReceiver
import com.rendalor.cn.module.music.receiver.MusicEventListener
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 修改音量
 */
class VolumeFragment : BasicDialogFragment(), MusicEventListener {
    private lateinit var binding: DialogBackMusicAndJumpBinding
    private lateinit var backMusicUpdateUIReceiver: BackMusicUpdateUIReceiver
    /**
     * Voice-guide volume as a fraction; the seek bar shows it times 100, and each user drag sends
     * it to the parent.
     */
    private var voiceGuideVolume = 1f
    /**
     * A non-empty path puts the panel in the mode where track navigation and playlist titles are
     * hidden (see updateViews).
     */
    private var backgroundMusicPath: String? = null
    /**
     * Whether background music is on; toggled by the switch and reported to the parent after each
     * toggle.
     */
    private var backgroundSwitchChecked = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenTransparentDialogStyle)
        // Falls back to 1f only when there is no arguments bundle; newInstance always writes this
        // key, storing 1F for a null volume.
        voiceGuideVolume = arguments?.getFloat("VOICE_GUIDE") ?: 1f
        backgroundMusicPath = arguments?.getString("UNIQUE_BACKGROUND_MUSIC_PATH")
        // With no arguments bundle the switch starts off, not at the field's initial true.
        backgroundSwitchChecked = arguments?.getBoolean("BG_SWITCH_BTN_CHECKED") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Applies immersive mode to the dialog window before the content view is inflated.
        dialog?.let { UiStyleUtils.setImmersiveMode(it.window) }
        binding = DialogBackMusicAndJumpBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        bindListeners()
        updateViews()
        // The receiver is registered with the hosting activity and unregistered from it in
        // onDestroy, so initView must run before onDestroy reads this lateinit field.
        backMusicUpdateUIReceiver = BackMusicUpdateUIReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("back_music_update_ui_action")
        activity?.registerReceiver(backMusicUpdateUIReceiver, intentFilter)
    }

    private fun bindListeners() {
        // Taps on base (close) and on the music switch are routed through handleClick.
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer { view: View? -> this.handleClick(view) },
            binding.base,
            binding.swbBackMusic
        )
        // Gives the volume indicator and background a no-op handler, so tapping them runs no
        // action.
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer { view: View? -> this.ignoreClick(view) },
            binding.viewVolumeIndicator, binding.viewVolumeBackground
        )
        ViewClickHelper.of(binding.ivPreviousMusic)
            .onClick(ViewClickHelper.ClickConsumer { view: View? -> this.onPrevClick(view) })
        ViewClickHelper.of(binding.ivNextMusic)
            .onClick(ViewClickHelper.ClickConsumer { view: View? -> this.onNextClick(view) })
        ViewClickHelper.of(binding.tvBackMusicAdd)
            .onClick(ViewClickHelper.ClickConsumer { view: View? -> this.onAddMusicClick(view) })
        // Voice-guide drags only update the local field and notify the parent; this fragment
        // applies the value to no player itself.
        binding.sbVoiceGuide.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var startProgress = 0f

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress 35 becomes 0.35; only user drags pass the check, so setting
                    // progress in updateViews sends no result.
                    voiceGuideVolume = progress.toFloat() / 100
                    val args = Bundle().apply {
                        putSerializable("RESULT_TYPE", ResultType.GUIDE_VOLUME)
                        putFloat("VOICE_GUIDE", voiceGuideVolume)
                    }
                    parentFragmentManager.setFragmentResult("VOLUME", args)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Records where the drag began so the end position can be classed as up or down.
                startProgress = seekBar.progress.toFloat()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Event 436 is labelled as turned up only if the bar ends higher than it started;
                // an unchanged position counts as turned down.
                ClickAnalytics.create(436).setClickSourceUrl(if (startProgress < seekBar.progress) "调大" else "调小").track()
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        // Background-music volume goes straight to BackMusicManager through the shared listener
        // instead of to the parent.
        binding.sbBackMusic.setOnSeekBarChangeListener(VolumeSeekListener())
    }

    private fun handleClick(view: View?) {
        when(view?.id) {
            R.id.base -> {
                // Tells the parent the panel is closing before dismissing;
                // dismissAllowingStateLoss does not throw if the state has already been saved.
                val args = Bundle().apply { putSerializable("RESULT_TYPE", ResultType.DISMISS) }
                parentFragmentManager.setFragmentResult("VOLUME", args)
                dismissAllowingStateLoss()
            }
            R.id.swb_back_music -> {
                // The flag is flipped first so updateViews and the result both see the new state.
                backgroundSwitchChecked = !backgroundSwitchChecked
                updateViews()
                if (backgroundSwitchChecked) {
                    // resume play
                    if (BackMusicManager.getInstance().player != null) {
                        BackMusicManager.getInstance().resume()
                    } else {
                        BackMusicManager.getInstance().play()
                    }
                } else {
                    // pause
                    BackMusicManager.getInstance().pause()
                }
                val args = Bundle().apply {
                    putSerializable("RESULT_TYPE", ResultType.BG_SWITCH_BTN)
                    putBoolean("BG_SWITCH_BTN_CHECKED", backgroundSwitchChecked)
                }
                parentFragmentManager.setFragmentResult("VOLUME", args)
                ClickAnalytics.create(437).setClickSourceUrl(if (backgroundSwitchChecked) "开启" else "关闭").track()
            }
        }
    }

    private fun onPrevClick(view: View?) {
        ClickAnalytics.create(437).setClickSourceUrl("上一首").track()
        // 0: previous track
        BackMusicManager.getInstance().playType = 0
        // applyPlayMode reads playType back from the manager, so it has to be set before this
        // call.
        applyPlayMode()
    }

    private fun onNextClick(view: View?) {
        ClickAnalytics.create(437).setClickSourceUrl("下一首").track()
        // 1: next track
        BackMusicManager.getInstance().playType = 1
        applyPlayMode()
    }

    private fun onAddMusicClick(view: View?) {
        ClickAnalytics.create(437).setClickSourceUrl("添加音乐").track()
        openMusicList()
    }

    private fun updateViews() {
        val playerVolume = BackMusicManager.getInstance().playerVolume
        // Both bars map a 0 to 1 volume to progress by times 100 with truncation, e.g. 0.357 shows
        // as 35.
        binding.sbVoiceGuide.progress = (voiceGuideVolume * 100).toInt()
        binding.sbBackMusic.progress = (playerVolume * 100).toInt()
        binding.tvBackMusicItemTitle.text = BackMusicManager.getInstance().currentMusic.title
        val playMode = BackMusicManager.getInstance().playMode
        var textPlayMode = ""
        // play mode: 0 all, 1 random, 2 single
        when (playMode) {
            0 -> textPlayMode =
                "（" + resources.getString(R.string.cn_back_music_all_play_text) + "）"
            2 -> textPlayMode =
                "（" + resources.getString(R.string.cn_back_music_one_play_text) + "）"
            1 -> textPlayMode =
                "（" + resources.getString(R.string.cn_back_music_random_play_text) + "）"
            else -> {}
        }
        // The title is the formatted default-playlist text with the current album's title,
        // followed by the bracketed mode label; an unknown mode adds no label.
        val defaultPlaylist = String.format(
            resources.getString(R.string.cn_session_play_back_music_default_text_s),
            BackMusicManager.getInstance().currentMusic.album.title
        )
        val tvBackMusicTitle = defaultPlaylist + textPlayMode
        binding.tvBackMusicTitle.text = tvBackMusicTitle

        // 背景音乐
        binding.viewBackMusicUnavailable.visibility = if (backgroundSwitchChecked) View.GONE else View.VISIBLE
        binding.swbBackMusic.isSelected = backgroundSwitchChecked
        // Three states: switch on with no unique path shows the full music controls; any unique
        // path hides navigation and titles whatever the switch says; switch off with no path keeps
        // them but disabled and greyed.
        if (backgroundSwitchChecked && backgroundMusicPath.isNullOrEmpty()) {
            binding.ivPreviousMusic.visibility = View.VISIBLE
            binding.ivNextMusic.visibility = View.VISIBLE
            binding.tvBackMusicItemTitle.visibility = View.VISIBLE
            binding.tvBackMusicTitle.visibility = View.VISIBLE
            binding.tvBackMusicAdd.visibility = View.VISIBLE
            val playlist = BackMusicManager.getInstance().playlist
            // Previous and next are clickable only when the playlist has entries; a null or empty
            // playlist greys them out.
            if (playlist != null && playlist.size > 0) {
                binding.ivPreviousMusic.setImageResource(R.drawable.img_previous_music_black2)
                binding.ivNextMusic.setImageResource(R.drawable.img_next_music_black2)
                binding.ivPreviousMusic.isClickable = true
                binding.ivNextMusic.isClickable = true
            } else {
                binding.ivPreviousMusic.setImageResource(R.drawable.img_previous_music_gray2)
                binding.ivNextMusic.setImageResource(R.drawable.img_next_music_gray2)
                binding.ivPreviousMusic.isClickable = false
                binding.ivNextMusic.isClickable = false
            }
            binding.sbBackMusic.isEnabled = true
            binding.tvBackMusicAdd.isClickable = true
            binding.tvBackMusicItemTitle.setTextColor(resources.getColor(R.color.cn_textview_theme_color))
        } else if (!backgroundMusicPath.isNullOrEmpty()) {
            binding.ivPreviousMusic.visibility = View.INVISIBLE
            binding.ivNextMusic.visibility = View.INVISIBLE
            binding.tvBackMusicItemTitle.visibility = View.INVISIBLE
            binding.tvBackMusicTitle.visibility = View.GONE
            binding.tvBackMusicAdd.visibility = View.GONE
        } else {
            binding.ivPreviousMusic.isClickable = false
            binding.ivNextMusic.isClickable = false
            binding.sbBackMusic.isEnabled = false
            binding.tvBackMusicAdd.isClickable = false
            binding.ivPreviousMusic.setImageResource(R.drawable.img_previous_music_gray2)
            binding.ivNextMusic.setImageResource(R.drawable.img_next_music_gray2)
            binding.tvBackMusicItemTitle.setTextColor(resources.getColor(R.color.cn_textview_remind_color))
        }
    }

    private fun applyPlayMode() {
        val playMode = BackMusicManager.getInstance().playMode
        val playType = BackMusicManager.getInstance().playType
        // In modes 0 and 2 the stored playType picks previous (0) or next (1); mode 1 jumps to a
        // random track whatever the direction; other values step nowhere. play() then runs in
        // every case.
        when (playMode) {
            2 -> {
                when (playType) {
                    0 -> BackMusicManager.getInstance().playPrevious()
                    1 -> BackMusicManager.getInstance().playNext()
                    else -> {}
                }
            }
            1 -> BackMusicManager.getInstance().playRandom()
            0 -> {
                when (playType) {
                    0 -> BackMusicManager.getInstance().playPrevious()
                    1 -> BackMusicManager.getInstance().playNext()
                    else -> {}
                }
            }
            else -> {}
        }
        BackMusicManager.getInstance().play()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        activity?.unregisterReceiver(backMusicUpdateUIReceiver)
    }

    override fun onMusicEvent() {
        updateViews()
    }

    private fun openMusicList() {
        // Request code 0; onActivityResult checks neither it nor the result code.
        startActivityForResult(
            BackMusicListActivity.createIntent(requireContext()),
            0
        )
        // Background music is paused while the music list screen is open.
        BackMusicManager.getInstance().pause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Redraws on any return, whatever the result, then turns off the manager's notify flag.
        updateViews()
        BackMusicManager.getInstance().setNotifyEnabled(false)
    }

    private fun ignoreClick(view: View?) {}

    /**
     * Tags each "VOLUME" bundle under RESULT_TYPE: GUIDE_VOLUME carries VOICE_GUIDE, BG_SWITCH_BTN
     * carries BG_SWITCH_BTN_CHECKED, DISMISS carries nothing else.
     */
    enum class ResultType {GUIDE_VOLUME, BG_SWITCH_BTN, DISMISS}

    companion object {

        /**
         * Builds the arguments onCreate reads back; a null volume is stored as 1F, and a null path
         * keeps the panel in its playlist mode.
         */
        @JvmStatic
        fun newInstance(
            voiceGuideVolume: Float?,
            backgroundMusicPath: String?,
            backgroundSwitchChecked: Boolean
        ): VolumeFragment {
            val fragment = VolumeFragment()
            val args = Bundle()
            args.putFloat("VOICE_GUIDE", voiceGuideVolume ?: 1F)
            args.putString("UNIQUE_BACKGROUND_MUSIC_PATH", backgroundMusicPath)
            args.putBoolean("BG_SWITCH_BTN_CHECKED", backgroundSwitchChecked)
            fragment.arguments = args
            return fragment
        }
    }
}
