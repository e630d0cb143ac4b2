/*
 * Holds a response message whose only known field is a repeated list of contact records, and
 * converts it to and from protobuf bytes with Wire. Decoding appends each tag-1 record to the
 * Builder's list through the element type's ADAPTER. build() then hands that list to the
 * constructor, which stores an immutable copy. newBuilder() gives back a mutable copy, so edits
 * never reach a built message.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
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

/**
 * 分页获取联系人
 */
public final class CSMGetContactsResp extends AndroidMessage<CSMGetContactsResp, CSMGetContactsResp.Builder> {

  /**
   * Declared before CREATOR, which needs the adapter already initialised.
   */
  public static final ProtoAdapter<CSMGetContactsResp> ADAPTER = new ProtoAdapter_CSMGetContactsResp();

  public static final Parcelable.Creator<CSMGetContactsResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 联系人信息
   */
  @WireField(
      tag = 1,
      adapter = "CSMContactInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CSMContactInfo> contact_infos;

  public CSMGetContactsResp(List<CSMContactInfo> contact_infos) {
    this(contact_infos, ByteString.EMPTY);
  }

  public CSMGetContactsResp(List<CSMContactInfo> contact_infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The stored list is an immutable copy, so later changes to the caller's or builder's list do
    // not affect this message; a null list is rejected here.
    this.contact_infos = Internal.immutableCopyOf("contact_infos", contact_infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so the builder can add or remove records without touching this message's
    // immutable list.
    builder.contact_infos = Internal.copyOf("contact_infos", contact_infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMGetContactsResp)) return false;
    CSMGetContactsResp o = (CSMGetContactsResp) other;
    return unknownFields().equals(o.unknownFields())
        && contact_infos.equals(o.contact_infos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // No null check is needed because the constructor never leaves contact_infos null.
      result = result * 37 + contact_infos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving "CSMGetContactsResp{}".
    if (!contact_infos.isEmpty()) builder.append(", contact_infos=").append(contact_infos);
    return builder.replace(0, 2, "CSMGetContactsResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMGetContactsResp extends ProtoAdapter<CSMGetContactsResp> {
    public ProtoAdapter_CSMGetContactsResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetContactsResp.class);
    }

    @Override
    public int encodedSize(CSMGetContactsResp value) {
      // An empty list adds 0 bytes; each element is counted as its own tag-1 record with its
      // length prefix.
      return CSMContactInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact_infos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetContactsResp value) throws IOException {
      CSMContactInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact_infos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetContactsResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record is appended in wire order, so three such records decode to a
          // three-element list.
          case 1: builder.contact_infos.add(CSMContactInfo.ADAPTER.decode(reader)); break;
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
    public CSMGetContactsResp redact(CSMGetContactsResp value) {
      Builder builder = value.newBuilder();
      // Each contact is redacted by its own adapter before the unknown fields are dropped.
      Internal.redactElements(builder.contact_infos, CSMContactInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CSMGetContactsResp, Builder> {
    public List<CSMContactInfo> contact_infos;

    public Builder() {
      // Starts with an empty mutable list so decode can append without a null check.
      contact_infos = Internal.newMutableList();
    }

    /**
     * 联系人信息
     */
    public Builder contact_infos(List<CSMContactInfo> contact_infos) {
      // Rejects null elements up front; the list itself is stored by reference, so the caller's
      // later changes show up in the builder until build() copies it.
      Internal.checkElementsNotNull(contact_infos);
      this.contact_infos = contact_infos;
      return this;
    }

    @Override
    public CSMGetContactsResp build() {
      return new CSMGetContactsResp(contact_infos, super.buildUnknownFields());
    }
  }
}
