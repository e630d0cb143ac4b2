/*
 * Wire protobuf message with one optional uint64 field, contact_uid, at tag 1, plus unknown fields
 * kept as raw bytes. The nested adapter converts between instances and bytes. encode writes the
 * field and then the saved unknown bytes. decode rebuilds an instance through the Builder, so
 * fields it does not recognise survive a round trip. The Parcelable creator is built from the same
 * adapter, so parceling uses the protobuf encoding. Instances are immutable: to change one, call
 * newBuilder, edit, then build.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CSMUserDeleteContactReq extends AndroidMessage<CSMUserDeleteContactReq, CSMUserDeleteContactReq.Builder> {
  private static final long serialVersionUID = 0L;
  
  public static final ProtoAdapter<CSMUserDeleteContactReq> ADAPTER = new ProtoAdapter_CSMUserDeleteContactReq();
  
  public static final Parcelable.Creator<CSMUserDeleteContactReq> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  /**
   * Holds zero, but neither constructor applies it, so a message built without contact_uid keeps
   * null.
   */
  public static final Long DEFAULT_CONTACT_UID = Long.valueOf(0L);
  
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long contact_uid;
  
  public CSMUserDeleteContactReq(@Nullable Long contact_uid) {
    this(contact_uid, ByteString.EMPTY);
  }
  
  public CSMUserDeleteContactReq(@Nullable Long contact_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_uid = contact_uid;
  }
  
  /**
   * Copies both the field and the unknown bytes, so calling build at once yields a message equal
   * to this one.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_uid = contact_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMUserDeleteContactReq)) return false;
    CSMUserDeleteContactReq o = (CSMUserDeleteContactReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(contact_uid, o.contact_uid);
  }

  /**
   * The hash is cached in the inherited hashCode field, with zero meaning not yet computed; a
   * message whose real hash is zero is recomputed on every call.
   */
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (contact_uid != null ? contact_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each set field is appended with a leading ", " and the first two characters are then replaced
   * by the prefix. For contact_uid 7 this gives CSMUserDeleteContactReq{contact_uid=7}; with null
   * the builder is empty and the result is CSMUserDeleteContactReq{}.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (contact_uid != null) builder.append(", contact_uid=").append(contact_uid);
    return builder.replace(0, 2, "CSMUserDeleteContactReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMUserDeleteContactReq extends ProtoAdapter<CSMUserDeleteContactReq> {
    public ProtoAdapter_CSMUserDeleteContactReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMUserDeleteContactReq.class);
    }

    @Override
    public int encodedSize(CSMUserDeleteContactReq value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.contact_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMUserDeleteContactReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.contact_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMUserDeleteContactReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop, and the token ties them together; nextTag
      // returns -1 once this message's fields are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact_uid(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire encoding and kept as an
          // unknown field, so encode writes it back out.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMUserDeleteContactReq redact(CSMUserDeleteContactReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CSMUserDeleteContactReq, Builder> {
    public Long contact_uid;

    public Builder() {
    }

    public Builder contact_uid(Long contact_uid) {
      this.contact_uid = contact_uid;
      return this;
    }

    @Override
    public CSMUserDeleteContactReq build() {
      return new CSMUserDeleteContactReq(contact_uid, super.buildUnknownFields());
    }
  }
}
