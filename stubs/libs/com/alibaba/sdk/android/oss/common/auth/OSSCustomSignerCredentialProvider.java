// Stand-in for the Aliyun OSS Android SDK: the app signs each request's string-to-sign itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {
    /** Returns the Authorization value ("OSS id:signature") for the given string-to-sign. */
    public abstract String signContent(String content);
}
