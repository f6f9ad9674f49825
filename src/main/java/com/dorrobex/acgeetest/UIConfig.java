package com.dorrobex.acgeetest;

/**
 * The auth page's nav bar title and colour, set by requestToken and read by initConfig.
 */
public class UIConfig {

    public static String naviTitle;
    public static String naviBgColor;
}
