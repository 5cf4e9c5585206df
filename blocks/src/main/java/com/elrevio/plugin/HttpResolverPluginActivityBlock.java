/*
 * Empty class whose private constructor prevents any instance.
 */
package com.elrevio.plugin;

public class HttpResolverPluginActivityBlock {
  private HttpResolverPluginActivityBlock() {
  }
}
