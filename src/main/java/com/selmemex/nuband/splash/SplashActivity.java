/*
 * Shows a splash dialog and checks that every permission in Global.ARRAY_PERMISSION is granted
 * before moving on to MainActivity. onCreate collects the missing permissions and asks for them
 * under request code 177. If any permission is refused, onRequestPermissionsResult finishes the
 * activity; otherwise it calls toNext. toNext waits 500 ms on a Timer, reads profile 1, applies an
 * English locale and starts MainActivity. onDestroy dismisses the dialog and cancels the timer.
 */
package com.selmemex.nuband.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用程序启动界面，并获取相应的权限
 */
public class SplashActivity extends Activity {

    private Timer timer;

    /**
     * Created once and reused by startDialog, then dismissed in onDestroy so the dialog window
     * does not outlive the activity.
     */
    private AlertDialog pdStart = null;
    /**
     * Only checkPermissions fills this, with the permissions not yet granted.
     */
    List<String> requestPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The dialog is shown first, so it stays up during the permission prompt and the 500 ms
        // wait.
        startDialog();
        // checkPermissions returns true when something is missing, so true means ask and false
        // means go on; below Android 6.0 it always returns false.
        if (checkPermissions()) {
            requestPermissions(requestPermissionList);
        } else {
            toNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 177: {
                // Even one denial stops the app; an empty grantResults array leaves this false,
                // and the app continues.
                boolean isNotPermit = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isNotPermit = true;
                    }
                }
                if (isNotPermit) {
                    finish();
                } else {
                    toNext();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 检测权限的函数
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String item : Global.ARRAY_PERMISSION) {
                if (ContextCompat.checkSelfPermission(this, item)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionList.add(item);
                }
            }
            if (requestPermissionList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请权限的函数
     */
    private void requestPermissions(List<String> psList) {
        // 177 must match the case handled in onRequestPermissionsResult.
        if (!psList.isEmpty()) {
            ActivityCompat.requestPermissions(SplashActivity.this,
                    psList.toArray(new String[psList.size()]),
                    177);
        }
    }

    /**
     * 跳转
     */
    private void toNext() {

        // Kept in a field so that onDestroy can cancel the pending task if the activity goes away
        // within the 500 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // This runs on the Timer's own thread, so the database read happens off the UI
                // thread.
                Profile profile = DatabaseProvider.queryProfile(SplashActivity.this, 1);

                Resources resources = SplashActivity.this.getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // Each branch below sets Locale.ENGLISH, so a missing profile or language gives
                // the same result as a stored one.
                if (profile != null) {
                    if (profile.getLanguage() != null) {

                        if (profile.getLanguage().equals(SplashActivity.this.getString(R.string.English))) {
                            configuration.locale = Locale.ENGLISH;

                        } else {
                            configuration.locale = Locale.ENGLISH;
                        }
                    } else {
                        configuration.locale = Locale.ENGLISH;
                    }

                } else {
                    configuration.locale = Locale.ENGLISH;
                }
                resources.updateConfiguration(configuration, metrics);


                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // finish takes the splash off the back stack, so Back from MainActivity does not
                // return here.
                finish();

            }
        }, 500);
    }

    private void startDialog() {
        if (pdStart == null) {
            pdStart = new AlertDialog.Builder(this).create();
        }
        pdStart.setCanceledOnTouchOutside(true);

        // The window is customised after show(), so the dialog_splash layout replaces the dialog's
        // default content.
        pdStart.show();
        Window window = pdStart.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_splash);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy before either object exists; timer stays null while
        // permissions are still pending.
        if (pdStart != null) {
            pdStart.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
