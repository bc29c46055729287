/*
 * Holds three static, parallel eight-entry label arrays for feedback categories, in Simplified
 * Chinese, Traditional Chinese and English, where index i in each is the same category numbered
 * i+1. It also holds a mutable locale string, defaulting to "Hant", and a shared list that starts
 * empty.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;

// 反馈类型
public class FeedbackTypes {


    public static String feedbackTypesZhCn[] = new String[] {
            "1.账号问题",
            "2.登录异常",
            "3.充值问题",
            "4.游戏问题",
            "5.活动相关",
            "6.投诉建议",
            "7.反馈BUG",
            "8.其他问题"

    };

    public static  String feedbackTypesZhTw[] = new String[] {
            "1.賬號問題",
            "2.登入異常",
            "3.充值問題",
            "4.遊戲問題",
            "5.活動相關",
            "6.投訴建議",
            "7.反饋BUG",
            "8.其他問題"

    };

    public static  String feedbackTypesEn[] = new String[] {
            "1.Account",
            "2.Login",
            "3.Recharge",
            " 4.Game",
            "5.Activity",
            "6.Suggestion",
            "7.BUG ",
            "8.Other"
    };



    public static  String locale="Hant";
    public static List<String> feedbackList = new ArrayList<String>();


}
