/*
 * Describes a Cardboard VR viewer block whose video source and encoding type are read through
 * expandKey; it declares no settings class.
 */
package com.es.customblocks.vr.cardboard.v100;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Util;

public class GoogleCardboardVRViewerBlock extends Block {

  public GoogleCardboardVRViewerBlock() {
    LogMgr.info("TRACE", "GoogleCardboardVRViewerBlock Instantiated");
  }


  @Override
  public String getType() {
    return "CardboardViewerV1.00";
  }

  @Override
  public Class getSettingClass() {
    return null;
  }

  public String getCardboardVideoSource() {
    return expandKey("cardboardVideoSource");
  }

  /**
   * A null encoding type is treated as blank, so only a case-insensitive "MONO" returns true; any
   * other value is logged and returns false.
   */
  public boolean isEncodingTypeMono() {
    boolean retVal = false;
    if (Util.blankIfNull(getEncodingType()).equalsIgnoreCase("MONO")) {
      retVal = true;
    } else {
      LogMgr.info("TRACE", "Encoding type is not 'MONO'");
    }

    return retVal;
  }

  public String getEncodingType() {
    return expandKey("encodingType");
  }

}
