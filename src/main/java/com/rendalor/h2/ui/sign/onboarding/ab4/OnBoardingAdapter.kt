/*
 * Feeds a mixed list of onboarding rows into a RecyclerView. getItemViewType maps each item to a
 * view type: an OnBoardingItem by its own type code, an OptionsBean by its sourceType into plan or
 * session, and a SessionListBean into session-in-plan. createItemViewHolder then inflates the
 * matching binding and wraps it in its view holder. Only the content and rights-title holders
 * receive isFree, which decides their colors. Any unknown type falls back to an empty view.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemNewUserOnBoardingCanEnjoyRightsBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingCanEnjoyRightsTitleBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingPlanBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingRecommendContentBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingSessionBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingSessionInPlanBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.CanEnjoyRightsTitleViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.CanEnjoyRightsViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.RecommendContentViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.RecommendPlanViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.RecommendSessionInPlanViewHolder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.RecommendSessionViewHolder

/**
 * The item type is Any, so one list can hold both client-built OnBoardingItem rows and server
 * beans; isFree is fixed for the adapter's lifetime.
 */
class OnBoardingAdapter(private val isFree: Boolean) :
    BasicAdapter<Any>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * This method can also be called from outside; onCreateViewHolder only delegates to it. Each
     * branch inflates with attachToParent false, because RecyclerView attaches the item view
     * itself.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Any> {
        when (viewType) {
            TYPE_CONTENT -> {
                return RecommendContentViewHolder(
                    isFree,
                    ItemNewUserOnBoardingRecommendContentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            TYPE_PLAN -> {
                return RecommendPlanViewHolder(
                    ItemNewUserOnBoardingPlanBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            TYPE_SESSION_IN_PLAN -> {
                return RecommendSessionInPlanViewHolder(
                    ItemNewUserOnBoardingSessionInPlanBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            TYPE_SESSION -> {
                return RecommendSessionViewHolder(
                    ItemNewUserOnBoardingSessionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            TYPE_CAN_ENJOY_TITLE -> {
                return CanEnjoyRightsTitleViewHolder(
                    isFree,
                    ItemNewUserOnBoardingCanEnjoyRightsTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            TYPE_CAN_ENJOY -> {
                return CanEnjoyRightsViewHolder(
                    ItemNewUserOnBoardingCanEnjoyRightsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
        // TYPE_DEFAULT and any value not matched above end up here with a bare View, so an
        // unrecognized item yields an empty row rather than a crash.
        return DefaultViewHolder(View(parent.context))
    }

    /**
     * The two type spaces differ: OnBoardingItem codes 1, 2 and 3 become adapter types 1, 5 and 6.
     * For example, a rights row with code 3 is shown by CanEnjoyRightsViewHolder (type 6), not by
     * the session-in-plan holder that adapter type 3 stands for.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is OnBoardingItem) {
            when (item.type) {
                OnBoardingItem.TYPE_CONTENT -> {
                    return TYPE_CONTENT
                }
                OnBoardingItem.TYPE_CAN_ENJOY_RIGHTS_TITLE -> {
                    return TYPE_CAN_ENJOY_TITLE
                }
                OnBoardingItem.TYPE_CAN_ENJOY_RIGHTS -> {
                    return TYPE_CAN_ENJOY
                }
                else -> return TYPE_DEFAULT
            }
        } else if (item is NewUserOnBoardingBean.OptionsBean) {
            // A sourceType of 2 marks a plan; every other value, including 0, is shown as a single
            // session.
            return if (item.sourceType == 2) TYPE_PLAN else TYPE_SESSION
        } else if (item is NewUserOnBoardingBean.OptionsBean.SessionListBean) {
            return TYPE_SESSION_IN_PLAN
        }
        // Items of any other class also get TYPE_DEFAULT and so an empty row.
        return TYPE_DEFAULT
    }

    /**
     * Row model built on the client; its type is one of the three codes in its companion and
     * cannot change. Rights rows read text as an image URI, and content rows read tags as label
     * strings.
     */
    class OnBoardingItem(val type: Int) {
        var text: String = ""
        var tags = ArrayList<String>()

        companion object {
            const val TYPE_CONTENT = 1
            const val TYPE_CAN_ENJOY_RIGHTS_TITLE = 2
            const val TYPE_CAN_ENJOY_RIGHTS = 3
        }
    }

    /**
     * View types handed to RecyclerView; 0 is the fallback that gets an empty holder.
     */
    companion object {
        const val TYPE_CONTENT = 1
        const val TYPE_PLAN = 2
        const val TYPE_SESSION_IN_PLAN = 3
        const val TYPE_SESSION = 4
        const val TYPE_CAN_ENJOY_TITLE = 5
        const val TYPE_CAN_ENJOY = 6
        const val TYPE_DEFAULT = 0
    }
}
