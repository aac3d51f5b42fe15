// Stand-in for the Aliyun OSS Android SDK: source of request signatures for OSSClient.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Empty in this stub, while the SDK's interface declares getFederationToken().
 */
public interface OSSCredentialProvider {
}
