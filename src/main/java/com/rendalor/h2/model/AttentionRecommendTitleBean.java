package com.rendalor.h2.model;

import java.io.Serializable;

//推荐关注标题
public class AttentionRecommendTitleBean implements Serializable {
}
