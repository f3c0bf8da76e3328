/*
 * Wraps the ReYunGame analytics calls and turns plain string codes into ReYunGame's enums. Gender
 * and quest status are matched against fixed codes before being forwarded. All other arguments
 * pass through unchanged.
 */
package com.cyravel.fysdk_api.analytics.reyun;

import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.reyun.sdk.ReYunGame;

import java.util.Map;

public class ReYunHelper {
    /* 日志打点工具初始化 */
    /* 1.初始化日志打点 */
    public static void initSDK(String youguAppKey, String channelId) {
        // Uses the activity that FySDK.initSDK stored, so initSDK must have run first.
        ReYunGame.initWithKeyAndChannelId(GlobalVarHelper.getMainActivityObject(), youguAppKey, channelId);
    }

    /* 2.设置注册事件使用此接口 */
    public static void setRegisterWithAccountID(String accountID, String accountType, String gender, String age, String serverId, String recommenderId) {
        ReYunGame.Gender genderEum;
        // The match is exact and case-sensitive: "m" gives M, but "M" or "male" falls through to
        // UNKNOWN. "m".equals(gender) puts the literal first, so a null gender gives UNKNOWN
        // instead of throwing.
        if("m".equals(gender)) {
            genderEum = ReYunGame.Gender.M;
        } else if ("f".equals(gender)) {
            genderEum = ReYunGame.Gender.F;
        } else if ("o".equals(gender)) {
            genderEum = ReYunGame.Gender.O;
        } else {
            // Every unmatched value, including null and the empty string, becomes UNKNOWN, so the
            // call always receives a gender.
            genderEum = ReYunGame.Gender.UNKNOWN;
        }
        ReYunGame.setRegisterWithAccountID(accountID, accountType, genderEum, age, serverId, recommenderId);
    }

    /* 3.设置登录事件使用此接口 */
    public static void setLoginWithAccountID(String accountID, int lastPayTime, String accountType, String gender, String age, String serverId) {
        ReYunGame.Gender genderEum;
        // Same gender mapping as setRegisterWithAccountID; a change to one should be copied to the
        // other.
        if("m".equals(gender)) {
            genderEum = ReYunGame.Gender.M;
        } else if ("f".equals(gender)) {
            genderEum = ReYunGame.Gender.F;
        } else if ("o".equals(gender)) {
            genderEum = ReYunGame.Gender.O;
        } else {
            genderEum = ReYunGame.Gender.UNKNOWN;
        }
        ReYunGame.setLoginWithAccountID(accountID, lastPayTime, accountType, genderEum, age, serverId);
    }

    /* 4.设置支付事件使用此接口 */
    public static void setPayment(String transactionID, String paymentType, String currencyType, float currencyAmount, float virtualCurrencyAmount, String iapName, int iapCount, int paymentSuccess) {
        // No conversion is done; amounts and the paymentSuccess int go straight to ReYunGame.
        ReYunGame.setPayment(transactionID, paymentType, currencyType, currencyAmount, virtualCurrencyAmount, iapName, iapCount, paymentSuccess);
    }

    /* 5.设置交易事件使用此接口 */
    public static void setEconomy(String currencyType, int currencyAmount, float virtualCurrencyAmount) {
        ReYunGame.setEconomy(currencyType, currencyAmount, virtualCurrencyAmount);
    }

    /* 6.设置任务事件使用此接口 */
    public static void setQuest(String questID, String questStatus, String questType) {
        // Starts as null, unlike the gender mapping, which always falls back to a value.
        ReYunGame.QuestStatus questStatusEum = null;
        if("a".equals(questStatus)) {
            questStatusEum = ReYunGame.QuestStatus.a;
        } else if ("c".equals(questStatus)) {
            questStatusEum = ReYunGame.QuestStatus.c;
        } else if ("f".equals(questStatus)) {
            questStatusEum = ReYunGame.QuestStatus.f;
        }
        // If questStatus is not exactly "a", "c" or "f", for example "A" or null, questStatusEum
        // is still null when passed here.
        ReYunGame.setQuest(questID, questStatusEum, questType);
    }

    /* 7.设置自定义事件使用此接口 */
    public static void setEvent(String eventName, Map eventData) {
        ReYunGame.setEvent(eventName, eventData);
    }

    /* 8.退出SDK */
    public static void exitSDK() {
        // Forwards the exit call to ReYunGame with no other cleanup here.
        ReYunGame.exitSdk();
    }
}
