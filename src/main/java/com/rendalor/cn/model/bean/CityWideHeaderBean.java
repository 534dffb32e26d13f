package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The head of the city-wide page: the city, its studios, its offline sessions and who practises
 * there. The list shows the city with its studios, and the city with its practising users, as one
 * row each.
 */
public class CityWideHeaderBean implements Serializable {
    @SerializedName("city_info")
    public CityInfoBean cityInfo;
    @SerializedName("offline_studio")
    public OfflineStudioBean offlineStudio;
    @SerializedName("offline_session")
    public OfflineSessionBean offlineSession;
    @SerializedName("practice_users")
    public PracticeUsersBean practiceUsers;

    public static class CityInfoBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class OfflineStudioBean implements Serializable {
        private int total;
        private List<CityWideStudioBean> list;

        public int getTotal() {
            return total;
        }

        public List<CityWideStudioBean> getList() {
            return list;
        }
    }

    public static class OfflineSessionBean implements Serializable {
        public List<ListBeanX> list;

        public static class ListBeanX implements Serializable {
            private String id;
            private String name;
            private String image;
            public String test_version_id = "-1";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }

    public static class PracticeUsersBean implements Serializable {
        private int total;
        private List<ListBeanXXX> list;

        public int getTotal() {
            return total;
        }

        public List<ListBeanXXX> getList() {
            return list;
        }

        public static class ListBeanXXX implements Serializable {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }

    /** The row of the city and its studios. */
    public static class CityInfoAndStudioBean implements Serializable {
        private final CityInfoBean cityInfoBean;
        private final OfflineStudioBean offlineStudioBean;

        public CityInfoAndStudioBean(CityInfoBean cityInfoBean, OfflineStudioBean offlineStudioBean) {
            this.cityInfoBean = cityInfoBean;
            this.offlineStudioBean = offlineStudioBean;
        }

        public CityInfoBean getCityInfoBean() {
            return cityInfoBean;
        }

        public OfflineStudioBean getOfflineStudioBean() {
            return offlineStudioBean;
        }
    }

    /** The row of the city and the users who practise there. */
    public static class CityInfoAndPracticeBean implements Serializable {
        private final CityInfoBean cityInfoBean;
        private final PracticeUsersBean practice_users;

        public CityInfoAndPracticeBean(CityInfoBean cityInfoBean, PracticeUsersBean practiceUsers) {
            this.cityInfoBean = cityInfoBean;
            this.practice_users = practiceUsers;
        }

        public CityInfoBean getCityInfoBean() {
            return cityInfoBean;
        }

        public PracticeUsersBean getPractice_users() {
            return practice_users;
        }
    }
}
