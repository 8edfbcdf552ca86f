/*
 * Plain mutable holder for a single int code.
 */
package com.liquid.box.message;

public class BoxGuideMessage {
    public int code;
}
