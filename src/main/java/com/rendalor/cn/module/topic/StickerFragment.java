/*
 * Shows a horizontal strip of stickers for one Image and reports the tapped sticker to the host
 * activity, which must implement StickerSelectListener. onActivityCreated builds the adapter,
 * reads the Image from the arguments, fills the list from CacheStore, and then asks the network. A
 * successful response refills the same list. Each fill appends three built-in drawable stickers
 * and recomputes the highlighted position from image.sticker. onDestroy calls removeLocalSticker
 * on the list and writes it back under the same cache key. A selected index of -99 means no border
 * is shown.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Folder.Image;
import com.rendalor.cn.model.bean.StickerForm;
import com.rendalor.cn.model.bean.StickerForm.Sticker;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class StickerFragment extends BaseFragment {

    /**
     * Read from the arguments in onActivityCreated and replaceable through setImage; its sticker
     * decides which entry is highlighted.
     */
    private Image image;

    /**
     * This single list instance is shared with the adapter and mutated in place, so the adapter
     * always reads the latest contents.
     */
    private List<Sticker> stickers = new ArrayList<>();

    private RecyclerView recyclerView;
    private InnerAdapter adapter;

    //贴图宽度
    private int stickerWidth;
    //贴图高度
    private int stickerHeight;

    private StickerSelectListener stickerListener;

    public interface StickerSelectListener {
        void onStickerSelected(Sticker sticker);
    }

    /**
     * The Image is stored under its class simple name, the same key onActivityCreated reads it
     * back with.
     */
    public static StickerFragment newInstance(@NonNull Image image) {
        StickerFragment frag = new StickerFragment();
        Bundle args = new Bundle();
        args.putParcelable(Image.class.getSimpleName(), image);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement StickerSelectListener fails here with ClassCastException.
        stickerListener = (StickerSelectListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_sticker, container, false);
        initRecyclerView(v);
        return v;
    }

    private void initRecyclerView(View view) {
        // Change animations are turned off, so moving the highlight with notifyItemChanged redraws
        // without a cross-fade.
        recyclerView = view.findViewById(R.id.horizontalListView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The sticker width is 65dp on layouts flagged isSw600 and 50dp elsewhere, and the height
        // is always 65dp. Both are used to resize decoded sticker images.
        stickerWidth = getResources().getDimensionPixelOffset(getResources().getBoolean(R.bool.isSw600) ? R.dimen.dp_65 : R.dimen.dp_50);
        stickerHeight = getResources().getDimensionPixelOffset(R.dimen.dp_65);

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // The image must be set before the first selection is computed on the next line, which
        // reads image.sticker.
        image = getArguments().getParcelable(Image.class.getSimpleName());

        //首先从缓存中拿
        adapter.setSelectedPosition(indexOfSticker(image.sticker));
        // This key must match the one in onDestroy. A missing cache entry becomes an empty list,
        // so the three built-in stickers still appear.
        List<Sticker> cacheList = CacheStore.getInstance().getValue("com.rendalor.cn.module.topic.StickerFragment.STICKER_LIST", new TypeToken<List<Sticker>>() {
        }.getType());
        setStickers(cacheList == null ? new ArrayList<>() : cacheList);

        //再从网络拿
        YogaHttpCommonRequest.getStickerForm(getLifecycleTransformer(), new HttpCallBack<StickerForm>() {
            // The server list replaces whatever the cache supplied, going through the same
            // setStickers path.
            @Override
            public void onSuccess(StickerForm stickerForm) {
                setStickers(stickerForm.getList());
            }

            // On failure nothing changes, so the cached list and the built-in stickers stay on
            // screen.
            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    /**
     * A sticker with null images is matched by resId, and any other sticker by equality of its
     * images string. The index of the first match is returned. If sticker is null or nothing
     * matches, the result is -99, which both selection paths treat as no highlight.
     */
    public int indexOfSticker(Sticker sticker) {
        if (sticker == null) {
            //特殊值，不显示选中框
            return -99;
        }
        for (Sticker st : stickers) {
            if (st.images == null) {
                if (st.resId == sticker.resId) {
                    return stickers.indexOf(st);
                }
            } else {
                if (st.images.equals(sticker.images)) {
                    return stickers.indexOf(st);
                }
            }
        }
        return -99;
    }

    /*----- START：设置显示贴纸列表 -----*/

    private void setStickers(List<StickerForm.Sticker> stickers) {
        // transformSticker receives the incoming list together with the current one before the
        // current one is cleared, so it still sees the previous contents.
        StickerForm.transformSticker(stickers, this.stickers);
        this.stickers.clear();
        this.stickers.addAll(stickers);

        // The three built-in stickers are appended after the cached or server ones on every fill.
        this.stickers.add(new Sticker("每日瑜伽", R.drawable.img_def_stc));
        this.stickers.add(new Sticker("瑜伽之光", R.drawable.img_share_icon_2));
        this.stickers.add(new Sticker("瑜伽之美", R.drawable.img_share_icon_3));
        // The selection is assigned directly, without the per-item notifications of
        // setSelectedPosition, because the full refresh that follows redraws every row.
        adapter.selectedPosition = indexOfSticker(image.sticker);
        adapter.notifyDataSetChanged();
    }

    /*----- END -----*/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Local stickers are removed before the list goes into the cache.
        StickerForm.removeLocalSticker(stickers);
        //缓存中保存一下
        CacheStore.getInstance().putValue("com.rendalor.cn.module.topic.StickerFragment.STICKER_LIST", stickers);
    }

    /**
     * Before onActivityCreated has created the adapter, only the field is stored. Afterwards the
     * highlight moves to the new image's sticker at once.
     */
    public void setImage(Image image) {
        this.image = image;
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPosition(indexOfSticker(image.sticker));
    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * -99 marks no selection; any negative value skips notifications and matches no row.
         */
        private int selectedPosition = -99;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        /**
         * The previously highlighted row and the newly chosen row are both refreshed. For example,
         * moving from 2 to 5 notifies 2 and then 5, while moving from -99 to 0 notifies only 0.
         */
        void setSelectedPosition(int selectedPosition) {
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition);
            }
            this.selectedPosition = selectedPosition;
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final View rootView;
            private SimpleDraweeView stickerImage;
            private ImageView newBadge;
            private TextView titleText;

            private ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                stickerImage = rootView.findViewById(R.id.sdv);
                newBadge = rootView.findViewById(R.id.iv_new);
                titleText = rootView.findViewById(R.id.tv_name);
            }

            void bind(int position) {
                Sticker sticker = stickers.get(position);
                // 标题
                titleText.setText(sticker.title);
                // 新UI标志
                newBadge.setVisibility(sticker.isNew() ? View.VISIBLE : View.GONE);
                // 贴图
                String uri = sticker.images == null ? String.valueOf(sticker.resId) : sticker.images;
                // The tag holds the last loaded source, either the resId as text or the images
                // string. The image is reloaded only when the source differs, so rebinding for a
                // selection change does not fetch the same picture again.
                if (stickerImage.getTag() == null || !uri.equals(stickerImage.getTag().toString())) {
                    if (sticker.images == null) {
                        FrescoImageLoader2.setResImageResized(stickerImage, sticker.resId, stickerWidth, stickerHeight);
                    } else {
                        FrescoImageLoader2.setImageUriResized(stickerImage, sticker.images, stickerWidth, stickerHeight);
                    }
                    stickerImage.setTag(uri);
                }
                // 选中边框
                if (selectedPosition == position) {
                    // The selected row gets a rounded border in the base color, one dp wide. Other
                    // rows clear their rounding so a recycled view loses an old border.
                    FrescoImageLoader2.setRoundedBorder(stickerImage, 2.0F, rootView.getResources().getColor(R.color.yoga_base_color), rootView.getResources().getDimensionPixelOffset(R.dimen.dp_1));
                } else {
                    FrescoImageLoader2.clearRoundingParams(stickerImage);
                }

                // The click handler is re-subscribed on every bind with this bind's position and
                // sticker captured. It clears the new badge, refreshes the old and new rows, and
                // then passes the sticker to the host.
                ViewClickHelper.of(rootView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        sticker.setNotNew();

                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);

                        stickerListener.onStickerSelected(sticker);
                    }
                });
            }
        }
    }

}
