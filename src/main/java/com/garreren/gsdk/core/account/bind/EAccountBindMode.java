/*
 * Login is the only bind mode; getValue returns its fixed int 0.
 */
package com.garreren.gsdk.core.account.bind;

public enum EAccountBindMode {
    Login(0);

    private final int id;

    EAccountBindMode(int id) { this.id = id; }

    public int getValue() { return id; }
}
