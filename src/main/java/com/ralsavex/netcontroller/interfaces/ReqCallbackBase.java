package com.ralsavex.netcontroller.interfaces;

/**
 * Empty generic base; LogicInterceptor extends it parameterized with LogicRequestChain.
 */
public abstract class ReqCallbackBase<T> {
}
