package com.dortefen.upload.core;

/**
 * 远程文件名生成器
 */
public interface NameGenerator {

    /**
     * 生成目标文件名
     */
    String generateName(UploadFile file);

    /**
     * 进行md5 hash
     */
    String md5Hash(String s);

}
