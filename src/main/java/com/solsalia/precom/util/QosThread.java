package com.solsalia.precom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Samples this process's memory (VSS, PSS in kB) and CPU use once a second while the player runs
 * and posts each sample as a QosObject in a message UPDATE_QOSMESS to the handler, until
 * stopThread().
 */
public class QosThread extends Thread {

    /**
     * Message code of a sample; the players declare the same value.
     */
    public static final int UPDATE_QOSMESS = 2;
    private static final long INTERVAL = 1000;

    private final ActivityManager activityManager;
    private final Handler handler;
    private volatile boolean running = true;
    private long lastCpuTicks = -1;
    private long lastSampleTime;

    public QosThread(Context context, Handler handler) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.handler = handler;
    }

    @Override
    public void run() {
        while (running) {
            QosObject qos = new QosObject();
            Debug.MemoryInfo[] info = activityManager
                    .getProcessMemoryInfo(new int[]{Process.myPid()});
            if (info != null && info.length > 0 && info[0] != null) {
                qos.pss = info[0].getTotalPss();
            }
            qos.vss = readVmSizeKb();
            qos.cpuUsage = cpuUsage();
            if (handler != null && running) {
                Message msg = handler.obtainMessage(UPDATE_QOSMESS, qos);
                handler.sendMessage(msg);
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public void stopThread() {
        running = false;
        interrupt();
    }

    /** VmSize of /proc/self/status in kB, 0 when unreadable. */
    private static int readVmSizeKb() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Integer.parseInt(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return 0;
    }

    /**
     * CPU time used by this process since the previous sample, as a percentage of the elapsed
     * time ("0.0%" for the first sample or when /proc/self/stat is unreadable).
     */
    private String cpuUsage() {
        long ticks = readCpuTicks();
        long now = SystemClock.elapsedRealtime();
        float percent = 0f;
        if (ticks >= 0 && lastCpuTicks >= 0 && now > lastSampleTime) {
            // Clock ticks are 1/100 s, so ticks * 10 is milliseconds.
            percent = (ticks - lastCpuTicks) * 10f * 100f / (now - lastSampleTime);
        }
        lastCpuTicks = ticks;
        lastSampleTime = now;
        return String.format(Locale.US, "%.1f%%", percent);
    }

    /** utime + stime of /proc/self/stat, -1 when unreadable. */
    private static long readCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // Fields after the ")" that closes the process name; utime and stime are fields 14
            // and 15 of the whole line, i.e. 11 and 12 of this remainder.
            String[] f = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
