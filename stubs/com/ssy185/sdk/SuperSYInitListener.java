/*
 * Part of the 185sy channel SDK stand-in: the results the SDK reports to the game.
 */
package com.ssy185.sdk;

public interface SuperSYInitListener {
    void onInitResult(int status, String msg);

    void onPayResult(int status, String msg);

    void onLoginResult(int status, String userID, String token);

    void onLogout();

    void onSwitchAccount(String userID, String token);
}
