package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Util;

import java.lang.reflect.Method;

/**
 * Script action that toggles a reveal block, with the same lookup and fallback rules as the move
 * action.
 */
public class RevealToggleAction extends ESAction
{
    @Override
    public boolean exec(Activity context, View view)
    {
        // Get the block controller we're revealing
        Block block = this.getBlock();
        // A null block from an unknown reveal_layout id makes the action a no-op.
        if (block == null)
        {
            return true;
        }
        BlockViewController controller = ((AppViewControllerActivity)context).getControllerForBlock(block.getBlockID());

        // The controller is null when the block is not on screen; the action is then a no-op.
        if (controller != null)
        {
            // The controller is on the current screen so show the reveal.
            toggleRevealForController(controller);
        }

        return true;
    }

    @Override
    public String getType()
    {
        return "reveal_toggle";
    }

    private Block getBlock()
    {
        String revealBlockId = this.expandKey("reveal_layout");

        AppResource app = AppResource.getInstance();
        return app.getBlockWithID(revealBlockId);
    }

    private int getTranslateAmount()
    {
        // Non-numeric "amt" gives 0, which is then scaled for screen density.
        int amount = Util.zeroIfNotValid(this.expandKey("amt"));
        return AppResource.getInstance().getScaledDimension(amount);
    }

    private boolean toggleRevealForController(BlockViewController revealController)
    {
        // The short-circuit means only one reveal mechanism ever runs per call.
        return this.toggleDrawerIfImplemented(revealController) || this.translateXIfImplemented(revealController);
    }

    private boolean toggleDrawerIfImplemented(BlockViewController revealController)
    {
        boolean methodFound = false;

        try
        {
            // Only public methods are visible to getMethod.
            Method method = revealController.getClass().getMethod("toggleDrawer");
            // Marked found before invoking, so an exception from toggleDrawer still suppresses
            // translateX.
            methodFound = true;

            // We found the toggleDrawer method so call it to toggle the reveal.
            method.invoke(revealController);
        }
        catch (Exception exc)
        {
            // The method isn't implemented so ignore.
        }

        return methodFound;
    }

    private boolean translateXIfImplemented(BlockViewController revealController)
    {
        boolean methodFound = false;
        // Requires the primitive int parameter type.
        Class[] argTypes = new Class[]{int.class};

        try
        {
            Method method = revealController.getClass().getMethod("translateX", argTypes);
            methodFound = true;

            // We found the translateX method so set the translation amount.
            Object[] params = new Object[]{this.getTranslateAmount()};
            method.invoke(revealController, params);
        }
        catch (Exception exc)
        {
            // The method isn't implemented so ignore.
        }

        return methodFound;
    }
}
