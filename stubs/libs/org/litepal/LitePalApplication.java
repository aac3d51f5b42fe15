// Stand-in for LitePal (org.litepal): the Application base that keeps the app context in sContext.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    public static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }
}
