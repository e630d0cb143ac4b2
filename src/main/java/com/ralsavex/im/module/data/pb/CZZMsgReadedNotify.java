/*
 * Tells a client up to what time messages from a given sender have been marked read. It carries
 * the sender's user id and a read timestamp, each an unsigned 64-bit value held in a Long.
 * Instances are immutable. newBuilder copies both fields and the unknown fields into a Builder,
 * and build() makes a new instance. The nested adapter encodes tag 1, then tag 2, then the unknown
 * bytes, and decodes by feeding each tag into a Builder.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CZZMsgReadedNotify extends Message<CZZMsgReadedNotify, CZZMsgReadedNotify.Builder> {

	public static final ProtoAdapter<CZZMsgReadedNotify> ADAPTER = new ProtoAdapter_CZZMsgReadedNotify();

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_FROM_UID = 0L;

	public static final Long DEFAULT_READ_TIME = 0L;

	/**
	 * 已读消息的from_uid
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long from_uid;

	/**
	 * 已读时间戳
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long read_time;

	/**
	 * Convenience form with no unknown fields. A null argument means that field is left out of the
	 * encoding and decodes back as null.
	 */
	public CZZMsgReadedNotify(Long from_uid, Long read_time) {
		this(from_uid, read_time, ByteString.EMPTY);
	}

	public CZZMsgReadedNotify(Long from_uid, Long read_time, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.from_uid = from_uid;
		this.read_time = read_time;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.from_uid = from_uid;
		builder.read_time = read_time;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof CZZMsgReadedNotify)) return false;
		CZZMsgReadedNotify o = (CZZMsgReadedNotify) other;
		// Unknown fields take part in equality, so notifications with the same id and time but
		// different unrecognised bytes are unequal.
		return unknownFields().equals(o.unknownFields())
			   && Internal.equals(from_uid, o.from_uid)
			   && Internal.equals(read_time, o.read_time);
	}

	@Override
	public int hashCode() {
		// Uses the inherited hashCode cache, where 0 means not yet computed. Fields are folded in
		// with a multiplier of 37, and a null contributes 0.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
			result = result * 37 + (read_time != null ? read_time.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (from_uid != null) builder.append(", from_uid=").append(from_uid);
		if (read_time != null) builder.append(", read_time=").append(read_time);
		// For example, read_time=9 with from_uid null gives ", read_time=9", which becomes
		// "CZZMsgReadedNotify{read_time=9}". With both fields null, the output is
		// "CZZMsgReadedNotify{}".
		return builder.replace(0, 2, "CZZMsgReadedNotify{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<CZZMsgReadedNotify, Builder> {
		public Long from_uid;

		public Long read_time;

		public Builder() {
		}

		/**
		 * 已读消息的from_uid
		 */
		public Builder from_uid(Long from_uid) {
			this.from_uid = from_uid;
			return this;
		}

		/**
		 * 已读时间戳
		 */
		public Builder read_time(Long read_time) {
			this.read_time = read_time;
			return this;
		}

		@Override
		public CZZMsgReadedNotify build() {
			// Unknown fields collected on this builder, either copied by newBuilder or gathered
			// during decode, are attached to the new instance.
			return new CZZMsgReadedNotify(from_uid, read_time, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_CZZMsgReadedNotify extends ProtoAdapter<CZZMsgReadedNotify> {
		public ProtoAdapter_CZZMsgReadedNotify() {
			super(FieldEncoding.LENGTH_DELIMITED, CZZMsgReadedNotify.class);
		}

		@Override
		public int encodedSize(CZZMsgReadedNotify value) {
			// Must match encode. For example, from_uid=300 costs 3 bytes (key plus a two-byte
			// varint) and read_time=1 costs 2 bytes, for 5 bytes before unknown fields.
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
				   + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.read_time)
				   + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, CZZMsgReadedNotify value) throws IOException {
			// uint64 wire values above Long.MAX_VALUE come through as negative Longs, so comparing
			// two read_time values with plain signed comparison can misorder such values.
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.read_time);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public CZZMsgReadedNotify decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// Runs until nextTag returns -1 at the end of this message. A tag seen twice keeps its
			// last value.
			for (int tag; (tag = reader.nextTag()) != -1; ) {
				switch (tag) {
					case 1:
						builder.from_uid(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						builder.read_time(ProtoAdapter.UINT64.decode(reader));
						break;
					default: {
						// Unrecognised tags are stored with their wire encoding, so re-encoding
						// the notification writes them out after the two known fields.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
			}
			// Returns the reader to the enclosing message's limits. This must pair with the token
			// from beginMessage.
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public CZZMsgReadedNotify redact(CZZMsgReadedNotify value) {
			// Keeps from_uid and read_time as they are and removes only the unknown fields.
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
