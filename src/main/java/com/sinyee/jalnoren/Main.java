/*
 * Runs the game screen: it shows a placeholder view, shows the startup view and, on create, asks
 * for external storage write permission if it is not yet held. Permission results go on to
 * RequestPermissionResultManager. The startup view and TimerManager follow resume and pause, the
 * startup view is removed before the activity is torn down, and Back opens the exit dialog.
 */
package com.sinyee.jalnoren;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.jalnoren.managers.TimerManager;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

/**
 * 游戏主界面。游戏引擎不在本工程中，这里显示一个占位视图代替游戏画面。
 */
public class Main extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Game");
        gameView.setTextSize(48);
        gameView.setTextColor(Color.WHITE);
        gameView.setGravity(Gravity.CENTER);
        gameView.setBackgroundColor(Color.rgb(40, 120, 200));
        setContentView(gameView);
        StartupViewPao.show();
        // minSdk 21: ActivityCompat, as Activity's own permission calls start at API 23
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; onRequestPermissionsResult ignores the code and forwards every
            // result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StartupViewPao.resume();
        TimerManager.get().startTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StartupViewPao.pause();
        TimerManager.get().stopTime();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, while the activity is still alive.
        StartupViewPao.remove();
        super.onDestroy();
    }

    /** 退出游戏由退出插件处理 */
    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity by itself; leaving goes through
        // the exit dialog.
        ShutdownPao.showExitDialog();
    }
}
