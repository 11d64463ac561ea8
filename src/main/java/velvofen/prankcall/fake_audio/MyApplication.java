/*
 * Application class that installs multidex support as soon as its base context is attached, ahead
 * of onCreate.
 */
package velvofen.prankcall.fake_audio;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
