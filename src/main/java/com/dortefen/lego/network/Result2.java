package com.dortefen.lego.network;

/**
 * Success depends only on error being null, so a success may hold a null result.
 */
public class Result2<T> {
    public T result;
    public Exception error;

    private Result2(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static Result2 error(Exception e) {
        return new Result2(null, e);
    }

    public static <T> Result2 success(T result) {
        return new Result2<>(result, null);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
