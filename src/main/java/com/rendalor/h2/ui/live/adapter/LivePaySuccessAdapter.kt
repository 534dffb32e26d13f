/*
 * Adapter that shows a vertical list of images, each stretched to the full screen width and given
 * a height that keeps the bean's own height-to-width proportion before the image URI is loaded
 * into it through Fresco.
 */
package com.rendalor.h2.ui.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemPictureLiveSucessBinding
import com.rendalor.cn.model.bean.QrImageIphoneBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicAdapter
import kotlin.math.roundToInt

class LivePaySuccessAdapter : BasicAdapter<QrImageIphoneBean>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createPictureViewHolder(parent, viewType)
    }

    fun createPictureViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = ItemPictureLiveSucessBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return PictureViewHolder(binding)
    }

    inner class PictureViewHolder(private val binding: ItemPictureLiveSucessBinding) :
        BasicAdapter.BasicViewHolder<QrImageIphoneBean>(binding) {
        override fun bind2(data: QrImageIphoneBean?, position: Int) {
            // A null bean returns at once, so a recycled holder keeps the size and image from its
            // previous binding.
            data ?: return


            //设置图片宽高比
            val layoutParams = binding.pictureImage.layoutParams
            layoutParams.width = CommonUtil.getScreenWidth()
            // Height is the screen width scaled by the height/width ratio from CommonUtil, rounded
            // to whole pixels; a ratio of 1.5 on a 1080-pixel screen gives 1620.
            layoutParams.height =
                (CommonUtil.getScreenWidth() * CommonUtil.divideIntsToFloat(data.height, data.width, 2)).roundToInt()
            binding.pictureImage.layoutParams = layoutParams

            FrescoImageLoader2.setImageUri(binding.pictureImage, data.image)
        }
    }

}
