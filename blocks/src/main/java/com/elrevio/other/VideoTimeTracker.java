/*
 * Measures how long media has played by adding up wall-clock spans between start and pause calls.
 * start records the current time only while paused; pause adds the elapsed span to the running
 * total and clears the start time; getSecondsViewed also adds any span still running.
 */
package com.elrevio.other;

/**
 *
 * This class provides a means to track and timed audio and video
 * using a start, pause, time viewed
 */
public class VideoTimeTracker
{
    private long mStartTime;
    private long mMilliSecondsViewed;
    
    /**
     * Starts paused, so the first start() call records a start time.
     */
    private boolean mIsPaused = true;
    
    public void reset() {
        mMilliSecondsViewed = 0;
        mStartTime = 0;
    }
    
    public void start() {
        if(mIsPaused) {
            mStartTime = System.currentTimeMillis();
            mIsPaused = false;
        }
    }
    
    public void pause() {
        if(!mIsPaused) {
            if(mStartTime != 0) {
                long endTime = System.currentTimeMillis();
                mMilliSecondsViewed += endTime - mStartTime;
                
                mStartTime = 0;
            }
            mIsPaused = true;
        }
    }
    
    public int getSecondsViewed() {
        long tTotalTime;
        
        if(mStartTime == 0) {
            tTotalTime  = mMilliSecondsViewed;
        } else {
            long tCurrentTime = System.currentTimeMillis();
            tTotalTime = mMilliSecondsViewed + tCurrentTime - mStartTime;
        }
        
        // Integer division truncates, so for example 2999 ms gives 2 seconds.
        return (int)(tTotalTime/1000);
    }
}
