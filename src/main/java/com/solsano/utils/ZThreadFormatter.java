/*
 * Builds the thread part of each xLog line from the thread name and the process id, e.g. "Thread:
 * main , Pid: 1234".
 */
package com.solsano.utils;

import com.elvishew.xlog.formatter.thread.ThreadFormatter;

/**
 * desc   : xLog 线程格式化器
 */
public class ZThreadFormatter implements ThreadFormatter {
    @Override
    public String format(Thread thread) {
        return "Thread: " + thread.getName() + " , Pid: " + android.os.Process.myPid();
    }
}
