// Stand-in for the Aliyun OSS Android SDK: handle of a started asynchronous OSS request.
package com.alibaba.sdk.android.oss.internal;

/**
 * No members in this stub, while the SDK's task offers cancel(), waitUntilFinished() and
 * getResult().
 */
public class OSSAsyncTask<T> {
}
