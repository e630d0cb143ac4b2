/*
 * Receives each entry ZLog emits: its level, an optional caller description and the text.
 */
package com.dortefen.ralsavex.log.listener;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.stack.StackDescriptor;

public interface LogListener {
    void onLog(int level, @Nullable StackDescriptor descriptor, String message);
}
