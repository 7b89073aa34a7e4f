/*
 * Chooses the first screen after launch by comparing the installed versionCode with the one stored
 * under "si_version". A higher version is saved, GuideActivity starts and this screen finishes.
 * Otherwise SplashRunnable is posted to run after 2000 ms.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.PreferenceStore;

/**
 * 欢迎页面，新版本首次启动时进入引导页，否则延迟两秒后继续。
 */
public class WelcomeActivity extends AbstractActivity {

    PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        this.prefs = PreferenceStore.getInstance(this);

        Handler handler = new Handler();
        int savedVersion = this.prefs.getInt("si_version");
        // If the package lookup fails, versionCode stays 0, so the guide opens only when the
        // stored version is below 0.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("getVersionCode(Context context) NameNotFoundException =" + e.getMessage());
        }
        if (versionCode > savedVersion) {
            // Storing the new version before leaving means the next launch of this version takes
            // the delayed splash path.
            this.prefs.putInt("si_version", versionCode);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            handler.postDelayed(new SplashRunnable(this), 2000L);
        }
    }
}
