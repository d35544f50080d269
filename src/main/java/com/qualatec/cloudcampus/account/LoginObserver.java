/*
 * Receives one login outcome per registration from AccountManager.
 */
package com.qualatec.cloudcampus.account;

public interface LoginObserver {

    void onLoginSuccess(boolean isFirst);

    void onLoginError(String msg, int code);
}
