/*
 * Plain mutable holder for three int fields: code, msg and count.
 */
package com.liquid.box.message;

public class PersonRefreshMessageEvent {
    public int code;
    public int msg;
    public int count;
}
