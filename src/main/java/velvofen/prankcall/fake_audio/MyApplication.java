package velvofen.prankcall.fake_audio;

import android.app.Application;
import android.content.Context;

import c.r.a;

public class MyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as the base context is attached, before onCreate and before any activity
        // starts.
        a.b(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getPackageManager();
        getApplicationContext();
    }
}
