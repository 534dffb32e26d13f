package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class SignInBean implements Serializable {

    /**
     * index and signInCount are numeric values carried as strings, so they must be parsed before
     * arithmetic.
     */
    public String  index; //1	签到功能有无	1,0
    public String title; //2	五月签到天数	"月份:五月"
    public List<SignInfo> sign_list; //3	每月特殊签到 奖励信息及规则
    public String signInCount; //4	本月签到天数
    public String signinPoints; //5	签到点数
    public List<TextInfo> text_list; //6    规则

    /**
     * This is an inner class, not a static nested one. Each instance holds a reference to an
     * enclosing SignInBean, which must also be serializable.
     */
    public class TextInfo implements Serializable{

        public String text; //文本
        public int award_growth; //是否增加经验
        public int award_point; //是否合入YOGA币
        public String link_type; //链接的类型
        public String link_value; //链接的类型头
        public List<String> highlight_text; //5	`文本里的高亮(特殊)词汇列表
    }

    public class SignInfo implements Serializable{

        public String award; // 奖励内容
        public String text; // 文本（瑜珈币，growth等）
    }
}
