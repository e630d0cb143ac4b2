/*
 * Names four login response codes by their numeric values and converts between them for Wire.
 * Unlike the small sequential numbers in the neighbouring enums, these codes are large and not
 * contiguous. getValue returns the full code, and fromValue matches each code exactly.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EZZConstPBUserLoginRespCodes implements WireEnum {
  /**
   * 非法COOKIE
   */
  PB_ZZ_USER_LOGIN_RESP_INVALID_COOKIE(401013),

  /**
   * 非法设备IP
   */
  PB_ZZ_USER_LOGIN_RESP_ILLEGAL_CLIENT_IP(401014),

  /**
   * 设备版本过旧
   */
  PB_ZZ_USER_LOGIN_RESP_CLIENT_VERSION_TOO_OLD(401016),

  PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR(401017);

  public static final ProtoAdapter<EZZConstPBUserLoginRespCodes> ADAPTER = new ProtoAdapter_EZZConstPBUserLoginRespCodes();

  /**
   * Holds the code itself, such as 401013. The constant's ordinal position has no relation to this
   * number.
   */
  private final int value;

  EZZConstPBUserLoginRespCodes(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EZZConstPBUserLoginRespCodes fromValue(int value) {
    // The lookup is exact: 401016 gives PB_ZZ_USER_LOGIN_RESP_CLIENT_VERSION_TOO_OLD, while
    // 401015, which lies between the listed codes, falls to the default and returns null.
    switch (value) {
      case 401013: return PB_ZZ_USER_LOGIN_RESP_INVALID_COOKIE;
      case 401014: return PB_ZZ_USER_LOGIN_RESP_ILLEGAL_CLIENT_IP;
      case 401016: return PB_ZZ_USER_LOGIN_RESP_CLIENT_VERSION_TOO_OLD;
      case 401017: return PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Routes each decoded integer through the exact-match switch above, so codes that are not listed
   * come back as null.
   */
  private static final class ProtoAdapter_EZZConstPBUserLoginRespCodes extends EnumAdapter<EZZConstPBUserLoginRespCodes> {
    ProtoAdapter_EZZConstPBUserLoginRespCodes() {
      super(EZZConstPBUserLoginRespCodes.class);
    }

    @Override
    protected EZZConstPBUserLoginRespCodes fromValue(int value) {
      return EZZConstPBUserLoginRespCodes.fromValue(value);
    }
  }
}
