package com.ralsavex.netcontroller.interfaces;

/**
 * Empty generic base; ZZInterceptor extends it parameterized with ZZRequestChain.
 */
public abstract class ReqCallbackBase<T> {
}
