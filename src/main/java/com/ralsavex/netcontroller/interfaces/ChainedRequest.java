/*
 * One stage of a linked request pipeline: execute runs this stage's onFinish hook and then the
 * next stage's execute, so work starts at the head and moves toward the tail. Results travel the
 * other way, because chainTo makes each stage the result listener of the one after it, and
 * deliverResult or deliverError calls the predecessor's handleData or handleError. Cancelling a
 * stage cancels each later stage through onCancel, and a cancelled stage neither executes nor
 * delivers.
 */
package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.error.ReqError;

public abstract class ChainedRequest<T, K> extends Binder2 implements ReqResultListener<K> {
    private boolean finished = false;
    private ChainedRequest<K, ?> nextRequest;
    private ReqResultListener<T> resultListener;

    public ChainedRequest() {
    }

    /**
     * 用于清除子级请求
     */
    @Override
    protected void onCancel() {
        if (nextRequest != null) {
            nextRequest.cancel();
        }
    }

    /**
     * 执行下一个请求
     */
    private void executeNext() {
        if (nextRequest != null) {
            nextRequest.execute();
        }
    }

    public synchronized void execute() {
        if(isCancelled()){
            return ;
        }
        if(!finished){
            onFinish();
        }
        executeNext();
    }

    protected void onFinish() {
    }

    public <G> ChainedRequest<K, G> chainTo(ChainedRequest<K, G> request) {
        this.nextRequest = request;
        if (request != null) {
            request.setResultListener(this);
        }
        return request;
    }

    /**
     * Inserts request between this stage and its current successor: with A→C, A.chainAfter(B)
     * first links B→C and then A→B, giving A→B→C; the reverse order would lose C.
     */
    public void chainAfter(ChainedRequest<K, K> request) {
        if (request == null) {
            return;
        }
        request.chainTo(nextRequest);
        this.chainTo(request);
    }

    /**
     * Caller name of {@link #chainAfter}: adds a stage right after this one.
     */
    public void addChain(ChainedRequest request) {
        chainAfter(request);
    }

    /**
     * Results and errors from the next stage arrive here. Stages written with onNext/onError
     * override those; by default a stage passes both on unchanged.
     */
    @Override
    public void handleData(K data) {
        onNext(data);
    }

    @Override
    public void handleError(ReqError error) {
        onError(error);
    }

    /**
     * The cast to T is unchecked, so a stage whose T and K differ must override this to convert
     * the data.
     */
    public void onNext(K data) {
        deliverResult((T) data);
    }

    public void onError(ReqError error) {
        deliverError(error);
    }

    private ChainedRequest<T, K> setResultListener(ReqResultListener<T> resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    protected void deliverResult(T data) {
        if (isCancelled()) {
            return;
        }
        if (resultListener != null) {
            resultListener.handleData(data);
        }
    }

    protected void deliverError(ReqError error) {
        if (isCancelled()) {
            return;
        }
        if (resultListener != null) {
            resultListener.handleError(error);
        }
    }
}
