/*
 * Creates a LabInfoLayoutBuilder bound to the given label layout, with its limit starting at
 * eight.
 */
package com.ralsavex.uilib.labinfo;

/**
 * Describe: 标签创建工厂实现类
 */
public class LabInfoBuilderFactory {

    public static LabInfoLayoutBuilder newBuilder(ZZLabelsNormalLayout layout){
        return new LabInfoLayoutBuilder(layout);
    }

}
