/*
 * Holds the reply to a cloud-message request as an immutable Wire message whose only known field
 * is a repeated list of CSMCloudMsgInfo entries under tag 1. Each entry is sized, encoded, decoded
 * and redacted by calling CSMCloudMsgInfo.ADAPTER, so this adapter handles only the list and any
 * unknown fields. Decoding appends the entries into a mutable builder list one per tag occurrence,
 * and build freezes them into an immutable copy.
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

public final class CSMGetCloudMsgResp extends AndroidMessage<CSMGetCloudMsgResp, CSMGetCloudMsgResp.Builder> {
  /**
   * The superclass constructor and CREATOR need this adapter, so it has to be initialised first.
   */
  public static final ProtoAdapter<CSMGetCloudMsgResp> ADAPTER = new ProtoAdapter_CSMGetCloudMsgResp();

  public static final Parcelable.Creator<CSMGetCloudMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CSMCloudMsgInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CSMCloudMsgInfo> msg_data;

  public CSMGetCloudMsgResp(List<CSMCloudMsgInfo> msg_data) {
    this(msg_data, ByteString.EMPTY);
  }

  public CSMGetCloudMsgResp(List<CSMCloudMsgInfo> msg_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's list do not reach the message.
    this.msg_data = Internal.immutableCopyOf("msg_data", msg_data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_data = Internal.copyOf("msg_data", msg_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMGetCloudMsgResp)) return false;
    CSMGetCloudMsgResp o = (CSMGetCloudMsgResp) other;
    // Equality also compares unknown bytes, and each entry is compared with its own equals.
    return unknownFields().equals(o.unknownFields())
        && msg_data.equals(o.msg_data);
  }

  @Override
  public int hashCode() {
    // Caches the hash because the fields are final. A hash of exactly 0 is recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msg_data.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " is swapped for the class name, so an empty reply prints
    // "CSMGetCloudMsgResp{}".
    if (!msg_data.isEmpty()) builder.append(", msg_data=").append(msg_data);
    return builder.replace(0, 2, "CSMGetCloudMsgResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMGetCloudMsgResp, Builder> {
    public List<CSMCloudMsgInfo> msg_data;

    public Builder() {
      msg_data = Internal.newMutableList();
    }

    public Builder msg_data(List<CSMCloudMsgInfo> msg_data) {
      // The given list is kept as is and copied only when build runs.
      Internal.checkElementsNotNull(msg_data);
      this.msg_data = msg_data;
      return this;
    }

    @Override
    public CSMGetCloudMsgResp build() {
      return new CSMGetCloudMsgResp(msg_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMGetCloudMsgResp extends ProtoAdapter<CSMGetCloudMsgResp> {
    public ProtoAdapter_CSMGetCloudMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetCloudMsgResp.class);
    }

    @Override
    public int encodedSize(CSMGetCloudMsgResp value) {
      // Each entry is sized as a nested tagged message, and the result must match what encode
      // writes.
      return CSMCloudMsgInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetCloudMsgResp value) throws IOException {
      CSMCloudMsgInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.msg_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetCloudMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence decodes one nested entry and appends it, keeping wire order.
          case 1: builder.msg_data.add(CSMCloudMsgInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are kept raw, so re-encoding writes them back out.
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
    public CSMGetCloudMsgResp redact(CSMGetCloudMsgResp value) {
      Builder builder = value.newBuilder();
      // Redacts every entry with its own adapter, replacing each entry in the builder's list, and
      // then drops this message's unknown fields.
      Internal.redactElements(builder.msg_data, CSMCloudMsgInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
