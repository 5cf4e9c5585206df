package com.elrevio.other;

import java.util.ArrayList;

/**
 * Contains a list of TimedMediaItems, each holding a list of variable value pairs
 * for an image or video.
 *
 * This class will search through the list of TimedMediaItems and return the TimedMediaItem
 * associated to the provided time of an image or movie. 
 * 
 */
public class TimedMediaItemList extends ArrayList<TimedMediaItem>{
    private static final long serialVersionUID = 1L;
    private TimedMediaItem currentTimedItem;
    
    public TimedMediaItemList () {
        
    }
    
    /**
     * Checks the time is within the current items range before searching for the next
     * TimedMediaItem associated with the provided time.
     * 
     * @param playTime
     * @return TimedMediaItem
     */
    public TimedMediaItem checkItemChangeForTime(int playTime) {
        return checkItemChangeForTime(playTime, false);
    }
    
    /**
     * Checks the time is within the current items range before searching for the next
     * TimedMediaItem associated with the provided time. This method also references the
     * isPaused boolean parameter to decide if it should return the current TimedMediaItem or
     * search for the next TimedMediaItem if needed.
     * 
     * @param playTime
     * @param isPaused boolean value to parse through the next TimedMediaItem
     * @return TimedMediaItem
     */
    public TimedMediaItem checkItemChangeForTime(int playTime, boolean isPaused) {
        // While paused the last chosen item is returned unchanged, even if playTime now falls
        // outside its range.
        if (isPaused == false) {
            
            // Items are scanned in list order and the first match wins, so overlapping ranges
            // resolve to the earliest item.
            for (TimedMediaItem temp : this)
            {
                // Stops early when the current item still covers playTime; for example with in 10,
                // out 20 and playTime 15 the current item is kept.
                if (temp.equals(currentTimedItem) && temp.getTriggerPtIn() <= playTime &&
                        (temp.getTriggetPtOut() == -1 || playTime <= temp.getTriggetPtOut()))
                    break;
                
                // Bounds are inclusive; an out point of -1 means no upper bound.
                if (temp.getTriggerPtIn() <= playTime && 
                        (temp.getTriggetPtOut() == -1 || playTime <= temp.getTriggetPtOut()) ) {
                    currentTimedItem = temp;
                    break;
                }

            }
            
            // If no item matches, the previously chosen item (possibly null) is returned rather
            // than being cleared.
            return currentTimedItem;
        }
        
        return currentTimedItem;
    }
    
}
