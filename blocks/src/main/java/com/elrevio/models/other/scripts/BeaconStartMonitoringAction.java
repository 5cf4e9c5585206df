/*
 * Starts beacon monitoring for the UUID taken from the expanded "beaconUUID" attribute after
 * Util.blankIfNull, and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.thirdparty.radiusnetwork.BeaconManager;
import com.elrevio.util.Util;

public class BeaconStartMonitoringAction extends ESAction
{
  @Override
  public String getType()
  {
    return "beacons_start_monitoring";
  }

  @Override
  public boolean exec(final Context context, final View view)
  {
    BeaconManager.startMonitoring(getBeaconUUID());
    return true;
  }

  private String getBeaconUUID()
  {
    return Util.blankIfNull(expandKey("beaconUUID"));
  }
}
