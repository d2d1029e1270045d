package com.book.step;

/**
 * 字符串解码。The app's strings stay hidden: the argument is returned unchanged.
 */
public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
