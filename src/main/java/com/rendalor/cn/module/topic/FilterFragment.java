/*
 * Shows a horizontal strip of filter previews of one image and reports the tapped filter to the
 * host activity, which must implement FilterCallback. getFilterNodes builds the fixed filter list
 * once, and the adapter binds each entry to a thumbnail of the image's compressed file, run
 * through that entry's filter unless it has none. The selected index lives in the adapter and is
 * derived from the image's saved filter by name, both at creation and whenever setImage swaps the
 * image. Lifecycle events are forwarded to an analytics tracking helper.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.filter.MonoFilter;
import com.rendalor.cn.components.filter.RetroFilter;
import com.rendalor.cn.components.filter.SweetFilter;
import com.rendalor.cn.components.filter.VividFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.fresco.GpuPostprocessorHolder;
import com.rendalor.cn.model.bean.FilterNode;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class FilterFragment extends Fragment {
    private FilterCallback callback;
    private RecyclerView recyclerView;
    private Folder.Image image;
    /**
     * Thumbnail size in pixels, read from dimens in onActivityCreated before the adapter is
     * attached.
     */
    private int thumbWidth;
    private int thumbHeight;
    private InnerAdapter adapter;
    /**
     * Filled once by getFilterNodes; entry 0 has a null filter and stands for the unfiltered
     * image.
     */
    private List<FilterNode> filterNodes = new ArrayList<>();


    public static FilterFragment newInstance(Folder.Image image) {
        FilterFragment fragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Folder.Image.class.getSimpleName(), image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FilterCallback.
        callback = (FilterCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_filter, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.horizontalListView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setImage may have stored an image before the views existed; the arguments are used only
        // when it did not.
        if (image == null) {
            image = getArguments().getParcelable(Folder.Image.class.getSimpleName());
        }

        thumbWidth = getResources().getDimensionPixelOffset(R.dimen.sticker_item_width);
        thumbHeight = getResources().getDimensionPixelOffset(R.dimen.dp_65);

        // Must run before the adapter is attached and before indexOfFilter, since both read
        // filterNodes.
        getFilterNodes();

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // A saved filter with no matching name, or no saved filter, selects index 0, the
        // unfiltered entry.
        adapter.setSelected(indexOfFilter(image.filterNode));
    }

    public interface FilterCallback {
        void onFilterSelected(FilterNode filterNode);
    }

    /**
     * Before onActivityCreated there is no adapter, so only the image is kept and the selection is
     * worked out there; afterwards, every row is rebound from the new file.
     */
    public void setImage(Folder.Image image) {
        this.image = image;
        if (adapter == null) {
            return;
        }
        adapter.setSelected(indexOfFilter(image.filterNode));
        adapter.notifyDataSetChanged();
    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at 0; setSelected and taps refresh both the old and new rows so the border moves.
         */
        private int selectedPosition;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final View rootView;
            private SimpleDraweeView thumbnail;
            private TextView nameText;

            private ViewHolder(View view) {
                super(view);
                this.rootView = view;
                thumbnail = (SimpleDraweeView) view.findViewById(R.id.imageView);
                nameText = (TextView) view.findViewById(R.id.tv_name);
            }

            void bind(final int position) {
                final FilterNode filterNode = filterNodes.get(position);
                nameText.setText(filterNode.name);
                // A null filter loads the plain resized file; otherwise a GpuPostprocessorHolder
                // built from the filter processes the thumbnail.
                if (filterNode.filter == null) {
                    FrescoImageLoader2.setFileImageResized(thumbnail, new File(image.compressPath), thumbWidth, thumbHeight);
                } else {
                    FrescoImageLoader2.setFileImageProcessed(thumbnail, new File(image.compressPath),
                            new GpuPostprocessorHolder(getContext(), image.compressPath, filterNode.filter, filterNode.name), thumbWidth, thumbHeight);
                }


                // Holders are recycled, so unselected rows must clear the border explicitly.
                if (selectedPosition == position) {
                    FrescoImageLoader2.setRoundedBorder(thumbnail, 2,
                            rootView.getResources().getColor(R.color.yoga_base_color),
                            rootView.getResources().getDimensionPixelOffset(R.dimen.dp_1));
                } else {
                    FrescoImageLoader2.clearRoundingParams(thumbnail);
                }

                // position is captured at bind time; a tap refreshes the old and new rows before
                // telling the host.
                ViewClickHelper.of(rootView).setConsumer(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        callback.onFilterSelected(filterNode);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return filterNodes.size();
        }

        /**
         * Moves the selection without calling the host, unlike a tap.
         */
        void setSelected(int position) {
            //取消上一个选择
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }

    /**
     * Returns the index of the first same-named node, or 0 when node is null or no name matches,
     * which falls back to the unfiltered entry.
     */
    public int indexOfFilter(FilterNode node) {
        for (FilterNode filterNode : filterNodes) {
            if(node != null && filterNode.name.equals(node.name))  {
                return filterNodes.indexOf(filterNode);
            }
        }
        return 0;
    }

    /**
     * Builds the list only while it is empty, so repeated calls return the same filter instances;
     * it needs a Context and resources, so it must run while attached.
     */
    public List<FilterNode> getFilterNodes() {
        if (filterNodes.isEmpty()) {
            filterNodes.add(new FilterNode("原片", null));
            filterNodes.add(new FilterNode("怀旧", new RetroFilter(this.getContext())));
            filterNodes.add(new FilterNode("黑白", new MonoFilter(this.getContext())));
            filterNodes.add(new FilterNode("甜美", new SweetFilter(this.getContext())));
            GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
            // The tone-curve filter reads its curves from a raw resource file.
            toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
            filterNodes.add(new FilterNode("自然", toneCurveFilter));
            filterNodes.add(new FilterNode("艳丽", new VividFilter(this.getContext())));
        }
        return filterNodes;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to the tracking helper after the framework has handled it.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the tracking helper.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the tracking helper.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the created view to the tracking helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards visibility hints to the tracking helper as well.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
