/*
 * Stops beacon monitoring through the static BeaconManager.stopMonitor call. It takes no
 * attributes, ignores its context and view, and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.thirdparty.radiusnetwork.BeaconManager;

public class BeaconStopMonitoringAction extends ESAction
{
  @Override
  public String getType()
  {
    return "beacons_stop_monitoring";
  }

  @Override
  public boolean exec(final Context context, final View view)
  {
    BeaconManager.stopMonitor();
    return true;
  }
}
