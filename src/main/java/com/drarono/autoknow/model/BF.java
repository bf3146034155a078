/*
 * A two-step callback interface whose methods, doBack and doMain, take no arguments and return
 * nothing.
 */
package com.drarono.autoknow.model;

public interface BF {

    void doBack();

    void doMain();
}
