package com.dortefen.wbencoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

/**
 * Stands in, under Robolectric, for the native H.264 encoder behind {@link Encoder} (libraries
 * openh264 and videoencode, not shipped here). Each NV21 preview frame is rotated, mirrored and
 * cut to the output size as the native side does, and written as one IDR picture of uncompressed
 * (I_PCM) macroblocks, preceded by its SPS and PPS: a valid Annex B stream that the muxer's
 * H.264 parser reads, without any compression.
 */
@Implements(Encoder.class)
public class ShadowEncoder {
    private int preWidth;
    private int preHeight;
    private int outWidth;
    private int outHeight;
    private int pictures;

    @Implementation
    protected void initEncoder(int prewidth, int preheight, int outWidth, int outHeight, int bitrate, int fps, int gop) {
        this.preWidth = prewidth;
        this.preHeight = preheight;
        // Rounded down to whole 16x16 macroblocks, e.g. 360 becomes 352. The SPS has no cropping,
        // so the stream is exactly this size.
        this.outWidth = outWidth / 16 * 16;
        this.outHeight = outHeight / 16 * 16;
        this.pictures = 0;
    }

    @Implementation
    protected byte[] startEncode(byte[] in, boolean flip, int degree, int format) {
        // An NV21 frame is width*height*3/2 bytes, e.g. 640x480 needs 460800. An output side under
        // 16 rounds to 0 and gives null.
        if (in == null || in.length < preWidth * preHeight * 3 / 2 || outWidth == 0 || outHeight == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SPS and PPS go out with every picture, so each returned buffer decodes on its own.
        nal(out, 7, sps());
        nal(out, 8, pps());
        nal(out, 5, slice(in, flip, degree));
        return out.toByteArray();
    }

    @Implementation
    protected void stopEncode() {
    }

    @Implementation
    protected boolean isKeyFrame() {
        return true;
    }

    private byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66);            // profile_idc: Baseline
        b.u(8, 0xC0);          // constraint_set0/1
        b.u(8, 30);            // level_idc
        b.ue(0);               // seq_parameter_set_id
        b.ue(0);               // log2_max_frame_num_minus4
        // Type 2 takes display order from decoding order, so the slice header carries no picture
        // order count fields.
        b.ue(2);               // pic_order_cnt_type
        b.ue(1);               // max_num_ref_frames
        b.u(1, 0);             // gaps_in_frame_num_value_allowed_flag
        b.ue(outWidth / 16 - 1);
        b.ue(outHeight / 16 - 1);
        b.u(1, 1);             // frame_mbs_only_flag
        b.u(1, 1);             // direct_8x8_inference_flag
        b.u(1, 0);             // frame_cropping_flag
        b.u(1, 0);             // vui_parameters_present_flag
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);               // pic_parameter_set_id
        b.ue(0);               // seq_parameter_set_id
        b.u(1, 0);             // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);             // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);               // num_slice_groups_minus1
        b.ue(0);               // num_ref_idx_l0_default_active_minus1
        b.ue(0);               // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);             // weighted_pred_flag
        b.u(2, 0);             // weighted_bipred_idc
        b.se(0);               // pic_init_qp_minus26
        b.se(0);               // pic_init_qs_minus26
        b.se(0);               // chroma_qp_index_offset
        b.u(1, 1);             // deblocking_filter_control_present_flag
        b.u(1, 0);             // constrained_intra_pred_flag
        b.u(1, 0);             // redundant_pic_cnt_present_flag
        return b.trailing();
    }

    private byte[] slice(byte[] nv21, boolean flip, int degree) {
        Bits b = new Bits();
        b.ue(0);               // first_mb_in_slice
        b.ue(7);               // slice_type: I, whole picture
        b.ue(0);               // pic_parameter_set_id
        // Four bits because log2_max_frame_num_minus4 is 0 in the SPS. It is always 0 for an IDR
        // picture.
        b.u(4, 0);             // frame_num
        // Masked to 0..65535. Back-to-back IDR pictures must not share an id.
        b.ue(pictures++ & 0xFFFF); // idr_pic_id, new for each picture
        b.u(1, 0);             // no_output_of_prior_pics_flag
        b.u(1, 0);             // long_term_reference_flag
        b.se(0);               // slice_qp_delta
        // Present only because the PPS sets deblocking_filter_control_present_flag. With idc 1 the
        // filter is off and no offsets follow.
        b.ue(1);               // disable_deblocking_filter_idc
        // 256 luma bytes plus two 8x8 chroma blocks (64 each) for 4:2:0.
        byte[] mb = new byte[384];
        for (int my = 0; my < outHeight / 16; my++) {
            for (int mx = 0; mx < outWidth / 16; mx++) {
                int i = 0;
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        mb[i++] = sample(nv21, mx * 16 + x, my * 16 + y, flip, degree, 0);
                    }
                }
                for (int plane = 1; plane <= 2; plane++) {
                    for (int y = 0; y < 8; y++) {
                        for (int x = 0; x < 8; x++) {
                            // One chroma sample per 2x2 block, read at the block's even output
                            // coordinate.
                            mb[i++] = sample(nv21, mx * 16 + x * 2, my * 16 + y * 2, flip, degree, plane);
                        }
                    }
                }
                b.ue(25);      // mb_type: I_PCM
                b.align();     // pcm_alignment_zero_bits
                b.bytes(mb);
            }
        }
        return b.trailing();
    }

    /** Plane 0 luma, 1 Cb, 2 Cr of the output pixel (x, y); black outside the preview. */
    private byte sample(byte[] nv21, int x, int y, boolean flip, int degree, int plane) {
        // At 90 and 270 degrees the rotated picture is preHeight wide, so the mirror uses that
        // width.
        int rotatedWidth = degree % 180 == 0 ? preWidth : preHeight;
        if (flip) {
            x = rotatedWidth - 1 - x;
        }
        int sx;
        int sy;
        switch (degree) {
            // Output (x, y) maps back to preview (sx, sy). At 90 degrees, output column x reads
            // preview row preHeight-1-x. The mirror above is applied in output space, before this
            // mapping.
            case 90: sx = y; sy = preHeight - 1 - x; break;
            case 180: sx = preWidth - 1 - x; sy = preHeight - 1 - y; break;
            case 270: sx = preWidth - 1 - y; sy = x; break;
            default: sx = x; sy = y; break;
        }
        if (sx < 0 || sy < 0 || sx >= preWidth || sy >= preHeight) {
            // 16 is video-range black luma and 128 is neutral chroma.
            return (byte) (plane == 0 ? 16 : 128);
        }
        if (plane == 0) {
            return nv21[sy * preWidth + sx];
        }
        // NV21: the chroma plane holds V then U for each 2x2 block.
        int vu = preWidth * preHeight + (sy / 2) * preWidth + (sx / 2) * 2;
        // Cb (U) is the second byte of the pair and Cr (V) the first.
        return nv21[plane == 1 ? vu + 1 : vu];
    }

    /** Writes one NAL unit with its start code, escaping emulated start codes. */
    private static void nal(ByteArrayOutputStream out, int type, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        // 0x60 sets nal_ref_idc to 3, with the forbidden bit 0.
        out.write(0x60 | type);
        int zeros = 0;
        for (byte v : rbsp) {
            // Emulation prevention: after two zero bytes, a byte 0..3 gets a 0x03 before it, and
            // the inserted byte ends the zero run. Each RBSP here ends in the stop bit, so its
            // last byte is never zero.
            if (zeros >= 2 && (v & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    /** Big-endian bit writer with Exp-Golomb codes. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                // Most significant bit first.
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            // value must be at least 0. Example: 3 gives value+1 = 4 = 100b, length 3, written as
            // 00 then 100.
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        void se(int value) {
            // Signed mapping: 0 to 0, 1 to 1, -1 to 2, 2 to 3.
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            // Zero bits up to the next byte boundary. Does nothing when already aligned.
            while (count != 0) {
                u(1, 0);
            }
        }

        void bytes(byte[] data) {
            // Bypasses the bit buffer, so the writer must be aligned first, as slice() does with
            // align().
            out.write(data, 0, data.length);
        }

        /** The bytes written so far; the writer must be byte aligned. */
        byte[] toBytes() {
            return out.toByteArray();
        }

        byte[] trailing() {
            // rbsp_stop_one_bit, then zero bits up to a byte boundary.
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }
}
