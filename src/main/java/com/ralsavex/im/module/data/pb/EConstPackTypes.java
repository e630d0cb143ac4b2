/*
 * Maps the three packet kinds to the wire numbers 1 to 3 and back. The Wire adapter encodes a
 * constant through getValue and decodes a number through fromValue. The constructor numbers and
 * the switch cases must therefore stay in step.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EConstPackTypes implements WireEnum {
  PACK_TYPE_REQ(1),

  PACK_TYPE_RESP(2),

  PACK_TYPE_NOTIFY(3);

  public static final ProtoAdapter<EConstPackTypes> ADAPTER = new ProtoAdapter_EConstPackTypes();

  private final int value;

  EConstPackTypes(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EConstPackTypes fromValue(int value) {
    // Each case mirrors a constructor number. For example, 2 yields PACK_TYPE_RESP, while 0 or 4
    // reach the default and yield null.
    switch (value) {
      case 1: return PACK_TYPE_REQ;
      case 2: return PACK_TYPE_RESP;
      case 3: return PACK_TYPE_NOTIFY;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EConstPackTypes extends EnumAdapter<EConstPackTypes> {
    ProtoAdapter_EConstPackTypes() {
      super(EConstPackTypes.class);
    }

    @Override
    protected EConstPackTypes fromValue(int value) {
      return EConstPackTypes.fromValue(value);
    }
  }
}
