/*
 * Holds a one-way stop flag that is volatile, so a stop set on one thread is seen by threads
 * polling isStop.
 */
package com.syrario.core;

public class UploadController {

    private volatile boolean stop=false;

    public boolean isStop() {
        return stop;
    }

    public void stop(){

        stop=true;
    }

}
