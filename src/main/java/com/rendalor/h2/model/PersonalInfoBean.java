/*
 * Tracks profile edits against the current User and tells a listener whether anything differs. It
 * also builds request parameters for the changed fields and later copies those changes onto a
 * User. Each setter stores its value and reruns checkStand, so setUser must come first, because
 * checkStand reads the stored user. getParams records which fields it sent in update flags, and
 * updateUser applies only the flagged fields, so updateUser must follow getParams.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.evvavo.http.model.HttpParams;

import java.io.Serializable;

/** 个人信息更新实体 */
public class PersonalInfoBean implements Serializable {

  /**
   * Sentinel for height and gender meaning no value was set. Empty text plays the same role for
   * avatar, birthday and nickname.
   */
  public static final int DEFAULT = -100;
  private PersonalEditInfoActivity.StatusChangeListener mListener;
  private User mUser;
  private String avatar;
  private String birthday;
  private String nickName;
  private int height = DEFAULT, gender = DEFAULT;
  private RegionForm.Province province;
  private RegionForm.City city;
  private boolean avatarUpdate, birthdayUpdate, nickNameUpdate, heightUpdate, genderUpdate, locationUpdate;

  public PersonalInfoBean(PersonalEditInfoActivity.StatusChangeListener listener) {
    mListener = listener;
  }

  public void setUser(User user) {
    mUser = user;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
    checkStand();
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
    checkStand();
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
    checkStand();
  }

  public void setHeight(int height) {
    this.height = height;
    checkStand();
  }

  public void setGender(int gender) {
    this.gender = gender;
    checkStand();
  }

  public void setProvinceAndCity(RegionForm.Province province, RegionForm.City city) {
    this.province = province;
    this.city = city;
    checkStand();
  }

  /** 校验是否有数据改变过 */
  public boolean checkStand() {
    // 修改头像 状态栏改变
    if (!TextUtils.isEmpty(avatar) && !mUser.getAvatar().equals(avatar)) {
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      // Tests stop at the first differing field. That field reports true to the listener and makes
      // the method return false, and later fields are not checked.
      return false;
    } else if (!TextUtils.isEmpty(birthday) && !mUser.birthDay.equals(birthday)) {
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      return false;
    } else if (!TextUtils.isEmpty(nickName) && !mUser.nickName.equals(nickName)) {
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      return false;
    } else if (height != DEFAULT && mUser.height != height) {
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      return false;
    } else if (gender != DEFAULT && mUser.gender != gender) {
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      return false;
    } else if (province != null
        && city != null
        && (!mUser.provinceName.equals(province.pname) || !mUser.cityName.equals(city.cname))) {
      // Location counts as changed only when both province and city are set and either name
      // differs from the stored names.
      if (mListener != null) {
        mListener.changeStatus(true);
      }
      return false;
    } else {
      if (mListener != null) {
        mListener.changeStatus(false);
      }
      // Reached only when no field differs: the listener hears false and the method returns true.
      // Example: with a stored height of 170, setHeight(170) ends here if nothing else changed,
      // while setHeight(175) returns false at the height test.
      return true;
    }
  }

  /**
   * Each differing field is put under its request key, with the avatar sent as logo, and its flag
   * is set. Unchanged fields clear their flag, so a later updateUser skips them.
   */
  public HttpParams getParams() {
    HttpParams params = new HttpParams();
    // 修改头像 状态栏改变
    if (!TextUtils.isEmpty(avatar) && !mUser.getAvatar().equals(avatar)) {
      params.put("logo", avatar);
      avatarUpdate = true;
    } else {
      avatarUpdate = false;
    }
    if (!TextUtils.isEmpty(birthday) && !mUser.birthDay.equals(birthday)) {
      params.put("birthday", birthday);
      birthdayUpdate = true;
    } else {
      birthdayUpdate = false;
    }
    if (!TextUtils.isEmpty(nickName) && !mUser.nickName.equals(nickName)) {
      params.put("nickname", nickName);
      nickNameUpdate = true;
    } else {
      nickNameUpdate = false;
    }
    if (height != DEFAULT && mUser.height != height) {
      params.put("height", height);
      heightUpdate = true;
    } else {
      heightUpdate = false;
    }
    if (gender != DEFAULT && mUser.gender != gender) {
      params.put("gender", gender);
      genderUpdate = true;
    } else {
      genderUpdate = false;
    }
    // Location is sent as province and city ids, although the comparison uses names. If either is
    // null, nothing is sent and locationUpdate is not touched.
    if (province != null && city != null) {
      if (!mUser.provinceName.equals(province.pname) || !mUser.cityName.equals(city.cname)) {
        params.put("province", province.pid);
        params.put("city", city.cid);
        locationUpdate = true;
      } else {
        locationUpdate = false;
      }
    }
    return params;
  }

  /**
   * Reports whether the last getParams call included the birthday.
   */
  public boolean updateBirthday() {
    return birthdayUpdate;
  }


  /** 更新用户数据 */
  public void updateUser(User user) {
    // The avatar text goes into logo.big, and a Logo holder is created first when the user has
    // none.
    if (avatarUpdate) {
      if (user.logo == null) {
        user.logo = new User.Logo();
      }
      user.logo.big = avatar;
    }

    if (birthdayUpdate) {
      user.birthDay = birthday;
    }
    if (nickNameUpdate) {
      user.nickName = nickName;
    }
    if (heightUpdate) {
      user.height = height;
    }
    if (genderUpdate) {
      user.gender = gender;
    }

    // Copies both ids and names, so the next comparison, which uses names, sees the new location.
    if (locationUpdate) {
      user.province = province.pid;
      user.provinceName = province.pname;
      user.city = city.cid;
      user.cityName = city.cname;
    }
  }
}
