/*
 * Shows downloaded sessions in a RecyclerView, fed by a presenter that loads them and calls back
 * into the DownloadView methods here. The adapter is built only on first visibility. Calls that
 * arrive before that either return a default or, for the edit flag, are stored and passed to the
 * adapter constructor. Later visits, fragment results and the loading view's logged-in check each
 * start a fresh load.
 */
package com.rendalor.h2.ui.course.manage.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentDownloadBinding
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.manage.adapter.SessionManagerAdapter

internal class SessionDownloadFragment : DownloadFragment(),
    DownloadView {

  private lateinit var mBinding: FragmentDownloadBinding

  private lateinit var mAdapter: SessionManagerAdapter

  private lateinit var mPresenter: CourseDownloadPresenter

  private lateinit var mYogaLoadingView: LoadingHelper

  /**
   * Holds the edit flag set before the adapter exists, and is read once when the adapter is built.
   */
  private var pendingSelectAll = false

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    mBinding = FragmentDownloadBinding.inflate(inflater)
    mYogaLoadingView = SessionLoadingView(mBinding.root, mBinding.rvDownloads.id)
    return mBinding.root
  }

  override fun onFirstVisible() {
    super.onFirstVisible()
    mAdapter = SessionManagerAdapter(pendingSelectAll, interactionListener)
    mBinding.rvDownloads.run {
      layoutManager = LinearLayoutManager(context)
      adapter = mAdapter
    }
    mPresenter = CourseDownloadPresenter(this)
    mPresenter.loadSessionDownloads()

    // Any result posted under this key to the parent fragment manager reloads the list.
    parentFragmentManager.setFragmentResultListener("", this) { _, _ ->
      mPresenter.loadSessionDownloads()
    }
  }

  override fun onVisible() {
    super.onVisible()
    mPresenter.loadSessionDownloads()
  }

  override fun setEditable(isEditable: Boolean) {
    if (this::mAdapter.isInitialized) {
      mAdapter.setEditMode(isEditable)
      mAdapter.notifyDataSetChanged()
    } else {
      pendingSelectAll = isEditable
    }
  }

  override fun setSelectAll(selectAll: Boolean) {
    if (!this::mAdapter.isInitialized) return
    mAdapter.items.forEach { it.selected = selectAll }
    mAdapter.notifyDataSetChanged()
  }

  override fun setEmptyNetworkTopPadding(): List<Any> {
    if (!this::mAdapter.isInitialized) return emptyList()
    return mAdapter.items
  }

  /**
   * True only when every item is selected and the list is not empty: two selected items give true,
   * one unselected item gives false, and an empty list gives false.
   */
  override fun hideLoading(): Boolean {
    if (!this::mAdapter.isInitialized) return false
    for (session in mAdapter.items) {
      if (!session.selected) return false
    }
    return mAdapter.items.isNotEmpty()
  }

  /**
   * Removes each Session in the list from a copy of the current items and shows the rest, so items
   * A, B, C with list [B] leave A and C. Non-Session entries are ignored.
   */
  override fun setSessions(list: List<Any>) {
    if (!this::mAdapter.isInitialized) return
    val sessions = ArrayList(mAdapter.items)
    list.forEach { any ->
      if (any is Session) {
        sessions.remove(any)
      }
    }
    showSessions(sessions)
  }

  override fun showSessions(sessionList: List<Session>) {
    // An empty list shows the empty state but is still passed to the adapter so old rows are
    // cleared.
    if (sessionList.isEmpty()) {
      mYogaLoadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_session,
          getString(R.string.no_data))
    }
    mAdapter.setItems(sessionList)
  }

  /**
   * Reads mAdapter without an isInitialized check, so onFirstVisible must have run first.
   */
  override fun setLoading4(loading: Boolean) {
    if (loading) {
      // 不是首次
      if (mAdapter.itemCount > 0) return
      mYogaLoadingView.showLoading()
    } else {
      mYogaLoadingView.hideLoading()
    }
  }

  override fun showEmptyNetworkWithImageAndText(imageRes: Int, text: String?) {
    // 不是首次
    if (mAdapter.itemCount > 0) return
    mYogaLoadingView.showEmptyNetwork(text)
  }

  /**
   * 加载视图
   */
  private inner class SessionLoadingView(root: ConstraintLayout, recyclerId: Int) :
      LoadingHelper(root, recyclerId) {
    /**
     * Reloads the sessions when the base check passes, and returns true either way.
     */
    override fun isUserLoggedIn(): Boolean {
      if (super.isUserLoggedIn()) {
        mPresenter.loadSessionDownloads()
      }
      return true
    }

  }

  /**
   * 构造器
   */
  companion object Factory {

    fun create(): SessionDownloadFragment {
      return SessionDownloadFragment()
    }
  }
}
