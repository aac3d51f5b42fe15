// Stand-in for the Aliyun OSS Android SDK: a local failure (file or network) of an OSS request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) { super(cause); }
}
