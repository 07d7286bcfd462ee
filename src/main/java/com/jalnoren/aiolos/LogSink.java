package com.jalnoren.aiolos;

/**
 * 会话时长的收集器，由 LogUploader 在会话开始、停止和结束时派发
 */
public interface LogSink {
    /** 会话开始：是否新会话、距上次停止的秒数、会话 uuid */
    void dispatch(boolean newSession, long seconds, String uuid);

    /** 会话停止：是否新会话、本次会话经过的秒数 */
    void dispatch(boolean newSession, long seconds);

    /** 会话结束：会话时长（秒） */
    void dispatch(long seconds);
}
