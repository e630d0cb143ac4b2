/*
 * Maps the seller, buyer and unknown user kinds to the wire numbers 0, 1 and 2 and back for Wire.
 * Decoding is routed through fromValue.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EZZUserType implements WireEnum {
  /**
   * 卖家
   */
  ZZ_USER_SELLER(0),

  /**
   * 买家
   */
  ZZ_USER_BUYER(1),

  /**
   * unknown type
   */
  ZZ_USER_UNKNOWN(2);

  public static final ProtoAdapter<EZZUserType> ADAPTER = new ProtoAdapter_EZZUserType();

  private final int value;

  EZZUserType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EZZUserType fromValue(int value) {
    // Numbering starts at 0 here, so 0 yields ZZ_USER_SELLER rather than null. ZZ_USER_UNKNOWN is
    // a real constant for 2, while 3 or -1 still return null.
    switch (value) {
      case 0: return ZZ_USER_SELLER;
      case 1: return ZZ_USER_BUYER;
      case 2: return ZZ_USER_UNKNOWN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Hands each number read by the library to the static lookup, including 0, which this enum maps
   * to a constant.
   */
  private static final class ProtoAdapter_EZZUserType extends EnumAdapter<EZZUserType> {
    ProtoAdapter_EZZUserType() {
      super(EZZUserType.class);
    }

    @Override
    protected EZZUserType fromValue(int value) {
      return EZZUserType.fromValue(value);
    }
  }
}
