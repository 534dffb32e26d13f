/*
 * Lets the user redeem a code: the entered or passed-in code is posted to the
 * "couponcode/contrastCouponCode" endpoint, and the JSON reply picks what happens next by its
 * coupon_type. Type 1 opens a web page with channel, time zone, time and session token appended.
 * Types 2 to 4 fill and show one reusable success dialog. Type 5 opens a training screen when
 * session info is present, or otherwise a scale dialog whose confirm performs a jump. The reply is
 * parsed into fields shared by the callback and its click listeners, so a listener reads the
 * values of the latest reply.
 */
package com.rendalor.cn.module.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.yogaschool.TrainingCampPreparingActivity;
import com.rendalor.cn.module.course.yogaschool.TrainingPlanDetailActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.TimedDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 企业兑换码激活
 */

public class EnterpriseActiveActivity extends BasicActivity {
  private EditText activeCodeEdit;
  private Button activeButton;
  private TextView descView;
  /**
   * Reset to 0 before every request, so a reply that lacks coupon_type or fails to parse falls to
   * the default branch and does nothing.
   */
  private int couponType;//激活的类型 1: 激活类型为企业上课类型
  private String enterpriseUrl;
  /**
   * Like the link and badge fields below, this is only overwritten when the reply has the matching
   * key, so an absent key leaves the value from an earlier reply in place.
   */
  private String description = "";
  private int linkType = 0;
  private String linkTitle = "";
  private String jumpContentId = "";
  private String content;
  /**
   * Parsed from o2_session_info and set to null when that key is missing, empty, "{}" or "[]";
   * null sends a type 5 reply to the scale dialog instead of a training screen.
   */
  private YogaSchoolDetailResultBean sessionDetail;
  /**
   * Built once in initDialog and reused by types 2, 3 and 4; each success rewrites its texts,
   * visibility and button listener before showing it.
   */
  private TimedDialog popupDialog;//成功激活的弹窗
  private TextView dialogTitle;
  private ImageView dialogIcon;
  private TextView dialogPoint;
  private TextView dialogDesc;
  private TextView dialogButton ;
  private ImageView dialogBack;
  private int badgeId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_enterprise_active);
    initViews();
  }

  @SuppressLint("SetTextI18n")
  public void initViews() {
    // A code passed in the "id" extra fills the field and marks the button selected, so it can be
    // submitted without typing.
    String activeCode = getIntent().getStringExtra("id");
    activeCodeEdit = findViewById(R.id.active_code_edit);
    activeButton = findViewById(R.id.active_btn);
    // The button's selected state serves as its enabled flag: onActiveButtonClick ignores taps
    // while it is unselected.
    activeButton.setOnClickListener(this::onActiveButtonClick);
    descView = findViewById(R.id.desc);
    descView.setText(getString(R.string.company_active_text_str_1));
    if (!TextUtils.isEmpty(activeCode)) {
      activeCodeEdit.setText(activeCode);
      activeCodeEdit.setSelection(activeCode.length());
      activeButton.setSelected(true);
    }
    // The dialog views must exist before any reply arrives, since the success branches write
    // straight to them.
    initDialog();
    activeCodeEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's trimmed text rather than s, so a code made only of spaces leaves the
        // button unselected.
        activeButton.setSelected(activeCodeEdit.getText().toString().trim().length() > 0);
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private void onActiveButtonClick(View view) {
    // Unselected means the trimmed field is empty, so nothing is sent.
    if (!activeButton.isSelected()) return;
    submitActiveCode();
  }

  /**
   * 初始化成功激活的弹窗
   */
  private void initDialog() {
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_company_activecode, null);
    dialogTitle = view.findViewById(R.id.tv_title);
    dialogPoint = view.findViewById(R.id.tv_point);
    dialogIcon = view.findViewById(R.id.iv_icon);
    dialogDesc = view.findViewById(R.id.tv_desc);
    dialogButton  = view.findViewById(R.id.tv_btn);
    dialogBack = view.findViewById(R.id.iv_back);
    // The back icon only dismisses the dialog; the screen stays open.
    dialogBack.setOnClickListener(this::hideNavigationBar);
    popupDialog =  TimedDialog.create(this, view, -1);
  }

  private void hideNavigationBar(View view) {
    if (popupDialog != null) {
      popupDialog.dismiss();
    }
  }

  @SuppressLint("CheckResult")
  private void submitActiveCode() {
    String couponCode = activeCodeEdit.getText().toString().trim();
    // A passed-in code made only of spaces selects the button in initViews yet trims to empty
    // here, so this check shows a prompt instead of sending.
    if (CommonUtil.isEmptyString(couponCode)) {
      ToastUtil.show("请输入兑换码");
    } else {
      couponType = 0;
      PostRequest postRequest = (PostRequest) YogaHttp.post("couponcode/contrastCouponCode").params("code",
          couponCode);
      // doOnSubscribe turns the loading state on, and both onSuccess and onFail turn it off before
      // doing anything else.
      postRequest.execute(getLifecycleTransformer(), new HttpCallBack() {
        @Override public void doOnSubscribe(Disposable d) {
          setLoading(true);
        }

        @Override public void onSuccess(Object o) {
          String result = (String) o;
          setLoading(false);
          JSONObject jsonObject = null;
          // A parse error is only logged; fields set before the failure keep their new values, and
          // the switch below still runs on couponType.
          try {
            jsonObject = new JSONObject(result);
            if (jsonObject.has("coupon_type")) {
              couponType = jsonObject.optInt("coupon_type");
            }
            if (jsonObject.has("enterprise_url")) {
              enterpriseUrl = jsonObject.optString("enterprise_url");
            }
            if (jsonObject.has("content")){
              content = jsonObject.optString("content");
            }
            if (jsonObject.has("description")){
              description = jsonObject.optString("description");
            }
            if (jsonObject.has("link_type")){
              linkType = jsonObject.optInt("link_type");
            }
            if (jsonObject.has("link_title")){
              linkTitle = jsonObject.optString("link_title");
            }
            if (jsonObject.has("link_content")){
              jumpContentId = jsonObject.optString("link_content");
            }
            if (jsonObject.has("badge_id")){
              badgeId = jsonObject.optInt("badge_id");
            }
            if (jsonObject.has("o2_session_info")) {
              String session_info = jsonObject.optString("o2_session_info");
              // Only a non-empty object string is parsed into the bean; empty text, "{}" and "[]"
              // all count as no session.
              if (!TextUtils.isEmpty(session_info)
                  && !session_info.equals("{}")
                  && !session_info.equals("[]")) {
                sessionDetail =
                    (YogaSchoolDetailResultBean) GsonUtil.parseJson(session_info,
                        new TypeToken<YogaSchoolDetailResultBean>() {
                        }.getType());
              } else {
                sessionDetail = null;
              }
            } else {
              sessionDetail = null;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          switch (couponType) {
            case 1://企业上课激活类型
              // Picks the separator by whether the URL already has a query. A URL with no "?" gets
              // "?channels=…" appended, and one that has it gets "&channels=…". Each is followed
              // by timezone, by time in whole seconds (milliseconds / 1000), and by sid set to the
              // member token.
              if (enterpriseUrl.contains("?")) {
                enterpriseUrl +=
                    "&channels=" + CommonUtil.getChannelId() + "&timezone=" + CommonUtil.getTimeZoneOffset() + "&time=" + System.currentTimeMillis()
                        / 1000 + "&sid=" + MemberManager.getInstance().getToken();
              } else {
                enterpriseUrl +=
                    "?channels=" + CommonUtil.getChannelId() + "&timezone=" + CommonUtil.getTimeZoneOffset() + "&time=" + System.currentTimeMillis()
                        / 1000 + "&sid=" + MemberManager.getInstance().getToken();
              }
              ActivityRouter.openWebBrowser(EnterpriseActiveActivity.this,enterpriseUrl,false,"",0,0,false);
              break;
            case 2:
              dialogIcon.setImageResource(R.drawable.img_coin);
              dialogTitle.setText("恭喜您使用兑换码成功兑换");
              dialogPoint.setText(content);
              dialogPoint.setVisibility(View.VISIBLE);
              dialogDesc.setVisibility(View.GONE);
              dialogButton.setText("前去查看瑜币");
              // Replaces any listener left from an earlier reply; a tap dismisses the dialog and
              // opens the signed web page with "1", keeping this screen open.
              dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  popupDialog.dismiss();
                  ActivityRouter.openSignedWebPage(EnterpriseActiveActivity.this,"1");
                }
              });
              popupDialog.show();
              break;
            case 3:
              dialogIcon.setImageResource(R.drawable.bg_enterprise_active_code_vip);
              dialogTitle.setText("恭喜您使用兑换码成功开通");
              dialogPoint.setText(content);
              dialogPoint.setVisibility(View.VISIBLE);
              dialogDesc.setVisibility(View.GONE);
              dialogButton.setText("前去查看会员");
              // Unlike types 2 and 4, confirming closes this screen after hiding the keyboard; a
              // failure while hiding is only logged, so finish still runs.
              dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  popupDialog.dismiss();
                  try {
                    hideSoftInput(activeCodeEdit);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  finish();
                }
              });
              popupDialog.show();
              break;
            case 4:
              dialogIcon.setImageResource(R.drawable.img_coin);
              dialogTitle.setText("恭喜您使用兑换码成功兑换");
              // This type shows neither the point text nor the description, only the icon, the
              // title and the button.
              dialogPoint.setVisibility(View.GONE);
              dialogDesc.setVisibility(View.GONE);
              dialogButton.setText("前去查看积分");
              dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  popupDialog.dismiss();
                  ActivityRouter.openSignedWebPage(EnterpriseActiveActivity.this,"1");
                }
              });
              popupDialog.show();
              break;
            case 5:
              if (sessionDetail != null) {
                // Goes to the preparing screen when count_down is above 1 or the partner team is
                // unknown. For example, count_down 3 leads there, while count_down 0 with a
                // partner team opens the plan detail with id and source_id passed as strings.
                if (sessionDetail.count_down > 1
                    || sessionDetail.partner_info == null
                    || sessionDetail.partner_info.partner_team == null) {
                  Intent intent = TrainingCampPreparingActivity.createIntent(context,getYogaSchoolTransmitBean(sessionDetail), true);
                  startActivity(intent);

                } else {
                  Intent intent = TrainingPlanDetailActivity.newIntent(context,
                      sessionDetail.id + "", sessionDetail.source_id + "");
                  startActivity(intent);
                }
                // Either way this screen closes once the training screen is started.
                finish();
              } else {
                // Without session info, the reply's content, description and link title fill a
                // scale dialog drawn at text size 16.
                ArrayList<CharSequence> contents = new ArrayList<>();
                contents.add(description);
                YogaScaleDialog.create(context)
                    .setMessage(content)
                    .setDetailList(contents)
                    .setTitle(linkTitle)
                    .setTextSize(16)
                    .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                      @Override public void onClick() {
                        // Builds the jump from the reply's link_type and link_content, using the
                        // same value as both content id and link; YogaJumpHelper is reset before
                        // the jump is made.
                        YogaJumpBean yogaJumpBean = new YogaJumpBean();
                        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                        yogaJumpBean.mYogaJumpSourceType = linkType;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = jumpContentId;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = jumpContentId;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                        YogaJumpHelper.reset();
                        YogaJumpHelper.jumpToYogaTarget(EnterpriseActiveActivity.this,yogaJumpBean,0,false);
                      }
                    }).build()
                    .show();
              }
              break;
              default:
                break;
          }
        }

        // The ApiException message is shown as a toast as it is; the fields and the dialog stay
        // unchanged.
        @Override public void onFail(ApiException e) {
          setLoading(false);
          ToastUtil.show(e.getMessage());
        }
      });
    }
  }

  /**
   * Copies the fields the preparing screen needs into a transmit bean and turns the numeric id
   * into a string. The equipment image and link are copied only when equipment_info is present and
   * stay unset otherwise.
   */
  private YogaSchoolTransmitBean getYogaSchoolTransmitBean(YogaSchoolDetailResultBean bean) {
    YogaSchoolTransmitBean yogaSchoolTransmitBean = new YogaSchoolTransmitBean();
    yogaSchoolTransmitBean.session_name = bean.session_name;
    yogaSchoolTransmitBean.id = "" + bean.id;
    yogaSchoolTransmitBean.count_down = bean.count_down;
    yogaSchoolTransmitBean.session_start_time = bean.session_start_time;
    yogaSchoolTransmitBean.image = bean.image;
    yogaSchoolTransmitBean.rebate_info = bean.rebate_info;
    yogaSchoolTransmitBean.share_url = bean.share_url;
    yogaSchoolTransmitBean.session_type = bean.getSession_type();
    if (bean.equipment_info != null) {
      yogaSchoolTransmitBean.mEquipmentImage = bean.equipment_info.image;
      yogaSchoolTransmitBean.mEquimentUrl = bean.equipment_info.link_url;
    }
    yogaSchoolTransmitBean.user_report = bean.user_report;
    yogaSchoolTransmitBean.user_report_qr = bean.user_report_qr;
    yogaSchoolTransmitBean.session_notice_obj = bean.session_notice_obj;
    return yogaSchoolTransmitBean;
  }

  /**
   * Leaving the screen, by pause or back press, hides the keyboard.
   */
  @Override
  protected void onPause() {
    super.onPause();
    hideSoftInput(activeCodeEdit);
  }

  @Override public void onBackPressed() {
    hideSoftInput(activeCodeEdit);
    super.onBackPressed();
  }
}
