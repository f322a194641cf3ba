package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The last log entries of this run (HTTP exchanges, info panels) for the debug log window.
 */
public class LogRuntime {
    private static final int MAX = 200;
    private static final LogRuntime INSTANCE = new LogRuntime();

    private final LinkedList<LogBean> logs = new LinkedList<>();

    public static LogRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void addLog(LogBean log) {
        logs.add(log);
        if (logs.size() > MAX) {
            logs.removeFirst();
        }
    }

    /** A copy, oldest first. */
    public synchronized List<LogBean> getLogs() {
        return new ArrayList<>(logs);
    }
}
