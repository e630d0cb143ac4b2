/*
 * Lists the numeric result codes a response can carry and maps them to and from their wire
 * numbers. Each constant stores its number in value, getValue() returns it, and fromValue performs
 * the reverse lookup through an explicit switch. ADAPTER uses that lookup when decoding, so a code
 * reaches Java as a constant only if it has a case there.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 响应Code，用来服务器返回状态
 * 2xxxxx代表请求正常处理
 * 4xxxxx代表客户端异常用户需要处理
 * 5xxxxx代表服务的异常，用户应以弹框等形式提示用户服务器异常，请稍后重试
 */
public enum EConstPBRespCodes implements WireEnum {
  //200000 ~ 299999 代表正常处理

  /**
   * 成功
   */
  PB_RESP_SUCCESS(200000),

  //500000 ~ 599999代表服务端错误

  /**
   * 通用的服务错误
   */
  PB_RESP_SERVER_ERROR(500000),

  /**
   * drp的错误
   */
  PB_RESP_SERVER_DAS_ERRROR(500100),

  /**
   * Codes 500101 to 500103 fill out the 5001xx block opened by 500100, the same pattern as the
   * 5002xx to 5004xx blocks below; each new code also needs a case in fromValue.
   */
  PB_RESP_SERVER_DAS_TIMEOUT(500101),

  PB_RESP_SERVER_DAS_CREATE_ANONYMSESSION(500102),

  PB_RESP_SERVER_DAS_CHECK_ANONYMSESSION(500103),

  /**
   * UMC返回的错误，一般为登录态过期
   */
  PB_RESP_SERVER_UMC_ERROR(500200),

  PB_RESP_SERVER_UMC_TIMEOUT(500201),

  /**
   * antispam返回的错误
   */
  PB_RESP_SERVER_ANTISPAM_ERROR(500300),

  PB_RESP_SERVER_ANTISPAM_TIMEOUT(500301),

  /**
   * 内部路由请求RPC失败
   */
  PB_RESP_SERVER_ROUTER_ERROR(500400),

  PB_RESP_SERVER_ROUTER_TIMEOUT(500401),

  /**
   * 通信网关返回给业务服务器的错误
   */
  PB_RESP_SERVER_CPC_ERROR(500500),

  //400000 ~ 499999代表客户端的请求错误

  /**
   * 通用的客户端异常
   */
  PB_RESP_CLIENT_ERROR(400000),

  /**
   * 该操作没有权限
   */
  PB_RESP_CLIENT_OP_NOT_PERMIT(400001),

  /**
   * 客户端传递的请求数据不足
   */
  PB_RESP_CLIENT_LACK_PARAM(400002),

  /**
   * 需要输入验证码
   */
  PB_RESP_CLIENT_NEED_VCODE(400003),

  /**
   * 验证码错误
   */
  PB_RESP_CLIENT_VCODE_WRONG(400004),

  /**
   * 请求被服务器拦截
   */
  PB_RESP_CLIENT_REQ_FORBID(400005),

  /**
   * 用户被拉黑，需要本人申诉处理
   */
  PB_RESP_CLIENT_BLOCKED(400006),

  /**
   * 不是发送给客户端的状态，由服务应答给用户短信验证码
   */
  PB_RESP_SMS_CODE(400007),

  /**
   * 此请求需要登陆态,但是用户无登陆态
   */
  PB_RESP_CLIENT_NOT_LOGIN(400009);

  /**
   * Defined after the constants because Java requires enum constants to come first; decoding
   * relies on fromValue rather than on the order of declaration.
   */
  public static final ProtoAdapter<EConstPBRespCodes> ADAPTER = new ProtoAdapter_EConstPBRespCodes();

  /**
   * The number on the wire; ordinal() follows declaration order and does not match it, so
   * getValue() must be used.
   */
  private final int value;

  EConstPBRespCodes(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EConstPBRespCodes fromValue(int value) {
    // The lookup is by exact number, not by range: 400009 maps to PB_RESP_CLIENT_NOT_LOGIN, but
    // 400008 lies inside the client range and still returns null.
    switch (value) {
      case 200000: return PB_RESP_SUCCESS;
      case 500000: return PB_RESP_SERVER_ERROR;
      case 500100: return PB_RESP_SERVER_DAS_ERRROR;
      case 500101: return PB_RESP_SERVER_DAS_TIMEOUT;
      case 500102: return PB_RESP_SERVER_DAS_CREATE_ANONYMSESSION;
      case 500103: return PB_RESP_SERVER_DAS_CHECK_ANONYMSESSION;
      case 500200: return PB_RESP_SERVER_UMC_ERROR;
      case 500201: return PB_RESP_SERVER_UMC_TIMEOUT;
      case 500300: return PB_RESP_SERVER_ANTISPAM_ERROR;
      case 500301: return PB_RESP_SERVER_ANTISPAM_TIMEOUT;
      case 500400: return PB_RESP_SERVER_ROUTER_ERROR;
      case 500401: return PB_RESP_SERVER_ROUTER_TIMEOUT;
      case 500500: return PB_RESP_SERVER_CPC_ERROR;
      case 400000: return PB_RESP_CLIENT_ERROR;
      case 400001: return PB_RESP_CLIENT_OP_NOT_PERMIT;
      case 400002: return PB_RESP_CLIENT_LACK_PARAM;
      case 400003: return PB_RESP_CLIENT_NEED_VCODE;
      case 400004: return PB_RESP_CLIENT_VCODE_WRONG;
      case 400005: return PB_RESP_CLIENT_REQ_FORBID;
      case 400006: return PB_RESP_CLIENT_BLOCKED;
      case 400007: return PB_RESP_SMS_CODE;
      case 400009: return PB_RESP_CLIENT_NOT_LOGIN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EConstPBRespCodes extends EnumAdapter<EConstPBRespCodes> {
    ProtoAdapter_EConstPBRespCodes() {
      super(EConstPBRespCodes.class);
    }

    @Override
    protected EConstPBRespCodes fromValue(int value) {
      // The adapter uses the same switch as the public lookup, so any number without a case
      // decodes to no constant.
      return EConstPBRespCodes.fromValue(value);
    }
  }
}
