/*
 * Common base type for the action scripts; it extends Script and adds no members of its own.
 */
package com.elrevio.models.other.scripts;

public class ESAction extends Script
{

}
