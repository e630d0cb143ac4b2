/*
 * Parser that returns the response text unchanged, going through parse so a subclass can override
 * it.
 */
package com.dortefen.lego.network;

/**
 * Basic body parser view string
 *
 */
public class StringResponseParser implements Parser {
    @Override
    public Object parseResponse(String input) throws Exception {
        return parse(input);
    }

    public String parse(String input) throws Exception {
        return input;
    }


}
