/*
 * Holds the parsed form of a JSON payload for a modular course series: a top-level series with a
 * name, type and order, a list of content modules, and inside each module a list of course
 * sessions with display, enrollment, evaluation and image attributes. Gson fills each field that
 * carries @SerializedName by matching the quoted JSON key, and builds the nested static classes
 * for nested objects; unannotated fields are matched by their Java names. The classes do no
 * validation, sorting or copying, and getters hand back the stored references, so lists taken from
 * them stay shared with the bean. Five inner types declare no fields and only absorb a JSON
 * object.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class Note:
 * 模块化系列课程详情Bean
 */

public class SeriesCoursesBean {

    /**
     * A key missing from the JSON leaves name null and type and order at 0, so a stored 0 cannot
     * be told apart from an absent value.
     */
    @SerializedName("name")
    private String name;
    /**
     * type is a plain int: a JSON value with a fraction, such as 2.5, or one outside the int range
     * makes Gson reject the whole payload rather than truncate it.
     */
    @SerializedName("type")
    private int type;
    /**
     * Series position is only stored; nothing in these classes sorts series, modules or courses by
     * any of the three order fields.
     */
    @SerializedName("order")
    private int order;
    /**
     * Modules in the order of the JSON array; the field is null when the key is missing and an
     * empty list for [], so code iterating it must handle both cases.
     */
    @SerializedName("content")
    private List<ContentBean> content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through getContent.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One module of the series: its heading data (name, introduction, label title, order), an
     * optional more link, the course sessions it contains, and three unannotated fields that hold
     * per-item state.
     */
    public static class ContentBean {
        @SerializedName("name")
        private String name;
        @SerializedName("introduction")
        private String introduction;
        /**
         * JSON key label_title maps to labelTitle; Gson matches the annotation text exactly, so a
         * differently spelled key leaves the field null.
         */
        @SerializedName("label_title")
        private String labelTitle;
        @SerializedName("order")
        private int order;


        /**
         * Typed as Link, which resolves without an import and so lives in this package; Gson
         * builds it from the object under the more key and leaves it null when that key is absent.
         */
        @SerializedName("more")
        private Link moreLink;

        /**
         * Sessions of this module in JSON array order, each parsed as a CoursesBean; null when the
         * courses key is missing.
         */
        @SerializedName("courses")
        private List<CoursesBean> courses;
        public String moduleName;

        /**
         * Starts at 0 on each new instance, including those Gson creates, because the class has a
         * no-argument constructor that runs field initializers.
         */
        private int index = 0;

        /**
         * Explicitly false, the same as the default; isFirstBean and setFirstBean are its only
         * accessors in this file.
         */
        private boolean isFirstBean = false;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLabelTitle() {
            return labelTitle;
        }

