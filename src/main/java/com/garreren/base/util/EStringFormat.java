/*
 * String format choices. Error reporting passes NotSet to HttpRequestAgent.
 */
package com.garreren.base.util;

public enum EStringFormat {
    NotSet,
    Integer,
    JSON;
}
