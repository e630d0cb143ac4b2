/*
 * Maps four push message kinds to the wire numbers 1 to 4 and back for Wire serialization. ADAPTER
 * writes each constant's getValue number. It reads a number back through the nested adapter, which
 * defers to the static fromValue lookup, so a new constant needs both a constructor number and a
 * matching case.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EConstPushMsgtype implements WireEnum {
  PUSH_SYS_MSG(1),

  PUSH_PERSONAL_MSG(2),

  PUSH_RESUME_MSG(3),

  PUSH_PAY_RESULT_MSG(4);

  public static final ProtoAdapter<EConstPushMsgtype> ADAPTER = new ProtoAdapter_EConstPushMsgtype();

  private final int value;

  EConstPushMsgtype(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EConstPushMsgtype fromValue(int value) {
    // For example, 4 returns PUSH_PAY_RESULT_MSG, and any number outside 1 to 4 returns null.
    switch (value) {
      case 1: return PUSH_SYS_MSG;
      case 2: return PUSH_PERSONAL_MSG;
      case 3: return PUSH_RESUME_MSG;
      case 4: return PUSH_PAY_RESULT_MSG;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EConstPushMsgtype extends EnumAdapter<EConstPushMsgtype> {
    ProtoAdapter_EConstPushMsgtype() {
      super(EConstPushMsgtype.class);
    }

    @Override
    protected EConstPushMsgtype fromValue(int value) {
      return EConstPushMsgtype.fromValue(value);
    }
  }
}
