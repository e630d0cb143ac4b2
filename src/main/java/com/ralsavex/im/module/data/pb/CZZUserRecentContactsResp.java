/*
 * Wraps the recent-contacts response as a list of CZZContactInfo entries under tag 1, together
 * with any unknown fields. Each entry is encoded and decoded by CZZContactInfo.ADAPTER, one nested
 * message per element, and the list keeps the order in which entries are read. As in the request,
 * the message keeps an immutable copy and builders work on mutable copies. Redaction is applied to
 * every entry as well as to this message's own unknown fields.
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

public final class CZZUserRecentContactsResp extends Message<CZZUserRecentContactsResp, CZZUserRecentContactsResp.Builder> {
  public static final ProtoAdapter<CZZUserRecentContactsResp> ADAPTER = new ProtoAdapter_CZZUserRecentContactsResp();

  private static final long serialVersionUID = 0L;

  /**
   * 消息会话信息
   */
  @WireField(
      tag = 1,
      adapter = "CZZContactInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZContactInfo> contact_infos;

  public CZZUserRecentContactsResp(List<CZZContactInfo> contact_infos) {
    this(contact_infos, ByteString.EMPTY);
  }

  public CZZUserRecentContactsResp(List<CZZContactInfo> contact_infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Makes an immutable copy, so a decoded or built response cannot be changed through its list,
    // and an empty response has an empty list rather than null.
    this.contact_infos = Internal.immutableCopyOf("contact_infos", contact_infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder add or remove contacts while the original response stays as
    // it was.
    builder.contact_infos = Internal.copyOf("contact_infos", contact_infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserRecentContactsResp)) return false;
    CZZUserRecentContactsResp o = (CZZUserRecentContactsResp) other;
    return unknownFields().equals(o.unknownFields())
        && contact_infos.equals(o.contact_infos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The list hash depends on the order of entries, so the same contacts in a different order
      // give a different hash and are not equal.
      result = result * 37 + contact_infos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!contact_infos.isEmpty()) builder.append(", contact_infos=").append(contact_infos);
    return builder.replace(0, 2, "CZZUserRecentContactsResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZUserRecentContactsResp extends ProtoAdapter<CZZUserRecentContactsResp> {
    public ProtoAdapter_CZZUserRecentContactsResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserRecentContactsResp.class);
    }

    @Override
    public int encodedSize(CZZUserRecentContactsResp value) {
      int size = 0;
      // Every contact is sized as its own tag-1 length-delimited entry; an empty list adds 0
      // bytes.
      size += CZZContactInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact_infos);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserRecentContactsResp value) throws IOException {
      CZZContactInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact_infos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserRecentContactsResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry is decoded as a whole nested CZZContactInfo and appended, so two
          // entries read give a list of size 2 in the order they were read.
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
    public CZZUserRecentContactsResp redact(CZZUserRecentContactsResp value) {
      Builder builder = value.newBuilder();
      // Every contact is replaced in place by CZZContactInfo's redacted form before the response's
      // own unknown fields are cleared.
      Internal.redactElements(builder.contact_infos, CZZContactInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZUserRecentContactsResp, Builder> {
    public List<CZZContactInfo> contact_infos;

    public Builder() {
      // Starts empty and mutable so that decode can append entries one at a time.
      contact_infos = Internal.newMutableList();
    }

    /**
     * 消息会话信息
     */
    public Builder contact_infos(List<CZZContactInfo> contact_infos) {
      // Null entries are rejected here; the list is stored by reference and only copied when
      // build() runs.
      Internal.checkElementsNotNull(contact_infos);
      this.contact_infos = contact_infos;
      return this;
    }

    @Override
    public CZZUserRecentContactsResp build() {
      return new CZZUserRecentContactsResp(contact_infos, super.buildUnknownFields());
    }
  }
}
