/*
 * Stand-in for the ReYun game analytics SDK (its collection service can't be had here): every
 * event is logged under the tag "ReYun" with its arguments.
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ReYunGame {
    private static final String TAG = "ReYun";

    public enum Gender { M, F, O, UNKNOWN }

    public enum QuestStatus { a, c, f }

    /**
     * The context is ignored here, while ReYun's own init uses it to start collecting. With this
     * stub, no device data is gathered and nothing is sent, whatever key or channel id is given.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init: appKey=" + appKey + ", channelId=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountID, String accountType, Gender gender, String age,
                                                String serverId, String recommenderId) {
        Log.i(TAG, "register: " + accountID + ", " + accountType + ", " + gender + ", " + age + ", " + serverId
                + ", " + recommenderId);
    }

    public static void setLoginWithAccountID(String accountID, int lastPayTime, String accountType, Gender gender,
                                             String age, String serverId) {
        Log.i(TAG, "login: " + accountID + ", " + lastPayTime + ", " + accountType + ", " + gender + ", " + age
                + ", " + serverId);
    }

    public static void setPayment(String transactionID, String paymentType, String currencyType, float currencyAmount,
                                  float virtualCurrencyAmount, String iapName, int iapCount, int paymentSuccess) {
        Log.i(TAG, "payment: " + transactionID + ", " + paymentType + ", " + currencyType + ", " + currencyAmount
                + ", " + virtualCurrencyAmount + ", " + iapName + ", " + iapCount + ", " + paymentSuccess);
    }

    public static void setEconomy(String currencyType, int currencyAmount, float virtualCurrencyAmount) {
        Log.i(TAG, "economy: " + currencyType + ", " + currencyAmount + ", " + virtualCurrencyAmount);
    }

    public static void setQuest(String questID, QuestStatus questStatus, String questType) {
        Log.i(TAG, "quest: " + questID + ", " + questStatus + ", " + questType);
    }

    public static void setEvent(String eventName, Map eventData) {
        Log.i(TAG, "event: " + eventName + ", " + eventData);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
