package com.dalvevo.template.test;

import android.app.Activity;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.common.apm.ApmBean;

/**
 * APM events of the SDK: which customize interface the game called (Api) and when the game went to
 * the foreground or background (Sdk). ApmApi sends them when the server opened their table.
 */
public class EApm {
    private static final String TABLE = "t_log_event";

    private static void report(Activity activity, String type, String event) {
        ApmApi.reportApmData(activity, new ApmBean(TABLE, event).addTag("type", type));
    }

    public static class Api {
        public static void phoneBind(Activity activity) {
            report(activity, "api", "phoneBind");
        }

        public static void phoneCheck(Activity activity) {
            report(activity, "api", "phoneCheck");
        }

        public static void sendVerificationCode(Activity activity) {
            report(activity, "api", "sendVerificationCode");
        }

        public static void phoneBindWithVerificationCode(Activity activity) {
            report(activity, "api", "phoneBindWithVerificationCode");
        }

        public static void accountBind(Activity activity) {
            report(activity, "api", "accountBind");
        }

        public static void accountCheck(Activity activity) {
            report(activity, "api", "accountCheck");
        }
    }

    public static class Sdk {
        public static void enterForeground(Activity activity) {
            report(activity, "sdk", "enterForeground");
        }

        public static void enterBackground(Activity activity) {
            report(activity, "sdk", "enterBackground");
        }
    }
}
