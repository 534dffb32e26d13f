package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The membership benefits page: the benefits grouped by category, each with its picture and texts.
 */
public class VipRightDetailsBean implements Serializable {
    @SerializedName("category_list")
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public static class CategoryListBean implements Serializable {
        private String name;
        @SerializedName("benefit_list")
        private List<BenefitListBean> benefitList;

        public String getName() {
            return name;
        }

        public List<BenefitListBean> getBenefitList() {
            return benefitList;
        }

        public static class BenefitListBean implements Serializable {
            private int id;
            private String title;
            private String desc;
            @SerializedName("icon_url")
            private String iconUrl;
            @SerializedName("button_text")
            private String buttonText;
            @SerializedName("other_txt")
            private String otherTxt;
            @SerializedName("image_info")
            private ImageInfo imageInfo;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getButtonText() {
                return buttonText;
            }

            public String getOtherTxt() {
                return otherTxt;
            }

            public ImageInfo getImageInfo() {
                return imageInfo;
            }
        }
    }

    public static class ImageInfo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
