package com.jalnoren.plugin.uninstallfeedback.activity;

/**
 * 卸载反馈（平板，横屏）
 */
public class UninstallFeedbackLandscapeActivity extends UninstallFeedbackActivity {
}
