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
 * Script action that toggles a reveal block through whichever reveal method its controller
 * exposes.
 */
public class RevealMoveAction extends ESAction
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

        // A null controller means the block is not on the current screen, so nothing happens.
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
        return "reveal_move";
    }

    private Block getBlock()
    {
        String revealBlockId = this.expandKey("reveal_layout");

        AppResource app = AppResource.getInstance();
        return app.getBlockWithID(revealBlockId);
    }

    /**
     * A missing or invalid "amt" becomes 0 before scaling to the device's dimension.
     */
    private int getTranslateAmount()
    {
        int amount = Util.zeroIfNotValid(this.expandKey("amt"));
        return AppResource.getInstance().getScaledDimension(amount);
    }

    /**
     * toggleDrawer is tried first; translateX runs only when the controller has no public
     * toggleDrawer.
     */
    private boolean toggleRevealForController(BlockViewController revealController)
    {
        return this.toggleDrawerIfImplemented(revealController) || this.translateXIfImplemented(revealController);
    }

    private boolean toggleDrawerIfImplemented(BlockViewController revealController)
    {
        boolean methodFound = false;

        try
        {
            // getMethod finds only public methods, including inherited ones.
            Method method = revealController.getClass().getMethod("toggleDrawer");
            // Set before invoke, so a method that exists but throws still counts as found and
            // blocks the translateX fallback.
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
        // Matches translateX(int) exactly; an Integer parameter would not match.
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
