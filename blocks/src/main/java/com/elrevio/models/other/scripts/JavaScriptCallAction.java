/*
 * Runs a JavaScript call in every controller of a named block by reflectively invoking their
 * runJavaScript(String) method. The call string has the form "javascript:function(args)" and is
 * built from the function attribute and up to three argument attributes. Controllers come from the
 * app's current activity, not from the activity passed to exec.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;

import java.lang.reflect.Method;

public class JavaScriptCallAction extends ESAction {
    /**
     * runs javascript in block
     */
    @Override
    public boolean exec(final Activity context, final View view) {
        boolean noJavaScriptFound = true;
        Activity currentActivity = AppResource.getInstance().getCurrentActivity();
        if(currentActivity != null){

            // The current activity is cast to AppViewControllerActivity, so it must be of that
            // type.
            for(BlockViewController controller : ((AppViewControllerActivity)currentActivity).getControllersForBlock(getBlockId())){
                try {
                    // getDeclaredMethod only finds a method declared on the controller's own
                    // class, not an inherited one. A controller without it logs an error and the
                    // loop moves on to the next.
                    Method m = controller.getClass().getDeclaredMethod("runJavaScript", String.class);
                    // The command string is rebuilt for each controller.
                    if(m != null){ m.invoke(controller, getJsCmdFromBlockValues().toString());  }
                } catch (Exception e) { LogMgr.error("Exception finding/running method runJavaScript(...) on object", e.getMessage()); }
            }
            noJavaScriptFound = false;
        }

        return noJavaScriptFound;
    }

    /**
     * gen string we will pass to js controller
     */
    private StringBuilder getJsCmdFromBlockValues() {
        // Example: function "show", arg1 "1" and arg2 "'x'" give "javascript:show(1, 'x')".
        StringBuilder javascript = new StringBuilder("javascript:");
        javascript.append(getFunction()).append("(");

        String arg1 = getArg1();
        String arg2 = getArg2();
        String arg3 = getArg3();
        // Arguments are nested, so arg2 is used only when arg1 is set and arg3 only when arg2 is
        // set. Values go in verbatim, so string arguments must carry their own quotes.
        if (arg1 != null) {
            javascript.append(arg1);
            if (arg2 != null) {
                javascript.append(", ").append(arg2);
                if (arg3 != null) {
                    javascript.append(", ").append(arg3);
                }
            }
        }
        javascript.append(")");
        return javascript;
    }


    @Override
    public String getType() {
        return "js_call";
    }

    private String getFunction(){
        // The function and block attributes are read raw with getAttribute, while the arguments
        // are expanded with expandKey.
        return getAttribute("function");
    }

    private String getBlockId(){
        return getAttribute("block");
    }

    private String getArg1(){
        return expandKey("arg1");
    }

    private String getArg2(){
        return expandKey("arg2");
    }

    private String getArg3(){
        return expandKey("arg3");
    }

}
