/*
 * Provides the expansion-pack service behind an abstract API. getInstance loads the class
 * ExpansionPackMgr by name through reflection and creates it. If loading or creating it throws,
 * getInstance falls back to an anonymous implementation that does nothing and reports false.
 * Content paths are built by formatting the subclass's provider URL with a file name.
 */
package com.es.core.expansionpacks;

import com.es.core.expansionpacks.scripts.ExpansionPackScript;

public abstract class ExpansionPackWrapper {

    private static ExpansionPackWrapper expansionPackWrapper = null;

    /**
     * Each call reflects again and overwrites the static field, so the field is never read back as
     * a cache and every caller gets a new object.
     */
    public static ExpansionPackWrapper getInstance() {
        try {
            Class clazz = Class.forName("com.es.core.expansionpacks.mgrs.ExpansionPackMgr");
            expansionPackWrapper = (ExpansionPackWrapper) clazz.newInstance();
        } catch (Exception e) {
            expansionPackWrapper = new ExpansionPackWrapper() {

                @Override
                public void downloadExpansionPack(ExpansionPackScript.ExpansionPackRequest expansionPackRequest) {

                }

                @Override
                public boolean containsFile(String obbZipfilePath) {
                    return false;
                };

                @Override
                protected String getZipContentProviderUrl() {
                    return "";
                };

                @Override
                public boolean isExpansionPlugInInstalled() {
                    return false;
                }

                @Override
                public void deleteExpansionPacks() {

                }
            };
        }

        return expansionPackWrapper;
    }

    public abstract void downloadExpansionPack(ExpansionPackScript.ExpansionPackRequest expansionPackRequest);

    public abstract boolean containsFile(String s);

    protected abstract String getZipContentProviderUrl();

    public abstract boolean isExpansionPlugInInstalled();

    public abstract void deleteExpansionPacks();

    /**
     * The provider URL acts as a format string, so a pattern with one %s receives fileName in that
     * position.
     */
    public String getExpansionPackContentPath(String fileName) {
        return String.format(getZipContentProviderUrl(), fileName);
    }
}
