/*
 * Shows a plan's sessions in a RecyclerView, optionally followed by a feedback-topic section, all
 * from one mixed item list. The view type comes from each item's runtime class, and each type is
 * paired with its own holder. Session rows show index, calories, a partner marker and download
 * state. While a row is attached, its holder is registered with DownloadManager and redraws its
 * progress ring from download callbacks. Taps open the session, start or cancel a download (asking
 * first when not on Wi-Fi), or report an item that can't be used.
 */
package com.rendalor.cn.module.course.plan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.databinding.ItemYogaKolSessionBinding;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.kol.KOLPlanDetailActivity;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.module.topic.SessionFeedbackTopicHolder;
import com.rendalor.cn.module.topic.SessionFeedbackTopicSpaceHolder;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.download.DownloadListener2;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DownloadDao;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KolPlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity activity;
	private SessionItemListener sessionItemListener;
	private PlanTopicCallbacks.TopicClickListener topicClickListener;
	/**
	 * Single backing list of Session, Topic and SessionFeedbackTopicSpace objects. getItems
	 * returns this same instance, so any outside change must be followed by a notify call.
	 */
	private List<Object> items = new ArrayList<>();
	private int programId;
	private Plan plan;
	/**
	 * When true, download controls are hidden for every session that is not a meditation.
	 */
	private boolean meditationOnly;

	public KolPlanDetailAdapter(Activity activity, int programId, SessionItemListener sessionItemListener, PlanTopicCallbacks.TopicClickListener topicClickListener) {
		this.activity = activity;
		this.programId = programId;
		this.sessionItemListener = sessionItemListener;
		this.topicClickListener = topicClickListener;
	}

	public List<Object> getItems() {
		return items;
	}

	/**
	 * Replaces all items with sessions first. A topic section is appended only when topics are
	 * present.
	 */
	public void setData(Plan plan, List<Topic> topicList) {
		items.clear();
		items.addAll(plan.getSessions());
		this.plan = plan;

		if (topicList == null || topicList.isEmpty()) {
			notifyDataSetChanged();
			return;
		}

		// A series type of 2 gives 30, and anything else gives 3. The same value goes to both the
		// header and the footer. For example, five topics append a header, the first three topics
		// and a footer. Two topics append a header and both topics, with no footer.
		int type = this.plan.getSeriesType() == 2 ? 30 : 3;
		// 计划点评头部
		SessionFeedbackTopicSpace headerTopic = new SessionFeedbackTopicSpace(false, String.valueOf(this.plan.getProgramId()), type);
		items.add(headerTopic);
		if (topicList.size() > 3) {
			items.addAll(topicList.subList(0, 3));
			// 计划点评尾部
			SessionFeedbackTopicSpace footerTopic = new SessionFeedbackTopicSpace(true, String.valueOf(this.plan.getProgramId()), type);
			items.add(footerTopic);
		} else {
			items.addAll(topicList);
		}

		notifyDataSetChanged();
	}

	public void setMeditationOnly(boolean meditationOnly) {
		this.meditationOnly = meditationOnly;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Topic maps to 111, SessionFeedbackTopicSpace to 112 and SessionSpace to 113. A Session
		// falls through to the default type, which onCreateViewHolder turns into a
		// PlanSessionViewHolder.
		Object item = items.get(position);
		if (item instanceof Topic) {
			return 111;
		} else if (item instanceof SessionSpace) {
			return 113;
		} else if (item instanceof SessionFeedbackTopicSpace) {
			return 112;
		}

		return super.getItemViewType(position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
			case 111:
				viewHolder = new SessionFeedbackTopicHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_session_feedback_topic, parent, false), topicClickListener);
				break;
			case 112:
				viewHolder = new SessionFeedbackTopicSpaceHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_session_feedback_topic_space, parent, false),
						feedbackTopicSpace -> {
							// The header or footer tap opens topic creation only when the host is
							// a KOLPlanDetailActivity. The second listener has an empty body.
							if (activity instanceof KOLPlanDetailActivity) {
								((KOLPlanDetailActivity)activity).openCreateTopic();
							}
						},
						feedbackTopicSpace -> {

						});
				break;
			case 113:
				viewHolder = new SessionSpaceHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_session_space, parent, false), sessionSpace -> {

				});
				break;
			default:
				viewHolder = new PlanSessionViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_yoga_kol_session, parent, false));
				break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Dispatch is by holder class. The casts hold only because getItemViewType pairs each item
		// class with its holder.
		if (holder instanceof SessionFeedbackTopicHolder) {
			((SessionFeedbackTopicHolder)holder).bind((Topic)items.get(position));
		} else if (holder instanceof SessionFeedbackTopicSpaceHolder) {
			((SessionFeedbackTopicSpaceHolder)holder).bind((SessionFeedbackTopicSpace) items.get(position));
		} else if (holder instanceof SessionSpaceHolder) {
			((SessionSpaceHolder)holder).bind((SessionSpace) items.get(position));
		} else if (holder instanceof PlanSessionViewHolder) {
			((PlanSessionViewHolder)holder).bind(position);
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Registration is limited to attached holders, so off-screen rows get no download
		// callbacks and hold no listener slot.
		if (holder instanceof PlanSessionViewHolder) {
			((PlanSessionViewHolder)holder).attachDownloadListener();
		}
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof PlanSessionViewHolder) {
			((PlanSessionViewHolder)holder).detachDownloadListener();
		}
	}

	public class PlanSessionViewHolder extends RecyclerView.ViewHolder implements DownloadListener2 {
		/**
		 * Wrapper of the session bound last. It is used to filter download callbacks down to this
		 * row.
		 */
		private DownloadWrapper downloadWrapper;

		ItemYogaKolSessionBinding binding;

		public PlanSessionViewHolder(@NonNull View itemView) {
			super(itemView);
			binding = ItemYogaKolSessionBinding.bind(itemView);
		}

		public void bind(int position) {
			// Non-session positions return before any view is touched.
			if (activity == null || plan == null || !(items.get(position) instanceof Session)) {
				return;
			}

			Session session = ((Session) items.get(position));
			// The download resource is appended before the wrapper is read, so the wrapper
			// reflects it.
			session.appendDownloadResource(3, String.valueOf(programId));
			downloadWrapper = session.getDownloadWrapper();

			String index = session.getIndex() + "";
			// Zero-pads one-digit indexes, so 7 shows as "07" while 12 stays "12".
			if (index.length() == 1) {
				index = "0" + index;
			}
			binding.countView.setText(index);

			binding.statusView.setVisibility(session.isFinish() ? View.VISIBLE : View.GONE);
			binding.nameView.setText(session.getTitle());
			binding.timeView.setText(String.format("%s", session.getIntensityName()));

			binding.calView.setVisibility(session.getCalorie() > 0 ? View.VISIBLE : View.GONE);
			binding.calView.setText(String.format(Locale.CHINA, "%d千卡", session.getCalorie()));

			// The partner icon appears only while the partner activity is going and the partner
			// index equals this session's index.
			if (plan.getPartnerInfo().getActivityGoing() && plan.getPartnerInfo().getPartnerIndex() == session.getIndex()) {
				binding.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_plan_session_partner, 0);
			} else {
				binding.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// Three display states. In meditation-only mode a non-meditation row hides both
			// download views. A finished, current download shows the downloaded mark. Anything
			// else shows the progress ring.
			if (meditationOnly && !session.isMeditation()) {
				binding.flProgressView.setVisibility(View.GONE);
				binding.hasDownloadView.setVisibility(View.GONE);
			} else if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
				binding.hasDownloadView.setVisibility(View.VISIBLE);
				binding.flProgressView.setVisibility(View.GONE);
			} else {
				binding.hasDownloadView.setVisibility(View.GONE);
				binding.flProgressView.setVisibility(View.VISIBLE);

				DownloadDao.DownloadStatus downloadStatus = YogaDatabase.getInstance()
						.modelListDao()
						.getStatus(downloadWrapper.pkg);
				// Stored state and progress for this package override the wrapper's values. When
				// nothing is stored, the wrapper is left as it was.
				if (downloadStatus != null) {
					downloadWrapper.state = downloadStatus.state;
					downloadWrapper.progress = downloadStatus.progress;
				}

				// A finished download that needs an update shows the update icon. State 2 draws
				// the ring with the pause icon. Otherwise the download icon is used, on
				// yoga_base_color at progress 0 and on color_EDF2FF above 0.
				if (downloadWrapper.completed() && downloadWrapper.needUpdate()) {
					binding.circleProgressView.setIcon(R.drawable.icon_download_update);
				} else if (downloadWrapper.state == 2) {
					updateProgressUi(downloadWrapper);
				} else {
					binding.circleProgressView.setProgressBackgroundColor(itemView.getContext()
							.getResources()
							.getColor(downloadWrapper.progress == 0 ? R.color.yoga_base_color : R.color.color_EDF2FF));
					binding.circleProgressView.setProgress(downloadWrapper.progress, R.drawable.icon_download_download_7391ff);
				}
			}

			// 点击下载
			ViewClickHelper.setOnClickListener(view -> {
				// A usable item that is already downloaded and current opens just as a row tap
				// does. Otherwise the download handler runs. A locked item is reported with
				// onItemToggled(0, false).
				if (plan.isCanUseItem(session)) {
					if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
						sessionItemListener.onItemClick(session, position);
						return;
					}

					handleDownloadClick(downloadWrapper, session.getIndex());
				} else {
					if (sessionItemListener != null) {
						sessionItemListener.onItemToggled(0, false);
					}
				}
			}, binding.flProgressView);

			// 点击
			ViewClickHelper.setOnClickListener(view -> {
				// The click event 499 with "播放" is tracked only when a listener exists, and it is
				// tracked before onItemClick.
				if (sessionItemListener != null) {
					ClickAnalytics.create(499)
							.setPageInfo(String.valueOf(programId))
							.setClickSourceUrl("播放")
							.track();
					sessionItemListener.onItemClick(session, position);
				}
			}, itemView);

		}

		/**
		 * 绑定监听
		 */
		void attachDownloadListener() {
			DownloadManager.getInstance().addListener(this);
		}

		/**
		 * 解绑监听
		 */
		void detachDownloadListener() {
			DownloadManager.getInstance().removeListener(this);
		}

		/**
		 * 监听下载进度
		 */
		@Override
		public void onProgress(DownloadWrapper downloadWrapper, int progress) {
			// DownloadManager calls every registered listener, so only callbacks for this row's
			// wrapper are handled.
			if (!DownloadWrapper.equals(downloadWrapper, this.downloadWrapper)) {
				return;
			}

			updateProgressUi(downloadWrapper);

			// At 100 all rows rebind, so bind() switches this row to the downloaded mark.
			if (progress == 100) {
				notifyDataSetChanged();
			}
		}

		/**
		 * 监听下载错误信息
		 */
		@Override
		public void onError(DownloadWrapper downloadWrapper, int errorCode, long id) {
			if (!DownloadWrapper.equals(downloadWrapper, this.downloadWrapper)) {
				return;
			}

			binding.circleProgressView.setProgressBackgroundColor(itemView.getContext().getResources()
					.getColor(R.color.yoga_base_color));
			binding.circleProgressView.resetProgress(R.drawable.icon_download_download_7391ff);

			// Error code 5 reports a changed id to the listener instead of showing a toast. Either
			// way, the ring is first reset to the download icon.
			if (errorCode == 5) {
				sessionItemListener.onItemIdChanged(id);
			} else {
				ToastUtil.show(DownloadListener2.getErrorMessage(errorCode));
			}
		}

		/**
		 * 更新下载进度UI
		 */
		private void updateProgressUi(DownloadWrapper downloadWrapper) {
			// Skips drawing when there is no wrapper.
			if (downloadWrapper == null) {
				return;
			}

			binding.circleProgressView.setProgressBackgroundColor(itemView.getContext().getResources()
					.getColor(R.color.color_EDF2FF));
			binding.circleProgressView.setProgress(downloadWrapper.progress, R.drawable.icon_download_pause_7391ff);
		}

		/**
		 * 处理下载**/
		private void handleDownloadClick(DownloadWrapper downloadWrapper, int index) {
			// 正在下载
			if (this.downloadWrapper.isDownloading()) {
				// 取消下载
				DownloadManager.getInstance().cancelDownload(downloadWrapper);
				// While downloading, a tap cancels the download and rebinds every row to show the
				// new state.
				notifyDataSetChanged();
			} else {
				// 开始下载
				ClickAnalytics.create(499)
						.setPageInfo(String.valueOf(programId))
						.setClickSourceUrl("下载")
						.track();

				// Event 499 is tracked before this check, so it counts even when the download is
				// blocked. With no connection a toast is shown and nothing starts. Off Wi-Fi, the
				// download starts only after the dialog is confirmed.
				if (!NetworkUtil.isConnected()) {
					ToastUtil.show(R.string.err_net_toast);
					return;
				}

				if (!NetworkUtil.isWifiConnected()) {
					new YogaCommonDialog.CommonDialogBuilder(activity)
							.setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text))
							.setSubmitListener((YogaCommonDialog.OnSubmitListener) () -> {
								// Draws the ring with the pause icon and rebinds before starting.
								// The confirmed path and the Wi-Fi path share this order.
								updateProgressUi(downloadWrapper);
								notifyDataSetChanged();
								DownloadManager.getInstance().startDownload(downloadWrapper);
							})
							.build()
							.show();

					return;
				}

				updateProgressUi(downloadWrapper);
				notifyDataSetChanged();
				DownloadManager.getInstance().startDownload(downloadWrapper);
			}
		}
	}
}
