// Stand-in for danikula AndroidVideoCache: no local proxy; getProxyUrl hands the url back as it is.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing is kept locally, so nothing is cached. */
    public boolean isCached(String url) {
        return false;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder cacheDirectory(File file) {
            // This method and fileNameGenerator ignore their argument, while the library stores
            // cached files in this directory, named by the generator.
            return this;
        }

        public Builder fileNameGenerator(Md5FileNameGenerator fileNameGenerator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(context);
        }
    }
}
