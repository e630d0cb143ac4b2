/*
 * Holds a protobuf response made of a repeated list of contact entries, each read and written by
 * CZZContactInfo.ADAPTER, and converts it to and from wire bytes with the Wire library. The
 * constructor freezes the list, newBuilder hands back a mutable copy, and build freezes it again.
 * Decoding appends each tag-1 entry in arrival order and keeps other tags as unknown fields.
 * Redaction also passes through every nested entry.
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
import java.util.List;

import okio.ByteString;

public final class CZZUserIncrementContactsResp extends Message<CZZUserIncrementContactsResp, CZZUserIncrementContactsResp.Builder> {
  public static final ProtoAdapter<CZZUserIncrementContactsResp> ADAPTER = new ProtoAdapter_CZZUserIncrementContactsResp();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CZZContactInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZContactInfo> contact_infos;

  public CZZUserIncrementContactsResp(List<CZZContactInfo> contact_infos) {
    this(contact_infos, ByteString.EMPTY);
  }

  public CZZUserIncrementContactsResp(List<CZZContactInfo> contact_infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Frozen into an immutable list, so the Builder's or caller's list can change afterward
    // without affecting this message.
    this.contact_infos = Internal.immutableCopyOf("contact_infos", contact_infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_infos = Internal.copyOf("contact_infos", contact_infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserIncrementContactsResp)) return false;
    CZZUserIncrementContactsResp o = (CZZUserIncrementContactsResp) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && contact_infos.equals(o.contact_infos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached in the inherited hashCode field, where 0 means not yet computed. The list hash
      // depends on the order of its entries.
      result = result * 37 + contact_infos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!contact_infos.isEmpty()) builder.append(", contact_infos=").append(contact_infos);
    // With no contacts nothing is appended, and the replace on the empty buffer yields
    // CZZUserIncrementContactsResp{}. Otherwise the replace swaps the leading ", " for the type
    // name.
    return builder.replace(0, 2, "CZZUserIncrementContactsResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserIncrementContactsResp, Builder> {
    public List<CZZContactInfo> contact_infos;

    public Builder() {
      contact_infos = Internal.newMutableList();
    }

    public Builder contact_infos(List<CZZContactInfo> contact_infos) {
      // Only null elements are checked here. The list itself is kept by reference until build
      // copies it.
      Internal.checkElementsNotNull(contact_infos);
      this.contact_infos = contact_infos;
      return this;
    }

    @Override
    public CZZUserIncrementContactsResp build() {
      return new CZZUserIncrementContactsResp(contact_infos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserIncrementContactsResp extends ProtoAdapter<CZZUserIncrementContactsResp> {
    public ProtoAdapter_CZZUserIncrementContactsResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserIncrementContactsResp.class);
    }

    @Override
    public int encodedSize(CZZUserIncrementContactsResp value) {
      // Each entry is written as its own tag-1 field. The size is therefore the sum of the
      // per-entry sizes plus the retained unknown bytes, matching exactly what encode writes.
      return CZZContactInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact_infos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserIncrementContactsResp value) throws IOException {
      CZZContactInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact_infos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserIncrementContactsResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // One contact is decoded per tag-1 occurrence and appended straight into the Builder's
          // list. This is why the Builder constructor starts with an empty mutable list.
          case 1: builder.contact_infos.add(CZZContactInfo.ADAPTER.decode(reader)); break;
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
    public CZZUserIncrementContactsResp redact(CZZUserIncrementContactsResp value) {
      Builder builder = value.newBuilder();
      // Each contact is replaced with its redacted form by the nested adapter before unknown
      // fields at this level are dropped.
      Internal.redactElements(builder.contact_infos, CZZContactInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
