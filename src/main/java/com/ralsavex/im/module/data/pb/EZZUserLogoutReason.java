/*
 * Lists three logout reasons with the wire numbers 1 to 3 and converts between constant and number
 * for Wire. getValue supplies the number when writing, and fromValue resolves it when reading.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EZZUserLogoutReason implements WireEnum {
  /**
   * Normal Logout
   */
  USER_LOGOUT_NORMAL(1),

  /**
   * 应用前后台切换之类的
   */
  USER_LOGOUT_BACKGROUND(2),

  USER_LOGOUT_RECONNECT(3);

  public static final ProtoAdapter<EZZUserLogoutReason> ADAPTER = new ProtoAdapter_EZZUserLogoutReason();

  private final int value;

  EZZUserLogoutReason(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EZZUserLogoutReason fromValue(int value) {
    // 2 returns USER_LOGOUT_BACKGROUND, while 0 and 4 both return null, so callers of fromValue
    // must handle a missing reason.
    switch (value) {
      case 1: return USER_LOGOUT_NORMAL;
      case 2: return USER_LOGOUT_BACKGROUND;
      case 3: return USER_LOGOUT_RECONNECT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Reading goes through this adapter, so its result matches the switch above for every number.
   */
  private static final class ProtoAdapter_EZZUserLogoutReason extends EnumAdapter<EZZUserLogoutReason> {
    ProtoAdapter_EZZUserLogoutReason() {
      super(EZZUserLogoutReason.class);
    }

    @Override
    protected EZZUserLogoutReason fromValue(int value) {
      return EZZUserLogoutReason.fromValue(value);
    }
  }
}
