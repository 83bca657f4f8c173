package com.netease.nimlib.sdk.mixpush;

import com.huawei.hms.push.HmsMessageService;

/**
 * Stand-in for the NetEase IM SDK's Huawei push bridge (not served): the HMS message service that
 * the app's Huawei receiver extends.
 */
public class HWPushMessageService extends HmsMessageService {
}