        public void setLabelTitle(String labelTitle) {
            this.labelTitle = labelTitle;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public Link getMoreLink() {
            return moreLink;
        }

        public void setMoreLink(Link moreLink) {
            this.moreLink = moreLink;
        }


        /**
         * Returns the live list reference, like getContent at series level.
         */
        public List<CoursesBean> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isFirstBean() {
            return isFirstBean;
        }

        /**
         * The parameter is named firstBean while the field is isFirstBean, so the assignment needs
         * no this qualifier.
         */
        public void setFirstBean(boolean firstBean) {
            isFirstBean = firstBean;
        }

        /**
         * One course session inside a module. Every annotated field takes its value straight from
         * the JSON key shown; status codes and flags are plain ints with no constants, ranges or
         * checks here, so this class attaches no meaning to any particular number.
         */
        public static class CoursesBean {

            /**
             * id and the other integer identifiers default to 0 when their key is missing, so 0
             * also stands for absent.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("session_name")
            private String sessionName;
            @SerializedName("session_description")
            private String sessionDescription;
            @SerializedName("share_url")
            private String shareUrl;
            @SerializedName("status_enroll")
            private int statusEnroll;
            /**
             * Unlike the other identifiers, categoryId is a String; Gson's string adapter also
             * accepts a JSON number here and stores its text, so 42 becomes "42".
             */
            @SerializedName("category_id")
            private String categoryId;
            @SerializedName("channel_type")
            private int channelType;
            /**
             * base_enroll_num is one of two enrollment counts; the other, addon_enroll_num, sits
             * in the nested enrollNumInfo object, and this class does not add them.
             */
            @SerializedName("base_enroll_num")
            private int baseEnrollNum;
            @SerializedName("o2_coach_id")
            private int o2CoachId;
            @SerializedName("o2_director_id")
            private int o2DirectorId;
            @SerializedName("source_type")
            private int sourceType;
            @SerializedName("source_id")
            private int sourceId;
            /**
             * partner_continue_time and partner_continue_type are paired ints stored
             * independently; nothing here relates one to the other.
             */
            @SerializedName("partner_continue_time")
            private int partnerContinueTime;
            @SerializedName("partner_continue_type")
            private int partnerContinueType;
            /**
             * The eval_* fields describe an evaluation for the session: a need flag, a status, a
             * score before and a score after, and a URL. Scores are ints, so a fractional score
             * such as 7.5 fails the parse.
             */
            @SerializedName("eval_need")
            private int evalNeed;
            @SerializedName("eval_status")
            private int evalStatus;
            @SerializedName("eval_score")
            private int evalScore;
            @SerializedName("eval_before_score")
            private int evalBeforeScore;
            @SerializedName("eval_url")
            private String evalUrl;
            /**
             * A boolean, unlike the int flags around it: Gson accepts JSON true or false, or a
             * string read by Boolean.parseBoolean, but a numeric 0 or 1 here makes the parse fail.
             */
            @SerializedName("user_report")
            private boolean userReport;
            @SerializedName("user_report_qr")
            private String userReportQr;
            @SerializedName("session_type")
            private int sessionType;
            @SerializedName("session_link_type")
            private int sessionLinkType;
            @SerializedName("course_type")
            private int courseType;
            @SerializedName("category_product_type")
            private int categoryProductType;
            @SerializedName("category_common")
            private String categoryCommon;
            /**
             * Base session image; the session also carries after-apply, practice, phone, pad and
             * four module images, each an independent string that may be null, and this class does
             * not choose between them.
             */
            @SerializedName("image")
            private String image;
            @SerializedName("after_apply_image")
            private String afterApplyImage;
            @SerializedName("practice_image")
            private String practiceImage;
            @SerializedName("display_status")
            private int displayStatus;
            @SerializedName("session_status")
            private int sessionStatus;
            @SerializedName("style")
            private int style;
            @SerializedName("introduction")
            private String introduction;
            @SerializedName("mutex_type")
            private int mutexType;
            @SerializedName("session_notice")
            private String sessionNotice;
            /**
             * Maps the session_notice_obj object onto a class with no fields, so its members are
             * dropped and only presence (an instance) versus absence (null) survives.
             */
            @SerializedName("session_notice_obj")
            private SessionNoticeObjBean sessionNoticeObj;
            /**
             * Same pattern as sessionNoticeObj: the JSON object is reduced to an empty instance or
             * null.
             */
            @SerializedName("question_link_info")
            private QuestionLinkInfoBean questionLinkInfo;
            @SerializedName("coach_name")
            private String coachName;
            @SerializedName("max_pay_points")
            private int maxPayPoints;
            @SerializedName("order")
            private int order;
            /**
             * Big and small module images for phone and pad are four separate keys; a missing one
             * stays null while the others are still filled.
             */
            @SerializedName("image_phone_module_big")
            private String imagePhoneModuleBig;
            @SerializedName("image_phone_module_small")
            private String imagePhoneModuleSmall;
            @SerializedName("image_pad_module_big")
            private String imagePadModuleBig;
            @SerializedName("image_pad_module_small")
            private String imagePadModuleSmall;
            /**
             * Remaining days and remaining people are stored as received; nothing here counts them
             * down or clamps negative values.
             */
            @SerializedName("remaining_day_number")
            private int remainingDayNumber;
            @SerializedName("remaining_people_number")
            private int remainingPeopleNumber;
            /**
             * is_online is an int flag rather than a boolean, so 0 or 1 is stored as is, while a
             * JSON true or false here makes Gson fail the parse.
             */
            @SerializedName("is_online")
            private int isOnline;
            /**
             * periods is a String, so a numeric JSON value is kept as its text rather than as a
             * number.
             */
            @SerializedName("periods")
            private String periods;
            @SerializedName("is_trigger_rebate")
            private int isTriggerRebate;
            @SerializedName("pass_days")
            private int passDays;
            @SerializedName("yoga_o2_session_model_template_id")
            private int yogaO2SessionModelTemplateId;
            @SerializedName("session_days")
            private int sessionDays;
            /**
             * partner_info is read into an empty class, so only null versus present is kept.
             */
            @SerializedName("partner_info")
            private PartnerInfoBean partnerInfo;
            @SerializedName("action_effect")
            private String actionEffect;
            @SerializedName("count_down")
            private int countDown;
            /**
             * Start and end times are ints: any value above 2147483647, for example a 13-digit
             * count, makes Gson throw instead of storing it.
             */
            @SerializedName("session_start_time")
            private int sessionStartTime;
            @SerializedName("image_pad")
            private String imagePad;
            @SerializedName("image_phone")
            private String imagePhone;
            @SerializedName("team_member_limit")
            private int teamMemberLimit;
            @SerializedName("user_enroll_status")
            private int userEnrollStatus;
            @SerializedName("coupon_id")
            private int couponId;
            @SerializedName("gift_id")
            private int giftId;
            @SerializedName("confirm_button")
            private String confirmButton;
            @SerializedName("session_period_validity")
            private int sessionPeriodValidity;
            /**
             * Nested object whose only mapped member is addon_enroll_num; null when the key is
             * missing, so callers must check before reading the count.
             */
            @SerializedName("enroll_num_info")
            private EnrollNumInfoBean enrollNumInfo;

            @SerializedName("tag")
            private int tag;

            /**
             * Initialised to "" so getSubTitle yields an empty string instead of null when
             * sub_title is absent; an explicit JSON null still replaces it with null.
             */
            @SerializedName("sub_title")
            private String subTitle = "";
            @SerializedName("special_image")
            private String specialImage;

            /**
             * Same empty-string default as subTitle, and the same exception for an explicit JSON
             * null.
             */
            @SerializedName("remaining_tips")
            private String remainingTips = "";

            /**
             * The element type is a wildcard, so Gson falls back to its generic values: objects
             * become maps, arrays lists, strings strings and numbers Double, not any bean type.
             */
            @SerializedName("member_list")
            private List<?> memberList;

            /**
             * rebate_info maps to an empty class and keeps only presence or absence.
             */
            @SerializedName("rebate_info")
            private RebateInfoBean rebateInfo;

            /**
             * price_list maps to an empty class and keeps only presence or absence.
             */
            @SerializedName("price_list")
            private PriceListBean priceList;
            /**
             * Plain strings in JSON array order; Gson stores a number element as its text.
             */
            @SerializedName("notice_list")
            private List<String> noticeList;
            @SerializedName("special_image_detail")
            private String specialImageDetail;

            /**
             * Declared last but paired with sessionStartTime; both share the int range limit noted
             * above.
             */
            @SerializedName("session_end_time")
            private int sessionEndTime;

            public String getSpecialImageDetail() {
                return specialImageDetail;
            }

            public void setSpecialImageDetail(String specialImageDetail) {
                this.specialImageDetail = specialImageDetail;
            }

            public int getTag() {
                return tag;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSessionName() {
                return sessionName;
            }

            public void setSessionName(String sessionName) {
                this.sessionName = sessionName;
            }

            public String getSessionDescription() {
                return sessionDescription;
            }

            public void setSessionDescription(String sessionDescription) {
                this.sessionDescription = sessionDescription;
            }

            /**
             * Returns "" when sub_title was absent, because of the field initializer.
             */
            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getSessionNotice() {
                return sessionNotice;
            }

            public void setSessionNotice(String sessionNotice) {
                this.sessionNotice = sessionNotice;
            }

            public int getYogaO2SessionModelTemplateId() {
                return yogaO2SessionModelTemplateId;
            }

            public void setYogaO2SessionModelTemplateId(int yogaO2SessionModelTemplateId) {
                this.yogaO2SessionModelTemplateId = yogaO2SessionModelTemplateId;
            }

            public String getImagePhone() {
                return imagePhone;
            }

            public void setImagePhone(String imagePhone) {
                this.imagePhone = imagePhone;
            }

            public String getImagePad() {
                return imagePad;
            }

            public void setImagePad(String imagePad) {
                this.imagePad = imagePad;
            }

            /**
             * Returns the raw int from the JSON; no unit conversion happens here.
             */
            public int getSessionStartTime() {
                return sessionStartTime;
            }

            public void setSessionStartTime(int sessionStartTime) {
                this.sessionStartTime = sessionStartTime;
            }

            public int getSessionEndTime() {
                return sessionEndTime;
            }

            public void setSessionEndTime(int sessionEndTime) {
                this.sessionEndTime = sessionEndTime;
            }

            public int getStatusEnroll() {
                return statusEnroll;
            }

            public void setStatusEnroll(int statusEnroll) {
                this.statusEnroll = statusEnroll;
            }

            public int getO2CoachId() {
                return o2CoachId;
            }

            public void setO2CoachId(int o2CoachId) {
                this.o2CoachId = o2CoachId;
            }

            public int getO2DirectorId() {
                return o2DirectorId;
            }

            public void setO2DirectorId(int o2DirectorId) {
                this.o2DirectorId = o2DirectorId;
            }

            public int getSourceType() {
                return sourceType;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public int getSourceId() {
                return sourceId;
            }

            public void setSourceId(int sourceId) {
                this.sourceId = sourceId;
            }

            public int getPartnerContinueTime() {
                return partnerContinueTime;
            }

            public void setPartnerContinueTime(int partnerContinueTime) {
                this.partnerContinueTime = partnerContinueTime;
            }

            public int getPartnerContinueType() {
                return partnerContinueType;
            }

            public void setPartnerContinueType(int partnerContinueType) {
                this.partnerContinueType = partnerContinueType;
            }

            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public int getTeamMemberLimit() {
                return teamMemberLimit;
            }

            public void setTeamMemberLimit(int teamMemberLimit) {
                this.teamMemberLimit = teamMemberLimit;
            }

            /**
             * Returns the raw int flag; callers compare it to whatever values the server sends,
             * since no constants exist here.
             */
            public int getIsOnline() {
                return isOnline;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public int getDisplayStatus() {
                return displayStatus;
            }

            public void setDisplayStatus(int displayStatus) {
                this.displayStatus = displayStatus;
            }

            public int getMaxPayPoints() {
                return maxPayPoints;
            }

            public void setMaxPayPoints(int maxPayPoints) {
                this.maxPayPoints = maxPayPoints;
            }

            public int getBaseEnrollNum() {
                return baseEnrollNum;
            }

            public void setBaseEnrollNum(int baseEnrollNum) {
                this.baseEnrollNum = baseEnrollNum;
            }

            public int getChannelType() {
                return channelType;
            }

            public void setChannelType(int channelType) {
                this.channelType = channelType;
            }

            public int getSessionPeriodValidity() {
                return sessionPeriodValidity;
            }

            public void setSessionPeriodValidity(int sessionPeriodValidity) {
                this.sessionPeriodValidity = sessionPeriodValidity;
            }

            public String getConfirmButton() {
                return confirmButton;
            }

            public void setConfirmButton(String confirmButton) {
                this.confirmButton = confirmButton;
            }

            public int getGiftId() {
                return giftId;
            }

            public void setGiftId(int giftId) {
                this.giftId = giftId;
            }

            public String getPeriods() {
                return periods;
            }

            public void setPeriods(String periods) {
                this.periods = periods;
            }

            public int getIsTriggerRebate() {
                return isTriggerRebate;
            }

            public void setIsTriggerRebate(int isTriggerRebate) {
                this.isTriggerRebate = isTriggerRebate;
            }

            public int getMutexType() {
                return mutexType;
            }

            public void setMutexType(int mutexType) {
                this.mutexType = mutexType;
            }

            public int getSessionType() {
                return sessionType;
            }

            public void setSessionType(int sessionType) {
                this.sessionType = sessionType;
            }

            public int getCourseType() {
                return courseType;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public String getSpecialImage() {
                return specialImage;
            }

            public void setSpecialImage(String specialImage) {
                this.specialImage = specialImage;
            }

            public String getImagePhoneModuleBig() {
                return imagePhoneModuleBig;
            }

            public void setImagePhoneModuleBig(String imagePhoneModuleBig) {
                this.imagePhoneModuleBig = imagePhoneModuleBig;
            }

            public String getImagePhoneModuleSmall() {
                return imagePhoneModuleSmall;
            }

            public void setImagePhoneModuleSmall(String imagePhoneModuleSmall) {
                this.imagePhoneModuleSmall = imagePhoneModuleSmall;
            }

            public String getImagePadModuleBig() {
                return imagePadModuleBig;
            }

            public void setImagePadModuleBig(String imagePadModuleBig) {
                this.imagePadModuleBig = imagePadModuleBig;
            }

            public String getImagePadModuleSmall() {
                return imagePadModuleSmall;
            }

            public void setImagePadModuleSmall(String imagePadModuleSmall) {
                this.imagePadModuleSmall = imagePadModuleSmall;
            }

            public String getCategoryCommon() {
                return categoryCommon;
            }

            public void setCategoryCommon(String categoryCommon) {
                this.categoryCommon = categoryCommon;
            }

            public int getRemainingDayNumber() {
                return remainingDayNumber;
            }

            public void setRemainingDayNumber(int remainingDayNumber) {
                this.remainingDayNumber = remainingDayNumber;
            }

            public int getRemainingPeopleNumber() {
                return remainingPeopleNumber;
            }

            public void setRemainingPeopleNumber(int remainingPeopleNumber) {
                this.remainingPeopleNumber = remainingPeopleNumber;
            }

            public QuestionLinkInfoBean getQuestionLinkInfo() {
                return questionLinkInfo;
            }

            public void setQuestionLinkInfo(QuestionLinkInfoBean questionLinkInfo) {
                this.questionLinkInfo = questionLinkInfo;
            }

            public PartnerInfoBean getPartnerInfo() {
                return partnerInfo;
            }

            public void setPartnerInfo(PartnerInfoBean partnerInfo) {
                this.partnerInfo = partnerInfo;
            }

            public PriceListBean getPriceList() {
                return priceList;
            }

            public void setPriceList(PriceListBean priceList) {
                this.priceList = priceList;
            }


            public int getCountDown() {
                return countDown;
            }

            public void setCountDown(int countDown) {
                this.countDown = countDown;
            }

            public int getPassDays() {
                return passDays;
            }

            public void setPassDays(int passDays) {
                this.passDays = passDays;
            }

            public int getSessionDays() {
                return sessionDays;
            }

            public void setSessionDays(int sessionDays) {
                this.sessionDays = sessionDays;
            }

            public int getUserEnrollStatus() {
                return userEnrollStatus;
            }

            public void setUserEnrollStatus(int userEnrollStatus) {
                this.userEnrollStatus = userEnrollStatus;
            }

            public int getEvalNeed() {
                return evalNeed;
            }

            public void setEvalNeed(int evalNeed) {
                this.evalNeed = evalNeed;
            }

            public int getEvalStatus() {
                return evalStatus;
            }

            public void setEvalStatus(int evalStatus) {
                this.evalStatus = evalStatus;
            }

            public int getEvalScore() {
                return evalScore;
            }

            public void setEvalScore(int evalScore) {
                this.evalScore = evalScore;
            }

            public int getEvalBeforeScore() {
                return evalBeforeScore;
            }

            public void setEvalBeforeScore(int evalBeforeScore) {
                this.evalBeforeScore = evalBeforeScore;
            }

            public String getEvalUrl() {
                return evalUrl;
            }

            public void setEvalUrl(String evalUrl) {
                this.evalUrl = evalUrl;
            }

            /**
             * Boolean getters use the is prefix; this one reads the userReport field, not an
             * is-prefixed field like isOnline.
             */
            public boolean isUserReport() {
                return userReport;
            }

            public void setUserReport(boolean userReport) {
                this.userReport = userReport;
            }

            public String getUserReportQr() {
                return userReportQr;
            }

            public void setUserReportQr(String userReportQr) {
                this.userReportQr = userReportQr;
            }

            public SessionNoticeObjBean getSessionNoticeObj() {
                return sessionNoticeObj;
            }

            public void setSessionNoticeObj(SessionNoticeObjBean sessionNoticeObj) {
                this.sessionNoticeObj = sessionNoticeObj;
            }

            public int getSessionLinkType() {
                return sessionLinkType;
            }

            public void setSessionLinkType(int sessionLinkType) {
                this.sessionLinkType = sessionLinkType;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAfterApplyImage() {
                return afterApplyImage;
            }

            public void setAfterApplyImage(String afterApplyImage) {
                this.afterApplyImage = afterApplyImage;
            }

            public String getPracticeImage() {
                return practiceImage;
            }

            public void setPracticeImage(String practiceImage) {
                this.practiceImage = practiceImage;
            }

            public int getSessionStatus() {
                return sessionStatus;
            }

            public void setSessionStatus(int sessionStatus) {
                this.sessionStatus = sessionStatus;
            }

            public EnrollNumInfoBean getEnrollNumInfo() {
                return enrollNumInfo;
            }

            public void setEnrollNumInfo(EnrollNumInfoBean enrollNumInfo) {
                this.enrollNumInfo = enrollNumInfo;
            }

            public String getActionEffect() {
                return actionEffect;
            }

            public void setActionEffect(String actionEffect) {
                this.actionEffect = actionEffect;
            }

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public int getCategoryProductType() {
                return categoryProductType;
            }

            public void setCategoryProductType(int categoryProductType) {
                this.categoryProductType = categoryProductType;
            }

            public RebateInfoBean getRebateInfo() {
                return rebateInfo;
            }

            public void setRebateInfo(RebateInfoBean rebateInfo) {
                this.rebateInfo = rebateInfo;
            }

            /**
             * Returns the parsed list with untyped elements, so callers must inspect or cast each
             * one.
             */
            public List<?> getMemberList() {
                return memberList;
            }

            public void setMemberList(List<?> memberList) {
                this.memberList = memberList;
            }

            /**
             * Returns the stored list reference, null if notice_list was missing.
             */
            public List<String> getNoticeList() {
                return noticeList;
            }

            public void setNoticeList(List<String> noticeList) {
                this.noticeList = noticeList;
            }

            /**
             * Returns "" rather than null when remaining_tips was absent, as the field initializer
             * guarantees.
             */
            public String getRemainingTips() {
                return remainingTips;
            }

            public void setRemainingTips(String remainingTips) {
                this.remainingTips = remainingTips;
            }

            /**
             * Declares no fields, so Gson accepts any JSON object here and keeps none of its
             * members; a JSON value that is not an object fails the parse.
             */
            public static class SessionNoticeObjBean {

            }

            /**
             * Wraps a single count; the field has package-level access, so classes in this package
             * can read it without the getter.
             */
            public static class EnrollNumInfoBean {
                /**
                 * Stays 0 when addon_enroll_num is missing, thanks to the initializer.
                 */
                @SerializedName("addon_enroll_num")
                int addonEnrollNum = 0;

                public int getAddonEnrollNum() {
                    return addonEnrollNum;
                }

                public void setAddonEnrollNum(int addonEnrollNum) {
                    this.addonEnrollNum = addonEnrollNum;
                }
            }

            /**
             * Empty holder: the price_list object parses into an instance with no data.
             */
            public static class PriceListBean {

            }

            /**
             * Empty holder: the partner_info object parses into an instance with no data.
             */
            public static class PartnerInfoBean {

            }

            /**
             * Empty holder: the rebate_info object parses into an instance with no data.
             */
            public static class RebateInfoBean {
            }

            /**
             * Empty holder: the question_link_info object parses into an instance with no data.
             */
            public static class QuestionLinkInfoBean {


            }
        }

        /**
         * Link data with a title, a type and a content string, each mapped from its link_* key and
         * null when missing.
         */
        public static class MoreBean {

            @SerializedName("link_title")
            private String linkTitle;
            /**
             * linkType is a String, so a numeric type in the JSON is stored as text, such as "2",
             * and comparisons against it must use strings.
             */
            @SerializedName("link_type")
            private String linkType;
            @SerializedName("link_content")
            private String linkContent;

            public String getLinkTitle() {
                return linkTitle;
            }

            public void setLinkTitle(String linkTitle) {
                this.linkTitle = linkTitle;
            }

            public String getLinkType() {
                return linkType;
            }

            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            /**
             * Returns the raw link content with no parsing or validation of its format.
             */
            public String getLinkContent() {
                return linkContent;
            }

            public void setLinkContent(String linkContent) {
                this.linkContent = linkContent;
            }
        }
    }
}
