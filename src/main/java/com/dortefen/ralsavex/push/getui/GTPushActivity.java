/*
 * Registers itself with the Getui service manager as soon as it is created. It reports the result
 * through PushLogger under a tag decoded from a fixed byte array.
 */
package com.dortefen.ralsavex.push.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.dortefen.ralsavex.push.core.PushLogger;

@Deprecated
public class GTPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final byte[] name = new byte[] {0x77, 0x61, 0x6b, 0x65,
                0x5f, 0x75, 0x70, 0x5f, 0x62, 0x79, 0x5f, 0x67, 0x74 };
        try {
            GTServiceManager.getInstance().onActivityCreate(this);
            // A success is reported through the exception channel too, with a marker exception
            // whose message is "success". This lets both outcomes be counted under the same tag.
            PushLogger.reportException(new String(name), new Exception("success"));
        } catch (Throwable e) {
            PushLogger.reportException(new String(name), e);
            e.printStackTrace();
        }
    }

}
