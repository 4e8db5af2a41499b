/*
 * Tracks the recent rate of added amounts with ten one-second buckets, arranged as a ring indexed
 * by the epoch second modulo ten. addData clears the buckets of seconds that have passed and adds
 * to the current second's bucket; getSpeed averages the ring at most once per second.
 */
package com.yixia.upload.util;

import java.util.ArrayList;
import java.util.List;

public class SpeedCounting {

    private List<Integer> buckets = new ArrayList<>();
    private long startSecond;
    private long lastDataSecond;
    private long lastSpeedSecond;
    private long speed;

    public SpeedCounting() {
        this.reset();
    }

    public void reset() {
        this.startSecond = 0;
        this.lastDataSecond = 0;
        this.lastSpeedSecond = 0;
        this.speed = 0;
        for (int i = 0; i < 10; i++) {
            this.buckets.add(0);
        }
    }

    public void addData(int num) {
        long nowSecond = System.currentTimeMillis() / 1000;
        if (nowSecond - this.lastDataSecond >= 10) {
            for (int i = 0; i < 10; i++) {
                this.buckets.set(i, 0);
            }
            this.lastDataSecond = nowSecond;
        } else {
            // Zeroes each bucket for a second skipped since the last update, so counts from ten
            // seconds ago are not summed again.
            while (this.lastDataSecond + 1 <= nowSecond) {
                this.buckets.set((int) ((this.lastDataSecond + 1) % 10), 0);
                this.lastDataSecond++;
            }
        }

        if (this.startSecond == 0) {
            // Set one second back so the first speed divides by at least one.
            this.startSecond = nowSecond - 1;
        }

        this.buckets.set((int) (nowSecond % 10), this.buckets.get((int) (nowSecond % 10)) + num);
    }

    //获取速度
    public long getSpeed() {
        long nowSecond = System.currentTimeMillis() / 1000;
        if (nowSecond != this.lastSpeedSecond) {
            // Adding zero moves the ring to the current second, clearing idle seconds before
            // summing.
            this.addData(0);
            this.lastSpeedSecond = nowSecond;
            long total = 0;
            for (long i = 0; i < 10; i++) {
                total += this.buckets.get((int) i);
            }
            // Divides by the seconds elapsed until ten have passed. For example, first data at
            // second 100 sets startSecond to 99, so at second 102 the sum is divided by 3.
            this.speed = total / Math.min(10, nowSecond - this.startSecond);
        }
        return this.speed;
    }
}
