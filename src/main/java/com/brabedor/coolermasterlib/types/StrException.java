/*
 * An exception type whose constructor calls an empty init hook.
 */
package com.brabedor.coolermasterlib.types;

public class StrException extends Exception {
    public StrException() {
        init();
    }

    public void init() {

    }

}
