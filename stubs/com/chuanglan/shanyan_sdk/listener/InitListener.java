/** Stand-in for ShanYan's init listener: the result of OneKeyLoginManager.init. */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
