package com.rendalor.h2.ui.teaching;

import android.text.TextUtils;

import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.util.PersistenceUtils;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页容器列表：把接口返回的容器拆成 HomeContainerAdapter 的行（标题、横滑容器或逐条内容、分隔线），
 * 并缓存第一页的 JSON 供下次启动先显示。
 */
public class ContainerListBuilder {
    private static final String KEY_CONTAINER_JSON = "home_container_json";

    public static void saveContainerJson(String json) {
        PersistenceUtils.putString(KEY_CONTAINER_JSON, json);
    }

    /**
     * The rows of the cached first page, or null when nothing is cached.
     */
    public static List<Object> loadContainerItems() {
        String json = PersistenceUtils.getString(KEY_CONTAINER_JSON);
        if (TextUtils.isEmpty(json)) return null;
        ContainerListBean bean = GsonUtil.parseJson(json, ContainerListBean.class);
        return bean == null ? null : buildItems(bean.container);
    }

    /**
     * Special containers (ad, picture list) get no title row; horizontal containers are one row,
     * the others one row per content item. Each container ends with a divider.
     */
    public static List<Object> buildItems(List<ContainerListBean.ContainerBean> containers) {
        List<Object> items = new ArrayList<>();
        if (containers == null) return items;
        for (ContainerListBean.ContainerBean container : containers) {
            if (container == null || container.noContainer()) continue;
            String title = container.bean == null ? null : container.bean.title;
            for (int i = 0; i < container.content.size(); i++) {
                stamp(container.content.get(i), container, title, String.valueOf(i + 1));
            }
            if (container.isNoSpecialContainer() && container.bean != null) {
                items.add(container.bean);
            }
            if (container.isHorizontalStyle()) {
                items.add(container);
            } else {
                items.addAll(container.content);
            }
            items.add(new ContainerListBean.ContainerDividerBean());
        }
        return items;
    }

    private static void stamp(Object item, ContainerListBean.ContainerBean container, String title, String index) {
        if (item instanceof ContainerListBean.ContainerCourseBean) {
            ContainerListBean.ContainerCourseBean bean = (ContainerListBean.ContainerCourseBean) item;
            bean.containerId = container.containerId;
            bean.containerType = container.containerType;
            bean.containerTitle = title;
            bean.index = index;
        } else if (item instanceof ContainerListBean.ContainerPicBean) {
            ContainerListBean.ContainerPicBean bean = (ContainerListBean.ContainerPicBean) item;
            bean.containerId = container.containerId;
            bean.containerType = container.containerType;
            bean.containerTitle = title;
            bean.index = index;
        } else if (item instanceof ContainerListBean.ContainerAudioBean) {
            ContainerListBean.ContainerAudioBean bean = (ContainerListBean.ContainerAudioBean) item;
            bean.containerId = container.containerId;
            bean.containerType = container.containerType;
            bean.containerTitle = title;
            bean.index = index;
        } else if (item instanceof ContainerListBean.ContainerNowMeditationBean) {
            ContainerListBean.ContainerNowMeditationBean bean = (ContainerListBean.ContainerNowMeditationBean) item;
            bean.containerId = container.containerId;
            bean.containerType = container.containerType;
            bean.containerTitle = title;
        } else if (item instanceof HotActiveBean) {
            HotActiveBean bean = (HotActiveBean) item;
            bean.containerId = container.containerId;
            bean.containerType = container.containerType;
            bean.containerTitle = title;
            bean.index = index;
        } else if (item instanceof LiveSessionBean) {
            ((LiveSessionBean) item).index = index;
        }
    }
}
