/*
 * Carries either a parsed value or the exception that replaced it; isSuccess checks only error, so
 * a success holding null still counts as success.
 */
package com.dortefen.lego.network;

public class Result<T> {
    public T result;
    public Exception error;

    private Result(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static Result error(Exception e) {
        return new Result(null, e);
    }

    public static <T> Result success(T result) {
        return new Result<>(result, null);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
