/*
 * Shows a session's actions as a vertical list inside the bottom sheet of
 * SessionContainerFragment. setupContent runs from onCreateView and reads the action list, vip
 * flag and session id from the arguments that newInstance builds. It then fills the adapter and a
 * line showing the action count. Tapping a row passes that row's detail to the parent container's
 * showDetails and logs a click. The page code for that click depends on the vip flag, and
 * onVisible logs a page view with the same code.
 */
package com.rendalor.cn.module.course.session.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentSessionFloatActionBinding
import com.rendalor.cn.module.course.session.holder.ActionDetailsAdapter
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.Action
import kotlin.jvm.JvmStatic

class SessionActionFloatFragment : BasicFragment() {

    private lateinit var binding: FragmentSessionFloatActionBinding

    private val recyclerView by lazy {
        binding.recyclerView
    }

    /**
     * The adapter is created on first use in setupContent. Its callback casts parentFragment to
     * SessionContainerFragment, so a tap throws if this fragment is hosted by anything else.
     */
    private val actionsAdapter by lazy {
        ActionDetailsAdapter { detail, actionId ->
            (parentFragment as SessionContainerFragment).showDetails(detail, true)
            ClickAnalytics.create(if (vip) "347" else "348", 475)
                .setClickSourceUrl(actionId)
                .setPageInfo(sessionId)
                .track()
        }
    }

    private val descriptionView by lazy {
        binding.descText
    }

    private lateinit var actionList: ArrayList<Action>

    /**
     * Stays false until setupContent reads the arguments. Both analytics calls use it to choose
     * between page codes "347" and "348".
     */
    private var vip = false

    /**
     * Both analytics calls send this as page info. It stays empty if the argument is absent.
     */
    private var sessionId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSessionFloatActionBinding.inflate(inflater)
        setupContent()
        return binding.root
    }

    /**
     * Reads vip and sessionId, which setupContent filled in during onCreateView.
     */
    override fun onVisible() {
        super.onVisible()
        PageviewAnalytics.create(if (vip) "347" else "348")
            .setPageInfo(sessionId)
            .track()
    }

    fun setupContent() {
        // The double-bang calls throw if the fragment was created without newInstance, because
        // arguments would then be null.
        actionList = arguments!!.getSerializable(KEY_ACTION_LIST) as ArrayList<Action>
        vip = arguments!!.getBoolean(KEY_IS_VIP)
        sessionId = arguments!!.getString(KEY_SESSION_ID) ?: ""
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Adds bottom spacing under each row: 72dp under the last row and 12dp under every other
        // row. For example, with 5 actions, positions 0 to 3 get 12dp and position 4 gets 72dp.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = CommonUtil.dpToPx(context, 72f)
                } else {
                    outRect.bottom = CommonUtil.dpToPx(context, 12f)
                }
            }
        })
        recyclerView.adapter = actionsAdapter
        // Hands the adapter its own ArrayList, so the adapter does not hold the actionList
        // instance itself.
        val items = ArrayList<Action>()
        items.addAll(actionList)
        actionsAdapter.setItems(items)
        // Fills the string resource's placeholder with the number of actions; for example, 3
        // actions put 3 into the text.
        descriptionView.text = String.format(getString(R.string.actions_num), actionList.size)
    }

    companion object {
        private const val KEY_ACTION_LIST: String = "action_list"
        private const val KEY_IS_VIP: String = "is_vip"
        private const val KEY_SESSION_ID: String = "session_id"

        /**
         * Stores the list, vip flag and session id under the keys that setupContent reads back.
         * pagerId is not put into the bundle.
         */
        @JvmStatic
        fun newInstance(
            list: ArrayList<Action>,
            isVip: Boolean,
            sessionId: String,
            pagerId: String
        ): SessionActionFloatFragment {
            val args = Bundle()
            args.putSerializable(KEY_ACTION_LIST, list)
            args.putBoolean(KEY_IS_VIP, isVip)
            args.putString(KEY_SESSION_ID, sessionId)

            val fragment = SessionActionFloatFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
