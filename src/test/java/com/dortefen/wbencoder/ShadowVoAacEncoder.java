package com.dortefen.wbencoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

/**
 * Stands in, under Robolectric, for the native AAC encoder behind {@link VoAacEncoder} (library
 * aacencoder, not shipped here). There is no AAC encoder in Java here, so every 1024 samples per
 * channel of 16-bit PCM become one ADTS frame of silence (AAC-LC, no spectral data): the stream has
 * the length and framing of the recording, not its sound.
 */
@Implements(VoAacEncoder.class)
public class ShadowVoAacEncoder {
    /**
     * The position in this table is the ADTS sampling_frequency_index, so the order must stay.
     */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private int rateIndex = -1;
    private int channels;
    private int pending;

    @Implementation
    protected int Init(int sampleRate, int bitRate, short channels, short adtsUsed) {
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) {
                rateIndex = i;
            }
        }
        this.channels = channels;
        this.pending = 0;
        return rateIndex < 0 || channels < 1 || channels > 2 ? -1 : 0;
    }

    @Implementation
    protected byte[] Enc(byte[] pcm) {
        if (rateIndex < 0 || pcm == null) {
            return null;
        }
        // 1024 samples per channel at 2 bytes each, e.g. 4096 bytes for stereo.
        int frameBytes = 1024 * channels * 2;
        // Leftover bytes carry over between calls. Example: stereo calls of 3000 and 3000 bytes
        // give no frame, then one frame with 1904 bytes left.
        pending += pcm.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (; pending >= frameBytes; pending -= frameBytes) {
            byte[] raw = silentRawBlock();
            ShadowEncoder.Bits b = new ShadowEncoder.Bits();
            b.u(12, 0xFFF);    // syncword
            b.u(1, 0);         // MPEG-4
            b.u(2, 0);         // layer
            // No CRC, so the header is 7 bytes, counted in aac_frame_length.
            b.u(1, 1);         // protection_absent
            b.u(2, 1);         // profile: AAC LC
            b.u(4, rateIndex);
            b.u(1, 0);         // private_bit
            b.u(3, channels);  // channel_configuration
            b.u(4, 0);         // original/copy, home, copyright bits
            b.u(13, 7 + raw.length); // aac_frame_length
            b.u(11, 0x7FF);    // adts_buffer_fullness: variable rate
            b.u(2, 0);         // one raw data block
            b.bytes(raw);
            byte[] frame = b.toBytes();
            out.write(frame, 0, frame.length);
        }
        // null until a whole frame has gathered.
        return out.size() == 0 ? null : out.toByteArray();
    }

    @Implementation
    protected int Uninit() {
        rateIndex = -1;
        return 0;
    }

    /** One raw_data_block: a single or paired channel element with no bands, then END. */
    private byte[] silentRawBlock() {
        ShadowEncoder.Bits b = new ShadowEncoder.Bits();
        // Element id 0 is SCE, 1 is CPE.
        b.u(3, channels == 1 ? 0 : 1); // SCE or CPE
        b.u(4, 0);                     // element_instance_tag
        if (channels == 2) {
            // With common_window 0, each channel writes its own ics_info in the loop below.
            b.u(1, 0);                 // common_window
        }
        for (int c = 0; c < channels; c++) {
            b.u(8, 100);               // global_gain
            b.u(1, 0);                 // ics_reserved_bit
            b.u(2, 0);                 // window_sequence: ONLY_LONG
            b.u(1, 0);                 // window_shape
            b.u(6, 0);                 // max_sfb: no bands
            b.u(1, 0);                 // predictor_data_present
            b.u(3, 0);                 // pulse, tns, gain control absent
        }
        // ID_END, then padding to a whole byte.
        b.u(3, 7);                     // END
        b.align();
        return b.toBytes();
    }
}
