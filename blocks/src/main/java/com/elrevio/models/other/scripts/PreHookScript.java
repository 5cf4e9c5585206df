/*
 * Hook that runs before an action, registered under the type "pre_hook".
 */
package com.elrevio.models.other.scripts;

public class PreHookScript extends HookScript {

    @Override
    public String getType() {
        return "pre_hook";
    }

}
