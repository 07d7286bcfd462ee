/*
 * Fluent builder for an "am start" command: get() returns a fresh builder, the setters fill in the
 * action, flags and data URI, and execShellCmd runs the command. isCmdStartActivity reads the
 * manifest switch that tells callers whether to use it.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.IOException;

/**
 * 用 shell 命令（am start）打开界面
 */
public class ShellCmdBuilder {
    private String action;
    private int flags;
    private String dataUri;

    /** manifest 的 SHELL_CMD_START 打开时用 shell 命令打开界面 */
    public static boolean isCmdStartActivity() {
        return App.get().METADATA.getBoolean("SHELL_CMD_START", false);
    }

    public static ShellCmdBuilder get() {
        return new ShellCmdBuilder();
    }

    public ShellCmdBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public ShellCmdBuilder addFlags(int flags) {
        // Flags accumulate by OR, so repeated calls combine rather than replace.
        this.flags |= flags;
        return this;
    }

    public ShellCmdBuilder setDataUri(String uri) {
        this.dataUri = uri;
        return this;
    }

    public void execShellCmd() {
        try {
            // The arguments are passed as an array, so no shell parses them, and the flags go as a
            // decimal number. The process is not waited on, and only a failure to start it is
            // logged.
            Runtime.getRuntime().exec(new String[]{"am", "start", "-a", action, "-f", String.valueOf(flags), "-d", dataUri});
        } catch (IOException e) {
            LogUtil.e("shell start failed: " + e);
        }
    }
}
