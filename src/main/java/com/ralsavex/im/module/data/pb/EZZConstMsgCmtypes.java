/*
 * Holds one message command type, the input state, under wire number 1. It converts the constant
 * to and from that number through the Wire adapter, which hands decoding to fromValue.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EZZConstMsgCmtypes implements WireEnum {
  /**
   * 输入状态
   */
  MSG_ZZ_CM_TYPE_INPUT_STATE(1);

  public static final ProtoAdapter<EZZConstMsgCmtypes> ADAPTER = new ProtoAdapter_EZZConstMsgCmtypes();

  private final int value;

  EZZConstMsgCmtypes(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EZZConstMsgCmtypes fromValue(int value) {
    // 1 returns MSG_ZZ_CM_TYPE_INPUT_STATE, and every other number, including 0, returns null.
    switch (value) {
      case 1: return MSG_ZZ_CM_TYPE_INPUT_STATE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Lets the library's enum decoding reuse the static lookup instead of keeping a second table.
   */
  private static final class ProtoAdapter_EZZConstMsgCmtypes extends EnumAdapter<EZZConstMsgCmtypes> {
    ProtoAdapter_EZZConstMsgCmtypes() {
      super(EZZConstMsgCmtypes.class);
    }

    @Override
    protected EZZConstMsgCmtypes fromValue(int value) {
      return EZZConstMsgCmtypes.fromValue(value);
    }
  }
}
