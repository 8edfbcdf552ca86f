/*
 * Plain holder for one int code, set through the constructor.
 */
package com.liquid.box.message;

public class ReviewMessageEvent {
    public int code;

    public ReviewMessageEvent(int code) {
        this.code = code;
    }
}
