/*
 * Plain mutable holder that pairs an int code with a text message.
 */
package com.liquid.box.message;

public class BarrageMessageEvent {
    public int code;
    public String msg;
}
