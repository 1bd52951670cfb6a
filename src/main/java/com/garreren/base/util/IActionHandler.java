/*
 * A callback with a single Callback method that takes no arguments.
 */
package com.garreren.base.util;

public interface IActionHandler {
    public void Callback();
}
