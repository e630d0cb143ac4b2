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

    /**
     * Unless cancelled, runs onFinish and then executes the next stage, so this stage's work
     * always comes before the rest of the chain.
     */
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

    /**
     * Links request as the next stage and makes this its result listener. Returns request so
     * stages can be chained one after another.
     */
    public <G> ChainedRequest<K, G> chainTo(ChainedRequest<K, G> request) {
        this.nextRequest = request;
        this.nextRequest.setResultListener(this);
        return request;
    }

    /**
     * Inserts request between this and the current next stage: A->B becomes A->request->B.
     */
    public void chainAfter(ChainedRequest<K, K> request) {
        if (request == null) {
            return;
        }
        request.chainTo(nextRequest);
        this.chainTo(request);
    }

    private ChainedRequest<T, K> setResultListener(ReqResultListener<T> resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Results and errors from a cancelled stage are dropped and never reach the listener.
     */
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
