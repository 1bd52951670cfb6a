/*
 * Replacement for the ElraVik plug-in framework's (an outside SDK) payment adapter type.
 */
package com.elravik.framework;

public interface InterfaceIAP {
}
