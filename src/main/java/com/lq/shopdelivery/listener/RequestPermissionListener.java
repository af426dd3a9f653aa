/*
 * Permission result callback that passes denied permissions as a list of strings.
 */
package com.lq.shopdelivery.listener;

import java.util.List;

public interface RequestPermissionListener {
    /**
     * 每个permission请求结果的回调
     */
    void onGranted();

    void onDeny(List<String> list);
}
