/*
 * Reads the stored privacy-consent status and the ask-needed flag through PrefsHelper to decide
 * whether consent is refused, accepted or still to be asked, and starts SDK components in init.
 * The status is stored as an int, and the checks compare it with ordinal() values of the nested
 * enum.
 */
package com.up.ads.tool;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.report.SdkCore;

public class AccessPrivacyInfoManager {

    // 隐私政策是否允许获取GAID
    public static boolean isGetGaidAllowed(Context context) {
        // Defaults to true, so GAID access counts as allowed until false is stored under
        // KEY_GAID_ALLOWED.
        return PrefsHelper.getBoolean(context, IdentifierCache.KEY_GAID_ALLOWED, true);
    }

    // 广告SDK初始化
    public static void init(Context context) {
        // Every component gets the application context rather than the caller's context, and
        // AdReporter.loadCommonParams runs after SdkCore and UpDecode are initialized.
        SdkCore.init(context.getApplicationContext());
        UpDecode.initWithContext(context.getApplicationContext());
        AdReporter.loadCommonParams();
    }

    // 判断存储的隐私政策状态是否为拒绝
    public static boolean isPrivacyInfoDefined(Context context) {
        return context != null && PrefsHelper.getInt(context, IdentifierCache.KEY_PRIVACY_STATUS) ==
            UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal();
    }

    // 根据存储于用户的设置判断是否同意隐私政策
    public static boolean isPrivacyInfoAccepted(Context context) {
        if (context != null) {
            int status = PrefsHelper.getInt(context, IdentifierCache.KEY_PRIVACY_STATUS);
            if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
                return false;
            }
            if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
                return true;
            }
            // For the Unkown status the result is the inverse of the KEY_PRIVACY_NEED flag, which
            // defaults to false. So with that status exactly one of this method and
            // isPrivacyInfoNeedAsk returns true.
            if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
                // 状态未知时，不需要询问则视为同意
                return !PrefsHelper.getBoolean(context, IdentifierCache.KEY_PRIVACY_NEED, false);
            }
        }
        return false;
    }

    // 检查隐私政策弹窗条件
    public static boolean isPrivacyInfoNeedAsk(Context context) {
        if (context != null) {
            boolean isNeed = PrefsHelper.getBoolean(context, IdentifierCache.KEY_PRIVACY_NEED, false);
            int status = PrefsHelper.getInt(context, IdentifierCache.KEY_PRIVACY_STATUS);
            // 需要询问且状态未知，弹窗询问
            if (isNeed && status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored ints are these ordinals, so reordering or inserting constants changes how values
     * already stored are read.
     */
    public enum UPAccessPrivacyInfoStatusEnum {
        UPAccessPrivacyInfoStatusUnkown,     // 未设置
        UPAccessPrivacyInfoStatusAccepted,   // 同意
        UPAccessPrivacyInfoStatusDefined;    // 拒绝

        public static UPAccessPrivacyInfoStatusEnum valueOf(int ordinal) {
            try {
                // Any index outside the array throws and is caught, so valueOf(1) gives Accepted
                // while valueOf(5) or valueOf(-1) gives Unkown.
                return UPAccessPrivacyInfoStatusEnum.values()[ordinal];
            } catch (Throwable t) {
                return UPAccessPrivacyInfoStatusUnkown;
            }
        }
    }
}
