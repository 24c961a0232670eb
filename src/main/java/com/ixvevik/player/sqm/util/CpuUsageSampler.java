/*
 * Estimates this process's share of CPU time from /proc: each sample reads the aggregate cpu line
 * of /proc/stat and this process's stat line, and keeps the tick deltas since the previous sample.
 * startSampling takes one sample at once and posts one more on the main looper after at least 2000
 * ms; getCpuUsage forces a sample if fewer than two were taken since then. stopSampling drops the
 * handler, after which nothing more is scheduled.
 */
package com.ixvevik.player.sqm.util;

import android.os.Handler;
import android.os.Looper;

import java.io.RandomAccessFile;

public class CpuUsageSampler {
    private static final int MIN_SAMPLES = 2;
    private static final int SAMPLE_INTERVAL_MS = 1000;
    private long prevTotalTime = 0;
    private long prevProcessTime = 0;
    
    private long totalTimeDelta = 0;
    private long processTimeDelta = 0;
    private int sampleCount = 0;
    private long lastSampleTime = 0;
    private int sampleCountAtStart = 0;

    private Handler handler;

    private Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            sampleCpuTimes();
        }
    };

    public CpuUsageSampler() {
        handler = new Handler(Looper.getMainLooper());
    }
    
    private void sampleCpuTimes() {
        // 检查是否在最小采样间隔内
        long currentTime = System.currentTimeMillis();
        // Samples closer than 1000 ms to the previous one are skipped, so a forced sample soon
        // after another leaves the old deltas in place.
        if (currentTime - lastSampleTime < SAMPLE_INTERVAL_MS && sampleCount > 0) {
            return; // 未达到采样间隔，直接返回
        }
        
        try {
            RandomAccessFile statFile = new RandomAccessFile("/proc/stat", "r");
            RandomAccessFile pidStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");

            String statLine = statFile.readLine();
            String pidStatLine = pidStatFile.readLine();

            statFile.close();
            pidStatFile.close();

            String[] statParts = statLine.split(" ");
            String[] pidStatParts = pidStatLine.split(" ");

            // split(" ") on "cpu  user nice ..." yields an empty token at index 1, so indices 2 to
            // 8 are user, nice, system, idle, iowait, irq and softirq.
            long totalTime = Long.parseLong(statParts[2]) +
                             Long.parseLong(statParts[3]) +
                             Long.parseLong(statParts[4]) +
                             Long.parseLong(statParts[5]) +
                             Long.parseLong(statParts[6]) +
                             Long.parseLong(statParts[7]) +
                             Long.parseLong(statParts[8]);

            // Indices 13 and 14 are the process's utime and stime ticks.
            long processTime = Long.parseLong(pidStatParts[13]) + Long.parseLong(pidStatParts[14]);

            // 先计算增量，再更新基数
            totalTimeDelta = totalTime - prevTotalTime;
            processTimeDelta = processTime - prevProcessTime;

            // 更新上一次的值
            prevTotalTime = totalTime;
            prevProcessTime = processTime;

            sampleCount++;
            lastSampleTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int getCpuUsage() {
        if (sampleCount - sampleCountAtStart < MIN_SAMPLES) {
            if (handler != null) {
                handler.removeCallbacks(sampleTask);
            }
            sampleCpuTimes();
        }

        if (totalTimeDelta <= 0) {
            return 0;
        }
        // Example: 50 process ticks over 400 total ticks gives 5000 / 400 = 12.
        return (int) ((processTimeDelta * 100) / totalTimeDelta);
    }
    
    public void startSampling(int duration) {

        sampleCountAtStart = sampleCount;
        sampleCpuTimes();

        if (handler != null) {
            handler.removeCallbacks(sampleTask);
            // Example: a duration of 500 is raised to 2000 ms; 3000 stays 3000.
            handler.postDelayed(sampleTask, duration < SAMPLE_INTERVAL_MS * MIN_SAMPLES ? SAMPLE_INTERVAL_MS * MIN_SAMPLES : duration);
        }
    }
    
    public void stopSampling() {
        if (handler != null) {
            handler.removeCallbacks(sampleTask);
        }
        handler = null;
    }
}
