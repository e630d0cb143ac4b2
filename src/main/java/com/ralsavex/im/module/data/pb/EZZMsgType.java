/*
 * Maps normal, system and broadcast message types to the wire numbers 1 to 3 and back. Encoding
 * uses getValue, and decoding goes through the nested adapter to fromValue.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EZZMsgType implements WireEnum {
  ZZ_MSG_TYPE_NORMAL(1),

  /**
   * 系统消息
   */
  ZZ_MSG_TYPE_SYS(2),

  /**
   * 广播消息
   */
  ZZ_MSG_TYPE_BROCAST(3);

  public static final ProtoAdapter<EZZMsgType> ADAPTER = new ProtoAdapter_EZZMsgType();

  private final int value;

  EZZMsgType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EZZMsgType fromValue(int value) {
    // For example, 3 returns ZZ_MSG_TYPE_BROCAST, and any number outside 1 to 3 returns null.
    switch (value) {
      case 1: return ZZ_MSG_TYPE_NORMAL;
      case 2: return ZZ_MSG_TYPE_SYS;
      case 3: return ZZ_MSG_TYPE_BROCAST;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * The base adapter is given the enum class and calls back into this override for each number it
   * reads.
   */
  private static final class ProtoAdapter_EZZMsgType extends EnumAdapter<EZZMsgType> {
    ProtoAdapter_EZZMsgType() {
      super(EZZMsgType.class);
    }

    @Override
    protected EZZMsgType fromValue(int value) {
      return EZZMsgType.fromValue(value);
    }
  }
}
