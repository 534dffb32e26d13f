/*
 * Loads the yoga school homepage modules and turns them into one flat list for the host screen.
 * loadHomepage() fetches a JSON array of modules and passes it to handleHomepageData(). That
 * method sorts the modules by their "order" field and converts each one by its "type" code into
 * typed beans. Some modules add a single item and others add their child items one by one. The
 * host receives the list, the floating icon, the list positions of video items and the pop-window
 * text, and is then signalled with code 2 on success or 3 on error.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.model.bean.CampBannerBean;
import com.rendalor.cn.model.bean.CampMasterTeachBean;
import com.rendalor.cn.model.bean.CampVideoBean;
import com.rendalor.cn.model.bean.FloatIconBean;
import com.rendalor.cn.model.bean.GoodStuffBean;
import com.rendalor.cn.model.bean.StudentCaseBean;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.TCCourseContent;
import com.rendalor.h2.model.TCSingleImage;
import com.rendalor.h2.model.Tag;
import com.rendalor.h2.model.TcCard;
import com.rendalor.h2.model.TcCourse;
import com.rendalor.h2.model.TcCourses;
import com.rendalor.h2.model.TcImageText;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserSession;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YogaSchoolHomePresenter extends ViewReleaser<YogaSchoolDataListener> {
    /**
     * Kept as a field across calls, so it is only replaced when a response contains a type 7
     * module.
     */
    private FloatIconBean floatIcon;

    public YogaSchoolHomePresenter(YogaSchoolDataListener host) {
        super(host);
    }

    /**
     * The request is tied to the host's lifecycle transformer.
     */
    public void loadHomepage() {
        YogaHttp.get("yogao2school/session/o2homepage")
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        onHomepageLoaded(value);
                    }

                    private void onHomepageLoaded(String result) {
                        handleHomepageData(result);
                        // Code 2 is sent only after the list has been delivered through
                        // onListLoaded.
                        host.onItemSelected(2, "");
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // On failure the error message is shown as a toast, and the host gets code
                        // 3 without any list.
                        ToastUtil.showToast(e.getMessage());
                        host.onItemSelected(3, "");
                    }
                });
    }


    /**
     * The method can be called directly with a raw JSON string. It always ends by calling
     * onListLoaded, even if parsing fails.
     */
    public void handleHomepageData(String result) {
        // A raw list because items of many unrelated types are mixed in display order.
        List dataList = new ArrayList<>();
        List<JSONObject> jsonObjectList = new ArrayList<>();
        // Records the list index of each video item, which the host receives alongside the list.
        ArrayList<Integer> videoIndex = new ArrayList<>();
        JSONArray json;
        String popWindow = "";
        // This per-user stored flag changes how video modules are placed and played.
        boolean loop = PersistenceUtils.getBoolean3("training_camp_video_look" + UserSession.getUid(), false);
        try {
            json = new JSONArray(result);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                // When the flag is set, each type 2 module gets order 99999, which moves it after
                // the other modules once sorted.
                if (jsonObject.getInt("type") == 2 && loop) {
                    jsonObject.put("order", 99999);
                }
                jsonObjectList.add(jsonObject);
            }
            // Modules are sorted in ascending "order", and a missing order counts as 0. For
            // example, orders 3, 1 and 99999 come out as 1, 3, 99999.
            Collections.sort(jsonObjectList, (o1, o2) -> compareJsonByOrder(o1, o2));

            for (int i = 0; i < jsonObjectList.size(); i++) {
                // Type codes without a case are skipped and add nothing to the list.
                switch (jsonObjectList.get(i).getInt("type")) {
                    case 1:
                        CampBannerBean banner = GsonUtil.parseJson(jsonObjectList.get(i).toString(), CampBannerBean.class);
                        dataList.add(banner);
                        break;
                    case 2:
                        CampVideoBean video = GsonUtil.parseJson(jsonObjectList.get(i).toString(), CampVideoBean.class);
                        if (video != null) {
                            // The video's index is the position it is about to take in dataList,
                            // the same value recorded in videoIndex.
                            video.getContent().getVideo().setIndex(dataList.size());
                            if (PersistenceUtils.getBoolean3("training_camp_video_look" + UserSession.getUid(), false)) {
                                // When the stored flag is set, the video gets style 1 and autoplay
                                // turned off.
                                video.getContent().getVideo().setStyle(1);
                                video.getContent().getVideo().setAutoPlay(false);
                            }
                        }
                        videoIndex.add(dataList.size());
                        dataList.add(video);
                        break;
                    case 3:
                        CampMasterTeachBean masterTeach = GsonUtil.parseJson(jsonObjectList.get(i).toString(), CampMasterTeachBean.class);
                        List<CampMasterTeachBean.ContentBean> masterTeachs = masterTeach.getContent();
                        if (masterTeachs != null && !masterTeachs.isEmpty()) {
                            // Master-teach items are sorted in descending order (o2 minus o1), the
                            // reverse of the other module sorts.
                            Collections.sort(masterTeachs, (o1, o2) -> compareMasterTeachByOrder(o1, o2));
                        }
                        dataList.add(masterTeach);
                        break;
                    case 4:
                        TcCourses tcCourses = GsonUtil.parseJson(jsonObjectList.get(i).toString(), TcCourses.class);
                        if (tcCourses != null) {
                            if (!tcCourses.getContent().isEmpty()) {
                                // If several course modules are present, popWindow holds the value
                                // from the last non-empty one.
                                popWindow = tcCourses.getPopWindow();

                                Collections.sort(tcCourses.getContent(), (o1, o2) -> compareCourseByOrder(o1, o2));
                                // Only the first course after sorting is marked as first.
                                tcCourses.getContent().get(0).setFirstBean(true);
                                for (int j = 0; j < tcCourses.getContent().size(); j++) {
                                    // Courses cycle through positions 0, 1 and 2, so five courses
                                    // get 0, 1, 2, 0, 1. Each one also gets the module name.
                                    tcCourses.getContent().get(j).setIndex(j % 3);
                                    tcCourses.getContent().get(j).setModuleName(tcCourses.getName());
                                }
                                // Courses are added as separate items, not as one module object.
                                dataList.addAll(tcCourses.getContent());
                            }
                        }

                        break;
                    case 5:
                        StudentCaseBean studentCase = GsonUtil.parseJson(jsonObjectList.get(i).toString(), StudentCaseBean.class);
                        List<StudentCaseBean.ContentBean.CaseBean> studentCases = studentCase.getContent().getCaseX();
                        if (studentCases != null && !studentCases.isEmpty()) {
                            for (int j = 0; j < studentCases.size(); j++) {
                                studentCases.get(j).setModuleName(studentCase.getName());
                                studentCases.get(j).setIndex(j);
                            }
                            // With a single case, that one item is marked both first and last, and
                            // it carries the "more" link.
                            studentCases.get(0).setFirstBean(true);
                            studentCases.get(studentCases.size() - 1).setLastBean(true);
                            studentCases.get(studentCases.size() - 1).setMoreLink(studentCase.getContent().getMoreLink());
                            dataList.addAll(studentCases);
                        }

                        break;
                    case 6:
                        GoodStuffBean goodStuff = GsonUtil.parseJson(jsonObjectList.get(i).toString(), GoodStuffBean.class);
                        List<GoodStuffBean.ContentBean.HighlightBean> highlights = goodStuff.getContent().getHighlight();
                        if (highlights != null && !highlights.isEmpty()) {
                            // Highlights are sorted in ascending order before they are numbered,
                            // so each index matches its sorted position.
                            Collections.sort(highlights, (o1, o2) -> compareHighlightByOrder(o1, o2));
                            for (int j = 0; j < highlights.size(); j++) {
                                highlights.get(j).setModuleName(goodStuff.getName());
                                highlights.get(j).setIndex(j);
                            }
                            highlights.get(0).setFirstBean(true);
                            highlights.get(highlights.size() - 1).setLastBean(true);
                            // Only the last highlight carries the module's "more" link.
                            highlights.get(highlights.size() - 1).setMoreLinkBean(goodStuff.getContent().getMoreLink());
                            dataList.addAll(highlights);
                        }

                        break;
                    case 7:
                        // The floating icon goes to the host separately and never into dataList.
                        floatIcon = GsonUtil.parseJson(jsonObjectList.get(i).toString(), FloatIconBean.class);
                        break;
                    case 8:
                        TCSingleImage singleImage = GsonUtil.parseJson(jsonObjectList.get(i).toString(), TCSingleImage.class);
                        if (singleImage != null) {
                            dataList.add(singleImage);
                        }
                        break;
                    case 9:
                        TcCourse tcCourse = GsonUtil.parseJson(jsonObjectList.get(i).toString(), TcCourse.class);
                        if (tcCourse != null && !tcCourse.getContent().getCourses().isEmpty()) {
                            // init() runs before the first tag is pre-selected. Type 9 is also the
                            // only type that calls setTag(true).
                            tcCourse.getContent().init();
                            if (!tcCourse.getContent().getTags().isEmpty()) {
                                tcCourse.getContent().getTags().get(0).setSelected(true);
                            }
                            tcCourse.getContent().setModuleName(tcCourse.getName());
                            tcCourse.getContent().setSubModuleName(tcCourse.getSubTitle());
                            tcCourse.getContent().setTag(true);
                            dataList.add(tcCourse.getContent());
                        }
                        break;
                    case 10:
                        TcImageText tcImageText = GsonUtil.parseJson(jsonObjectList.get(i).toString(), TcImageText.class);
                        // Same handling as type 9, except there is no setTag call.
                        if (tcImageText != null && !tcImageText.getContent().getCourses().isEmpty()) {
                            tcImageText.getContent().init();
                            if (!tcImageText.getContent().getTags().isEmpty()) {
                                tcImageText.getContent().getTags().get(0).setSelected(true);
                            }
                            tcImageText.getContent().setModuleName(tcImageText.getName());
                            tcImageText.getContent().setSubModuleName(tcImageText.getSubTitle());
                            dataList.add(tcImageText.getContent());
                        }
                        break;
                    case 11:
                        TcCard tcCard = GsonUtil.parseJson(jsonObjectList.get(i).toString(), TcCard.class);
                        // Card modules get no tag selection.
                        if (tcCard != null && !tcCard.getContent().getCourses().isEmpty()) {
                            tcCard.getContent().init();
                            tcCard.getContent().setModuleName(tcCard.getName());
                            tcCard.getContent().setSubModuleName(tcCard.getSubTitle());
                            dataList.add(tcCard.getContent());
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.onListLoaded(dataList, floatIcon, videoIndex, popWindow);
    }

    private static int compareJsonByOrder(JSONObject o1, JSONObject o2) {
        // optInt returns 0 for a missing "order", so such modules sort as order 0.
        return o1.optInt("order") - o2.optInt("order");
    }

    private static int compareMasterTeachByOrder(CampMasterTeachBean.ContentBean o1, CampMasterTeachBean.ContentBean o2) {
        return o2.getOrder() - o1.getOrder();
    }

    private static int compareCourseByOrder(TCCourseContent o1, TCCourseContent o2) {
        return o1.getOrder() - o2.getOrder();
    }

    private static int compareHighlightByOrder(GoodStuffBean.ContentBean.HighlightBean o1, GoodStuffBean.ContentBean.HighlightBean o2) {
        return o1.getOrder() - o2.getOrder();
    }
}
