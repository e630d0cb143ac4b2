// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.f;

import com.webank.mbank.wecamera.record.RecordResult;

/**
 * Told when a recording has started (or failed to).
 */
public interface f {
    void b(RecordResult result);
}
