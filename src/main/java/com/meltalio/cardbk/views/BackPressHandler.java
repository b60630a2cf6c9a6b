/*
 * A static no-op hook; calling it changes no state.
 */
package com.meltalio.cardbk.views;

/**
 * Called by BookAddActivity when back is pressed, after it has set its result and finished; there
 * is nothing left to do then.
 */
public class BackPressHandler {
    public static void handle() {
    }
}
