/*
 * Records removable storage state in the shared application resource. Eject marks it unmounted,
 * mount marks it mounted, and other actions change nothing.
 */
package com.elrevio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

public class SDCardBroadcastReceiver extends BroadcastReceiver{


  protected static final String TAG = SDCardBroadcastReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {


    // Eject counts as unmounted as soon as it is announced.
    if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){

      AppResource.getInstance().setIsSDCardMounted(false);
      LogMgr.debug(TAG, "storage state is unmounted");

    }else if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){
      
      AppResource.getInstance().setIsSDCardMounted( true );
      LogMgr.debug(TAG, "storage state is mounted");
      
    }

  }

}
