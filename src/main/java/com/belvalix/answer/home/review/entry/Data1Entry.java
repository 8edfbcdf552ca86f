package com.belvalix.answer.home.review.entry;

/**
 * One Tab1 entry: an idiom and its meaning.
 */
public class Data1Entry {
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
