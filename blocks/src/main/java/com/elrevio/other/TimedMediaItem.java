package com.elrevio.other;

import java.util.HashMap;
import java.util.Map;

/**
 * TimedMediaItem contains a map of VariableName and ValueName pairs. The starting 
 * triggerPtIn and trigger point out for this media item. 
 *  
 **/
public class TimedMediaItem {
    /**
     * Each variable name holds one value; adding the same name again replaces the earlier value.
     */
    private Map<String, String> mVarAndValueMap = new HashMap<String, String>();
    private int triggerPtIn;
    /**
     * An out point of -1 is treated by TimedMediaItemList as open-ended, lasting to the end of
     * playback.
     */
    private int triggetPtOut;
    
   
    
    /**
     * Get variable and value map.<BR>
     * Map contains a list of variable names and values
     * @return HashMap<VariableName, ValueName> 
     */
    public Map<String, String> getVarValueMap() {
        return mVarAndValueMap;
    }

    public void addVarValue(String variableName, String variableValue) {
        mVarAndValueMap.put(variableName, variableValue);
    }
    
    public int getTriggerPtIn() {
        return triggerPtIn;
    }
    
    public void setTriggerPtIn(int triggerPt) {
        triggerPtIn = triggerPt;
    }
    
    public int getTriggetPtOut() {
        return triggetPtOut;
    }

    public void setTriggetPtOut(int triggetPtOut) {
        this.triggetPtOut = triggetPtOut;
    }

    
}
