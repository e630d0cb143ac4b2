/*
 * Holds the single kick-out reason, wire number 1, and converts it to and from that number for
 * Wire. The adapter decodes by calling fromValue, so every number other than 1 decodes to null.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EUserKickoutNotifyReason implements WireEnum {
  USER_KICKOUT_NOTIFY_RE_LOGIN(1);

  public static final ProtoAdapter<EUserKickoutNotifyReason> ADAPTER = new ProtoAdapter_EUserKickoutNotifyReason();

  private final int value;

  EUserKickoutNotifyReason(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EUserKickoutNotifyReason fromValue(int value) {
    // Only 1 maps to USER_KICKOUT_NOTIFY_RE_LOGIN; for example, 2 or 0 returns null.
    switch (value) {
      case 1: return USER_KICKOUT_NOTIFY_RE_LOGIN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * The base adapter receives the enum class and calls this override for each number it reads.
   */
  private static final class ProtoAdapter_EUserKickoutNotifyReason extends EnumAdapter<EUserKickoutNotifyReason> {
    ProtoAdapter_EUserKickoutNotifyReason() {
      super(EUserKickoutNotifyReason.class);
    }

    @Override
    protected EUserKickoutNotifyReason fromValue(int value) {
      return EUserKickoutNotifyReason.fromValue(value);
    }
  }
}
