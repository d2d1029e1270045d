package com.book.step;

/**
 * The app's strings stay hidden: the argument is returned unchanged.
 */
public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
