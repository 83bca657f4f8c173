/*
 * Probes connectivity with blocking GET requests and only logs the outcome: one to a
 * caller-supplied server URL, with the elapsed time, and one to a fixed public captive-portal
 * check page. Both go through sendGetRequest. It installs SslUtils' socket factory and hostname
 * verifier when a context exists, bypasses the cache and waits for NoHttp's synchronous result on
 * the calling thread.
 */
package com.jaltalin.linkus.libs.utils;

import javax.net.ssl.SSLContext;

import net.jalvovia.NoHttp;
import net.jalvovia.rest.CacheMode;
import net.jalvovia.rest.Request;
import net.jalvovia.rest.Response;
import log.Logger;

/**
 * 检查LCS的服务器地址及网络是否可以连接的工具类
 **/
public class LcsTestHelper {

    // 私有方法：同步发送GET请求并返回响应
    private static Response<String> sendGetRequest(String url, int retryCount, int connectTimeout, int readTimeout) {

        // 创建请求实例
        Request<String> request = NoHttp.createStringRequest(url);

        // 设置SSL配置
        SSLContext sslContext = SslUtils.getSslContext();
        // Only when SslUtils returns a context are the default socket factory and hostname
        // verifier replaced.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            request.setHostnameVerifier(SslUtils.getHostnameVerifier());
        }

        // 设置网络策略（仅请求网络）
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

        // 设置重试次数和超时时间
        Request<String> retryPolicy = request.setRetryCount(retryCount);
        // Both callers pass 2000 ms for each timeout and one retry, so a failing probe can block
        // for several seconds.
        retryPolicy.setConnectTimeout(connectTimeout).setReadTimeout(readTimeout);

        // 发送请求并返回响应
        return NoHttp.startRequestSync(request);
    }

    /**
     * costTime covers the whole synchronous call, including any retry, so it measures how long the
     * probe blocked and not a single round trip.
     */
    public static void checkLcsConnect(String lcsUrl) {

        // 记录开始时间
        long startTime = System.currentTimeMillis();

        // 发送请求
        Response<String> response = sendGetRequest(lcsUrl, 1, 2000, 2000); // 重试1次，连接超时2秒，读取超时2秒

        // 计算耗时
        long costTime = System.currentTimeMillis() - startTime;

        // 记录耗时和LCS连接状态
        Logger.info("isLCSConnect isSucceed:" + response.isSucceed() + " costTime:" + costTime);
    }

    public static void checkNetworkConnected() {
        // 发送请求
        Response<String> response = sendGetRequest("http://captive.apple.com/hotspot-detect.html", 1, 2000, 2000); // 重试1次，连接超时2秒，读取超时2秒

        // 记录网络连接状态
        Logger.info("isNetworkConnected isSucceed:" + response.isSucceed());
    }
}
