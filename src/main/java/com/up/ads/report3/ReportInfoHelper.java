/*
 * Gathers the device and user identifiers that AdReporter sends, and decides whether any user
 * identity is available yet. buildReportInfo makes a full record from the SDK context;
 * hasUserIdentity refreshes the identifiers on an existing record before checking them, so a
 * caller can keep one record and check it again until an identifier appears.
 */
package com.up.ads.report3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.SdkCore;
import com.up.channel.UpAnalysis;

/**
 * 上报基础数据的构建辅助类
 */
class ReportInfoHelper {
    
    /**
     * 构建上报基础信息
     */
    static ReportInfo buildReportInfo() {
        
        Context c = UPAdsSdk.getContext();
        // Without a context no identifiers can be read, so no record is built.
        if (c == null) {
            return null;
        }
        
        ReportInfo info = null;
        // If a getter throws, the fields set before it stay filled, the rest stay unset, and the
        // partial record is still returned.
        try {
            info = new ReportInfo();
            info.deviceId = SdkCore.getImei(c);
            info.imsi = SdkCore.getImsi(c);
            info.openId = UpAnalysis.getOpenId(c);
            info.oaid = SdkCore.getOaid(c);
            info.userId = UpAnalysis.getUserId(c);
            info.extra1 = "";
            info.extra2 = "";
            info.appId = IdentifierCache.appId;
            info.model = SdkCore.getModel();
            info.brand = SdkCore.getBrand();
            info.manufacturer = SdkCore.getManufacturer();
            info.ip = SdkCore.getIp(c);
            // A fixed SDK version string, not read from the build.
            info.sdkVersion = "3007.4";
            info.buildDisplay = Build.DISPLAY;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return info;
    }
    
    /**
     * 检查是否有用户身份标识
     */
    static boolean hasUserIdentity(ReportInfo info) {
        
        if (info == null) {
            return false;
        }
        
        Context c = UPAdsSdk.getContext();
        
        try {
            // Re-reads the identifiers that may appear after the record was first built; if one
            // getter fails, the fields after it keep their earlier values.
            info.imsi = SdkCore.getImsi(c);
            info.oaid = SdkCore.getOaid(c);
            info.userId = UpAnalysis.getUserId(c);
            info.openId = UpAnalysis.getOpenId(c);
        } catch (Exception e) {
            //ignore
        }
        
        // Checked in the order oaid, userId, imsi; openId is refreshed but not counted. Example:
        // empty oaid and userId with a non-empty imsi still returns true.
        if (!TextUtils.isEmpty(info.oaid)) {
            return true;
        }
        if (!TextUtils.isEmpty(info.userId)) {
            return true;
        }
        if (!TextUtils.isEmpty(info.imsi)) {
            return true;
        }
        return false;
    }
}
