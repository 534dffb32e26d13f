package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.model.deserializer.SpecialPracticeCategoryDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A special practice category (session/session/all by goal): the category, then its plans and
 * its sessions.
 */
@JsonAdapter(SpecialPracticeCategoryDeserializer.class)
public class SpecialPracticeCategory implements Serializable {
    public Category category_list;
    public List<YogaPlanData> programList;
    public List<Session> sessionList;

    public List<YogaPlanData> getProgramList() {
        if (programList == null) {
            programList = new ArrayList<>();
        }
        return programList;
    }

    public List<Session> getSessionList() {
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }
        return sessionList;
    }
}
