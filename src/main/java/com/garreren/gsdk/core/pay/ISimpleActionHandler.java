/*
 * Callback contract with no arguments and no result, for signalling that an action finished.
 */
package com.garreren.gsdk.core.pay;

public interface ISimpleActionHandler {
    public void Callback();
}
