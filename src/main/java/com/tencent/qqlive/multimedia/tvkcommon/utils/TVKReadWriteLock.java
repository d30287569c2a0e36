package com.tencent.qqlive.multimedia.tvkcommon.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A read/write lock whose write side has one condition: a thread holding the write lock can wait
 * on it (with a time limit) until another signals.
 */
public class TVKReadWriteLock {

    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    private final Condition mWriteCondition = mLock.writeLock().newCondition();

    public Lock writeLock() {
        return mLock.writeLock();
    }

    public Lock readLock() {
        return mLock.readLock();
    }

    public void write() {
        mLock.writeLock().lock();
    }

    public void unWriteLock() {
        mLock.writeLock().unlock();
    }

    public void read() {
        mLock.readLock().lock();
    }

    public void unReadLock() {
        mLock.readLock().unlock();
    }

    /**
     * Needs the write lock held. False when the time ran out (or the wait was interrupted).
     */
    public boolean writeLockCondWait(long timeoutMs) {
        try {
            return mWriteCondition.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void writeLockCondSignal() {
        mWriteCondition.signal();
    }

    public void writeLockCondSignalAll() {
        mWriteCondition.signalAll();
    }
}
