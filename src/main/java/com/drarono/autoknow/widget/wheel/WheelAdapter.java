/*
 * Lets a wheel read item labels, item count and widest label length.
 */
package com.drarono.autoknow.widget.wheel;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
