/*
 * Cancelable that also registers tasks, so one cancel() can stop them all together.
 */
package com.drarono.autoknow;

import com.drarono.autoknow.net.http.Cancelable;

public interface TaskManager extends Cancelable {
    void addTask(Cancelable cancel); 
    
    void removeTask(Cancelable cancel);
}
