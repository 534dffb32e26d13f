/*
 * Holds a Gson-parsed response as a tree: the entity holds a bubble, a button, a banner list and
 * modules, each module holds categories, and each category holds module details. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor, and keys missing
 * from the JSON keep those defaults. The var fields without a serialized name are matched only by
 * their Kotlin names, so they keep their defaults unless the JSON uses those exact names.
 */
package com.rendalor.h2.model

import androidx.viewpager2.widget.ViewPager2
import com.rendalor.cn.model.bean.Banner
import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

/**
 * All four properties default to empty objects or lists, so a response missing these keys still
 * yields readable, non-null values.
 */
data class KolListEntity(
    @SerializedName("bubble_info") val bubbleInfo: BubbleInfo = BubbleInfo(),
    @SerializedName("button_info") val buttonInfo: ButtonInfo = ButtonInfo(),
    @SerializedName("module_list") val moduleList: List<Module> = emptyList(),
    @SerializedName("banner_list") val bannerList: List<Banner> = emptyList(),
) {
    /**
     * Width and height arrive as separate Ints and default to 0, and the image URL defaults to an
     * empty string.
     */
    data class BubbleInfo(
        @SerializedName("bubble_id") val bubbleId: Int = 0,
        @SerializedName("image_height") val imageHeight: Int = 0,
        @SerializedName("image_url") val imageUrl: String = "",
        @SerializedName("image_width") val imageWidth: Int = 0,
        @SerializedName("link") val link: Link = Link(),
    )

    /**
     * Same image fields as BubbleInfo, plus reportUserType, which defaults to an empty string.
     */
    data class ButtonInfo(
        @SerializedName("button_id") val buttonId: Int = 0,
        @SerializedName("image_height") val imageHeight: Int = 0,
        @SerializedName("image_url") val imageUrl: String = "",
        @SerializedName("image_width") val imageWidth: Int = 0,
        @SerializedName("link") val link: Link = Link(),
        @SerializedName("report_user_type") val reportUserType: String = "",
    )

    /**
     * categoryIsDisplay and moreIsDisplay are Int flags, not Booleans, and default to 0.
     * bannerList is the only nullable property here, defaulting to null rather than an empty list.
     */
    data class Module(
        @SerializedName("app_title") var appTitle: String = "",//APP模块标题
        @SerializedName("category_is_display") val categoryIsDisplay: Int = 0,//类型tab是否显示
        @SerializedName("category_list") val categoryList: ArrayList<Category> = ArrayList(),//类型列表
        @SerializedName("module_id") val moduleId: Int = 0,//模块id
        @SerializedName("module_info_image") var moduleInfoImage: String = "",//VIP课程logo
        @SerializedName("module_type") var moduleType: Int = 0,//模块类型
        @SerializedName("more_is_display") val moreIsDisplay: Int = 0,//"更多"入口是否显示
        @SerializedName("more_link") var moreLink: Link = Link(),//"更多"入口的跳转链接
        @SerializedName("more_text") var moreText: String = "",//"更多"入口文本
        var bannerList: List<Banner>? = null,
        var moduleTypeHotRecommend: Int = 0
    ) {
        // As a data class, its equals and hashCode include selectedCategory, selectedIndex and
        // onPageChangeCallback. Changing the selection or attaching a callback therefore changes
        // equality with an otherwise identical category.
        data class Category(
            @SerializedName("background_image") val backgroundImage: String = "",//背景图
            @SerializedName("category_id") val categoryId: Int = 0,//老师类型id
            @SerializedName("category_link") val categoryLink: Link = Link(),
            @SerializedName("category_name") val categoryName: String = "",//老师类型
            @SerializedName("description") val description: String = "",//描述
            @SerializedName("is_selected") val isSelected: Int = 0,//是否默认选中该类型
            @SerializedName("module_detail_list") val moduleDetailList: ArrayList<ModuleDetail> = ArrayList(),
            @SerializedName("module_id") val moduleId: Int = 0,//模块id
            @SerializedName("teacher_head_image") val teacherHeadImage: String = "", //老师头像url
            @SerializedName("teacher_id") val teacherId: Int = 0,//老师id
            @SerializedName("teacher_image") val teacherImage: String = "",//老师照片（竖幅海报图）
            @SerializedName("teacher_name") val teacherName: String = "",//老师姓名

            var selectedCategory: Boolean = false,
            var selectedIndex: Int = 0,
            var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null,
        ) {
            /**
             * categoryId and moduleId repeat keys of the enclosing category and module.
             * isDisplayLimitFree is an Int flag, while isSelected is a mutable Boolean.
             */
            data class ModuleDetail(
                @SerializedName("category_id") val categoryId: Int = 0,//老师类型id
                @SerializedName("describe") val describe: String = "",//描述
                @SerializedName("detail_id") val detailId: Int = 0,//模块详情id
                @SerializedName("image_tag_url") val imageTagUrl: String = "",//VIP课程图（左上角标）
                @SerializedName("image_url") val imageUrl: String = "",//VIP课程图（图片下方内容）
                @SerializedName("link") val link: Link = Link(),
                @SerializedName("module_id") val moduleId: Int = 0,
                var month: String = "",
                var isSelected: Boolean = false,
                @SerializedName("is_display_limit_free") val isDisplayLimitFree: Int = 0,
                var moduleTitle: String = "",
                var categoryName: String = "",
            )
        }
    }
}
