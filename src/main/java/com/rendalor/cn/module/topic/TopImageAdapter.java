package com.rendalor.cn.module.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Folder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * The strip of thumbnails over the image editor: a tap selects an image, the delete mark removes it.
 */
public class TopImageAdapter extends RecyclerView.Adapter<TopImageAdapter.ImageHolder> {

    public interface OnImageActionListener {
        void onImageSelected(int index);

        void onImageRemoved(int index);
    }

    private final List<Folder.Image> images;
    private final OnImageActionListener listener;
    private int selectedPosition;

    public TopImageAdapter(List<Folder.Image> images, OnImageActionListener listener) {
        this.images = images;
        this.listener = listener;
    }

    public void selectPosition(RecyclerView recyclerView, int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(position);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        FrescoImageLoader2.setFileImage(holder.image, new File(images.get(position).compressPath));
        holder.image.setAlpha(position == selectedPosition ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected(holder.getAdapterPosition());
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView deleteButton;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_item);
            deleteButton = itemView.findViewById(R.id.ivDelete);
        }
    }
}
