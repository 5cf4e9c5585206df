/*
 * Builds a "tel:" URI from the expanded "number" attribute and starts an ACTION_CALL intent from
 * the given activity.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrevio.util.Util;

public class CallNumberAction extends ESAction
{
  @Override
  public String getType()
  {
    return "call";
  }

  @Override
  public boolean exec(final Activity context, final View view)
  {
    // ACTION_CALL places the call without opening the dialer, so Android requires the CALL_PHONE
    // permission and startActivity throws SecurityException without it.
    Intent sendIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getNumber()));
    context.startActivity(sendIntent);

    return true;
  }

  private String getNumber()
  {
    return Util.blankIfNull(expandKey("number"));
  }
}
