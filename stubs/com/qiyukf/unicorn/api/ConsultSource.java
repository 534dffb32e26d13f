// Stand-in for the Qiyu customer-service SDK's ConsultSource (com.qiyukf.unicorn; not served): where a
// consultation comes from and whom it goes to.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public long groupId;
    public long staffId;
    public boolean robotFirst;
    public long robotId;
    public long faqGroupId;
    public String vipStaffid;
    public String prompt;
    public String vipStaffName;
    public String VIPStaffAvatarUrl;
    public String vipStaffWelcomeMsg;
    public boolean isSendProductonRobot;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
    }
}
