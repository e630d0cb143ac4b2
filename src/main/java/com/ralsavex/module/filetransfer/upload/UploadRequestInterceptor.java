package com.ralsavex.module.filetransfer.upload;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * 上传请求拦截器
 * **************************************
 * 获取远程文件大小，构建请求，创建请求标识以及解析远程文件url
 */
public interface UploadRequestInterceptor<T> {
    /**
     * 获取远程文件大小
     *
     * @param url 远程文件url
     * @param tag 请求标识
     * @return 远程文件大小 单位字节
     */
    long getRemoteSize(String url, T tag);

    /**
     * 构建请求
     *
     * @param requestBuilder 请求builder
     * @param fileChunkRequestBody 分块请求体
     * @param tag            请求标识
     * @param filePath       本地文件路径
     * @param startOffset    开始位置
     * @param endOffset      结束位置
     * @return 构建的请求体
     */
    Request.Builder buildRequest(Request.Builder requestBuilder, FileChunkRequestBody fileChunkRequestBody, T tag, String filePath, long startOffset, long endOffset);

    /**
     * 创建请求标识
     *
     * @param url 地址
     * @return 请求标识
     */
    T createTag(String url);

    /**
     * 解析远程服务器url，解析响应对象
     * @param responses 响应对象
     * @param tag 请求标识
     * @param localUrl 本地文件url
     * @return 远程服务器url
     */
    String resolveUrl(List<Response> responses, T tag, String localUrl);
}
