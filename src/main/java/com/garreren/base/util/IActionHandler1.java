/*
 * A callback with a single Callback method that takes one value of type T.
 */
package com.garreren.base.util;

public interface IActionHandler1<T> {
    public void Callback(T t);
}
