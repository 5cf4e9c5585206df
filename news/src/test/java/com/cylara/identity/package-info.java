/**
 * The identity tests share one Robolectric sandbox, and so one identity stand-in server with its
 * accounts and mailbox: all of them draw natively, as the screenshots need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.cylara.identity;

import org.robolectric.annotation.GraphicsMode;
