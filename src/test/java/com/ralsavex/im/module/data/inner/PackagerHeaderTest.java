/*
 * Checks the socket packet header by encoding one to bytes and parsing them into a fresh header,
 * then comparing the fields and the text form. A second test passes one byte fewer than the fixed
 * length and expects the parse to refuse it and keep the default command value.
 */
package com.ralsavex.im.module.data.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM socket's 48-byte header, written and read back as the socket does. */
@RunWith(RobolectricTestRunner.class)
public class PackagerHeaderTest {

    @Test
    public void headerRoundTripsThroughItsBytes() {
        PackagerHeader out = new PackagerHeader(0x1234, 511);
        // A negative sub command shows that a signed field survives the round trip.
        out.sub_cmd = -7;
        byte[] bytes = out.getBytes();
        assertEquals(PackagerHeader.ABSOLUTE_LENGTH, bytes.length);

        PackagerHeader in = new PackagerHeader();
        assertTrue(in.wapper(bytes));
        assertEquals(PackagerHeader.CS_HEADER_MAGIC, in.magic_num);
        assertEquals(0x1234, in.cmd);
        assertEquals(-7, in.sub_cmd);
        assertEquals(out.org_len, in.org_len);
        assertEquals(out.toString(), in.toString());
    }

    @Test
    public void shortInputLeavesTheHeaderUnchanged() {
        PackagerHeader in = new PackagerHeader();
        // Forty-seven bytes is one short of the 48-byte header, so wapper returns false and cmd
        // keeps its initial -1.
        assertFalse(in.wapper(new byte[47]));
        assertEquals(-1, in.cmd);
    }
}
