package cn.draritro.commonsdk;

import android.app.Application;
import android.content.Context;

/**
 * The game's entry to the channel SDK layer.
 */
public class CommonSdkManger {

    private static CommonSdkManger instance;

    private Context baseContext;
    private Application application;

    public static synchronized CommonSdkManger getInstance() {
        if (instance == null) {
            instance = new CommonSdkManger();
        }
        return instance;
    }

    /** Called from Application.attachBaseContext, before the application has its own context. */
    public void initPluginInAppcation(Context base) {
        this.baseContext = base;
    }

    /** Called from Application.onCreate. */
    public void initGamesApi(Application app) {
        this.application = app;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public Application getApplication() {
        return application;
    }
}
