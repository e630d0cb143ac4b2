/*
 * Static helpers for labels: a validity check on size and image URL, a prefix trim for LabInfo
 * lists, and an in-place de-duplication of name lists.
 */
package com.ralsavex.uilib.labinfo;

import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:标签工具类
 */
public class LabInfoUtils {

    /**
     * 判断标签是否有效
     */
    public static boolean isValidLabel(LabInfo labInfo){
        // A label is valid only when width and height are both positive and the URL is neither
        // blank nor the literal text null.
        return labInfo != null
                && labInfo.getWidth()!= null
                && labInfo.getWidth() >0
                && labInfo.getHeight() != null
                && labInfo.getHeight() >0
                && !AppUtils.getCommonHelper().isEmpty(labInfo.getLabelUrl(), true)
                && !"null".equals(labInfo.getLabelUrl());
    }

    /**
     * 判断是否含有值
     */
    static boolean hasLabInfos(List<LabInfo> labelInfos){
        return labelInfos != null && labelInfos.size() > 0;
    }

    /**
     * 限制集合的长度
     */
    public static List<LabInfo> limitLabInfos(List<LabInfo> labelInfos, int size){
        int len = AppUtils.getStringProvider().getSize(labelInfos);
        // When trimming, this returns a subList view rather than a copy; 10 items with size 8 give
        // items 0..7, and a negative size leaves the list whole.
        if(size >= 0 && len > 0 && len > size){
            return labelInfos.subList(0, size);
        }else{
            return labelInfos;
        }
    }

    /**
     * 去除重复的标签
     */
    public static void removeDuplicateLabels(List<String> labelInfos){
        if(AppUtils.getStringProvider().isEmpty(labelInfos)){
            return;
        }
        // Keeps the first occurrence of each name in its original order.
        List<String> newInfos = new ArrayList<>(labelInfos.size());
        for(String label : labelInfos){
            //不包含，加入
            if(!newInfos.contains(label)){
                newInfos.add(label);
            }
        }
        labelInfos.clear();
        labelInfos.addAll(newInfos);
    }
}
