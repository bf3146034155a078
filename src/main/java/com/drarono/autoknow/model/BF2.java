/*
 * Two-step callback in which doBack returns a T and doMain takes a T.
 */
package com.drarono.autoknow.model;

public interface BF2<T> {

    T doBack();

    void doMain(T resultFromBack);
}
