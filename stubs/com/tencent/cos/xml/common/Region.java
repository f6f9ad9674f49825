/*
 * Stand-in for the Tencent COS Android SDK, which no registry serves: a small working client.
 * The COS regions by name.
 */
package com.tencent.cos.xml.common;

public enum Region {
    AP_Beijing_1("ap-beijing-1"),
    AP_Beijing("ap-beijing"),
    AP_Nanjing("ap-nanjing"),
    AP_Shanghai("ap-shanghai"),
    AP_Guangzhou("ap-guangzhou"),
    AP_Chengdu("ap-chengdu"),
    AP_Chongqing("ap-chongqing"),
    AP_Hongkong("ap-hongkong"),
    AP_Singapore("ap-singapore"),
    AP_Mumbai("ap-mumbai"),
    AP_Seoul("ap-seoul"),
    AP_Bangkok("ap-bangkok"),
    AP_Tokyo("ap-tokyo"),
    NA_Siliconvalley("na-siliconvalley"),
    NA_Ashburn("na-ashburn"),
    NA_Toronto("na-toronto"),
    EU_Frankfurt("eu-frankfurt"),
    EU_Moscow("eu-moscow");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
