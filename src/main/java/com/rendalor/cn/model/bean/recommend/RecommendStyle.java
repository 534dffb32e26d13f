/*
 * Holds one recommendation module of image items that may be grouped by category, and derives
 * grouped and row-chunked views of those items. After the raw fields are set, initData builds map
 * from category_id to items when categories are shown and items exist. For module_type 7 it also
 * chunks items into rows of colCount: per category into map_7, or, without categories, into
 * double_detail_list. The @Ignore fields are left out of Room persistence, start out null and are
 * filled by initData. Recommend exposes its image url and size, with fallbacks for a missing
 * image_info.
 */
package com.rendalor.cn.model.bean.recommend;

import androidx.room.Ignore;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendStyle implements Serializable {
    public String app_title;
    public String app_subtitle;
    public boolean has_more;
    public int module_type;
    public Link link;
    public boolean show_category;
    public boolean show_preferential;
    public boolean show_describe;
    public String preferential_url;
    public List<RecommendCategory> category_list;
    public List<Recommend> detail_list;
    @Ignore
    public List<RecommendDouble> double_detail_list;
    @Ignore
    public Map<String, List<Recommend>> map;
    @Ignore
    public Map<String, List<RecommendDouble>> map_7;
    /**
     * Number of items per row in the module_type 7 grouping. initData passes it to initDoubleData,
     * which divides by it, so it must stay above zero.
     */
    public int colCount = 2;

    public boolean hasData(){
        return detail_list != null && !detail_list.isEmpty();
    }

    public boolean hasCategory(){
        return show_category && category_list != null && !category_list.isEmpty();
    }

    public void initData(){
        if (hasCategory() && hasData()){
            // A new map is built on each call, so calling initData again replaces any earlier
            // grouping.
            map = new HashMap<>();
            // Every listed category gets an empty list first, so a later map.get on a listed id
            // never returns null, even when no item falls in that category.
            for (RecommendCategory bean : category_list){
                String key = bean.category_id;
                map.put(key,new ArrayList<>());
            }

            for (Recommend bean : detail_list){
                // Items whose category_id matches no listed category are left out of the grouping;
                // they stay in detail_list.
                if (map.containsKey(bean.category_id)){
                    map.get(bean.category_id).add(bean);
                }
            }

            if (module_type == 7){
                map_7 = new HashMap<>();
                for (RecommendCategory key : category_list){
                    String id = key.category_id;
                    // value is never null here because the first loop created a list for each
                    // listed id.
                    List<Recommend> value = map.get(id);
                    map_7.put(id,initDoubleData(value,colCount));
                }
            }
        }else {
            // With no categories, hasData is not checked; a null detail_list here is treated as
            // an empty list.
            if (module_type == 7){
                double_detail_list = initDoubleData(detail_list == null ? new ArrayList<Recommend>() : detail_list,colCount);
            }
        }
    }

    /**
     * Splits value into rows of at most colCount items, keeping their order; the row count is
     * value.size() divided by colCount, rounded up. For 5 items and colCount 2: 5/2 = 2, and the
     * remainder of 1 raises it to 3, giving rows [0,1], [2,3], [4].
     */
    public List<RecommendDouble> initDoubleData(List<Recommend> value,int colCount){
        int size = value.size() / colCount;
        if (value.size() % colCount != 0){
            size += 1;
        }
        List<RecommendDouble> result = new ArrayList<>();
        // size is zero only for an empty list, which yields an empty result rather than null.
        if (size == 0){
            return result;
        }
        for (int j = 0 ; j < size ; j++){
            RecommendDouble bean = new RecommendDouble();
            bean.recommend = new ArrayList<>();
            for (int i = 0 ; i < colCount ; i++){
                // Guards the final row, which holds fewer than colCount items when the size is not
                // a multiple of colCount.
                if (j * colCount + i < value.size()){
                    bean.recommend.add(value.get(j * colCount + i));
                }
            }
            result.add(bean);
        }
        return result;
    }

    /**
     * One row of the chunked layout, holding up to colCount items.
     */
    public class RecommendDouble implements Serializable{
        public List<Recommend> recommend;
    }

    public class Recommend implements Serializable{
        public ImagePhone image_info;
        public String describe;
        public String category_id;
        public Link link;

        /**
         * These getters fall back to an empty url and to zero width and height when image_info is
         * missing.
         */
        public String getUrl(){
            return image_info == null ? "" : image_info.image_url;
        }

        public int getWidth(){
            return image_info == null ? 0 : image_info.width;
        }

        public int getHeight(){
            return image_info == null ? 0 : image_info.height;
        }
    }

    public class ImagePhone implements Serializable{
        public String image_url;
        public int width;
        public int height;
    }
}
