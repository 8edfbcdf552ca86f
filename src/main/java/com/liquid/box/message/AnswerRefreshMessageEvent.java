/*
 * Plain holder for one int code, set through the constructor.
 */
package com.liquid.box.message;

public class AnswerRefreshMessageEvent {
    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}
