/*
 * Callback reporting a win total, a time, and confirmation, success and blocked flags in one call.
 */
package com.galremex.app.windeliv.fragment;

interface ApiCallBack {
    void onSuccess(
            int winTotal,
            boolean confirmation,
            long time,
            boolean success,
            boolean blocked
    );
}
