// Stand-in for the Aliyun OSS Android SDK: uploads with a signed plain-HTTP PUT to http://<bucket>.<endpoint>/<key>,
// so the JVM proxy settings (http.proxyHost/http.proxyPort) can carry it; callbacks run on a background thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final OkHttpClient http = new OkHttpClient();

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint.replaceFirst("^https?://", "");
        this.credentialProvider = credentialProvider;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> {
            try {
                Response response = http.newCall(signedPut(request)).execute();
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(request, new PutObjectResult(response.header("ETag"), response.header("x-oss-request-id")));
                    } else {
                        String body = response.body() == null ? "" : response.body().string();
                        callback.onFailure(request, null, new ServiceException(response.code(), response.message(),
                                String.valueOf(response.code()), response.header("x-oss-request-id"), request.getBucketName() + "." + endpoint, body));
                    }
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                callback.onFailure(request, new ClientException(e), null);
            }
        }, "oss-put").start();
        return new OSSAsyncTask<>();
    }

    private Request signedPut(PutObjectRequest request) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
        String key = request.getObjectKey();
        String guessed = URLConnection.guessContentTypeFromName(key);
        String contentType = guessed == null ? "application/octet-stream" : guessed;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n/" + request.getBucketName() + "/" + key;
        Request.Builder builder = new Request.Builder()
                .url("http://" + request.getBucketName() + "." + endpoint + "/" + key)
                .put(progressBody(request, MediaType.parse(contentType), bytes))
                .header("Content-Type", contentType)
                .header("Date", date);
        // Only a custom signer gets an Authorization header here. Any other provider sends the PUT
        // unsigned, while the SDK signs with its STS-token and plain access-key providers too.
        if (credentialProvider instanceof OSSCustomSignerCredentialProvider)
            builder.header("Authorization", ((OSSCustomSignerCredentialProvider) credentialProvider).signContent(stringToSign));
        return builder.build();
    }

    /** Writes the bytes in 8 KB pieces, reporting the running total to the request's progress callback. */
    private static RequestBody progressBody(PutObjectRequest request, MediaType type, byte[] bytes) {
        return new RequestBody() {
            @Override public MediaType contentType() { return type; }
            @Override public long contentLength() { return bytes.length; }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                for (int done = 0; done < bytes.length; ) {
                    int n = Math.min(8192, bytes.length - done);
                    sink.write(bytes, done, n);
                    done += n;
                    if (progress != null) progress.onProgress(request, done, bytes.length);
                }
            }
        };
    }
}
