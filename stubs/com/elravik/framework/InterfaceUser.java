/*
 * Replacement for the ElraVik plug-in framework's (an outside SDK) user adapter type.
 */
package com.elravik.framework;

public interface InterfaceUser {
}
