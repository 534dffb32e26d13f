/*
 * Holds an advert and config response: status, error code and description, and a result whose
 * config_list groups the top-ad setting, the member-fee reminder and the pay-page jump targets.
 * There is no parsing logic here, so whatever fills these objects has to use exactly these field
 * names and this nesting. Every nested object stays null until it is set.
 */
package com.rendalor.cn.model.bean;

public class AdvertConfigBean {
    private int status;
    private int error_code;
    private String error_desc;
    /**
     * Reached through chains such as
     * getResult().getConfig_list().getMember_fee_remind().getLink_type(). Any step can be null, so
     * callers check each level.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested classes, so this tree can be created without an AdvertConfigBean instance.
     */
    public static class ResultBean {
        private ConfigListBean config_list;

        public ConfigListBean getConfig_list() {
            return config_list;
        }

        public void setConfig_list(ConfigListBean config_list) {
            this.config_list = config_list;
        }

        public static class ConfigListBean {
            private TopAdSettingBean top_ad_setting;
            private MemberFeeRemindBean member_fee_remind;
            /**
             * The only public field in ConfigListBean and it has no accessors. Its type
             * PayPageConfig wraps another field with the same name, so the vip target sits at
             * config_list.pay_page_config.pay_page_config.vip.
             */
            public PayPageConfig pay_page_config;
            public TopAdSettingBean getTop_ad_setting() {
                return top_ad_setting;
            }

            public void setTop_ad_setting(TopAdSettingBean top_ad_setting) {
                this.top_ad_setting = top_ad_setting;
            }

            public MemberFeeRemindBean getMember_fee_remind() {
                return member_fee_remind;
            }

            public void setMember_fee_remind(MemberFeeRemindBean member_fee_remind) {
                this.member_fee_remind = member_fee_remind;
            }

            /**
             * Holds a launch-count and launch-time threshold, both ints, together with a link
             * given by content, title and a String type.
             */
            public static class MemberFeeRemindBean {
                private int startup_times;  //启动多少次
                private int launch_minutes; //启动多久
                private String link_content;
                private String link_title;
                private String link_type;  //链接类型

                public int getStartup_times() {
                    return startup_times;
                }

                public void setStartup_times(int startup_times) {
                    this.startup_times = startup_times;
                }

                public int getLaunch_minutes() {
                    return launch_minutes;
                }

                public void setLaunch_minutes(int launch_minutes) {
                    this.launch_minutes = launch_minutes;
                }

                public String getLink_content() {
                    return link_content;
                }

                public void setLink_content(String link_content) {
                    this.link_content = link_content;
                }

                public String getLink_title() {
                    return link_title;
                }

                public void setLink_title(String link_title) {
                    this.link_title = link_title;
                }

                public String getLink_type() {
                    return link_type;
                }

                public void setLink_type(String link_type) {
                    this.link_type = link_type;
                }
            }
            /**
             * Holds two thresholds as Strings, lanch_minutes and startup_times, so callers convert
             * them before any numeric comparison.
             */
            public static class TopAdSettingBean {
                private String lanch_minutes;
                private String startup_times;

                public String getStartup_times() {
                    return startup_times;
                }

                public void setStartup_times(String startup_times) {
                    this.startup_times = startup_times;
                }

                public String getLanch_minutes() {
                    return lanch_minutes;
                }

                public void setLanch_minutes(String lanch_minutes) {
                    this.lanch_minutes = lanch_minutes;
                }
            }
        }
    }
    /**
     * Non-static inner classes, so creating one directly needs an AdvertConfigBean instance,
     * unlike the static ResultBean tree.
     */
    public class PayPageConfig {
        public PayConfig pay_page_config;
    }
    /**
     * Two VipJump targets, novip and vip. The choice between them is made by the caller.
     */
    public class PayConfig {
        public VipJump novip;
        public VipJump vip;
    }
    public class VipJump{
        public String link_title;
        public String link_content;
        /**
         * An int here, while MemberFeeRemindBean keeps link_type as a String.
         */
        public int link_type;
    }
}
