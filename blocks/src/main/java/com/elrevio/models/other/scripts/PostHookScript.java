/*
 * Hook that runs after an action, registered under the type "post_hook".
 */
package com.elrevio.models.other.scripts;

public class PostHookScript extends HookScript {

    @Override
    public String getType() {
        return "post_hook";
    }

}
