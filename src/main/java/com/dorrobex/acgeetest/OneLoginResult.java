package com.dorrobex.acgeetest;

/**
 * Told how a one-login attempt ended.
 */
public interface OneLoginResult {

    void onLoginResult(boolean success);
}
