/*
 * Maps one string to another; formatPrice forwards to transform unchanged.
 */
package com.ralsavex.util.interf;

public interface StringTransformer {
    String transform(String data);

    default String formatPrice(String data) {
        return transform(data);
    }
}
