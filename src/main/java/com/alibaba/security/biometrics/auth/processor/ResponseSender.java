/*
 * Sends an integer authentication result code back to the requester.
 */
package com.alibaba.security.biometrics.auth.processor;

/**
 * 把认证结果发回请求方
 */
public interface ResponseSender {

    void sendResponse(int result);
}
