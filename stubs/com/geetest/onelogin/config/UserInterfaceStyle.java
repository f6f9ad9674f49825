/*
 * Stand-in for the Geetest OneLogin SDK (a sign-in service, not rebuilt): the status bar's text
 * style.
 */
package com.geetest.onelogin.config;

public enum UserInterfaceStyle {
    UNSPECIFIED, LIGHT, DARK
}
