/*
 * Decides which write progress updates are worth reporting, by keeping the last whole percentage
 * reported in curProportion so that subclasses handle each percent step at most once.
 */
package com.lanmetia.utils;

public abstract class WriteProgressBar {
    private int curProportion;
    private long total;

    public final long getTotal() {
        return this.total;
    }

    public final void setTotal(long total) {
        this.total = total;
    }

    public abstract void write(long progress, long max);

    public boolean isSendProgress(long total, long progress) {
        if (progress == 0 || progress == total) {
            return true;
        }
        // Progress is turned into a truncated percentage and reported only if it passes the last
        // one; with total 1000, progress 15 gives 1 and is reported, then 19 also gives 1 and is
        // skipped. Start and end always pass and leave curProportion unchanged.
        if (((int) (((double) progress) / (((double) total) / 100.0d))) <= this.curProportion) {
            return false;
        }
        this.curProportion = (int) (((double) progress) / (((double) total) / 100.0d));
        return true;
    }
}
