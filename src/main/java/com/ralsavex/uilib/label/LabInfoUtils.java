/*
 * Picks labels out of a list by their position field. A label that lacks data falls back to
 * LabInfoCache.queryLabInfo, and because that lookup returns null, such labels are dropped.
 * filterByPosition keeps every match. findLabelForPosition returns the first match that has both
 * width and height. isValid is the completeness test that filterByPosition uses.
 */
package com.ralsavex.uilib.label;

import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LabInfo管理类
 */
@Deprecated
public class LabInfoUtils {

    /**
     * 筛选出指定Position的的标签
     *
     * @param labInfos
     * @param position
     * @return
     */
    public static List<LabInfo> filterByPosition(List<LabInfo> labInfos, int position) {
        // A null input gives null, while a list with no matches gives an empty list.
        if (labInfos == null)
            return null;
        List<LabInfo> labInfos1 = new ArrayList<>();
        for (LabInfo labInfo : labInfos) {
            if(labInfo==null)continue;
            //如果重要信息不完整，那么重新查询标签信息
            if(!isValid(labInfo)){
                // The lookup returns null, so an incomplete label is skipped rather than kept.
                labInfo= LabInfoCache.getInstance().queryLabInfo(labInfo.getLabelId(),labInfo.getShowStyle());
            }
            if (labInfo != null && labInfo.getPosition()==(position)) {
                labInfos1.add(labInfo);
            }
        }
        return labInfos1;
    }
    /**
     * 获得指定位置的第一个宽高信息完整的标签
     */
    public static LabInfo findLabelForPosition(List<LabInfo> labInfos, int position) {
        if (labInfos == null)
            return null;
        for (LabInfo labInfo : labInfos) {
            if(labInfo==null)continue;
            //如果标签图片为空，那么重新查询标签信息
            LabInfo result;
            if(!AppUtils.getCommonHelper().isEmpty(labInfo.getLabelImage(),false)){
                result=labInfo;
            }else{
                result= LabInfoCache.getInstance().queryLabInfo(labInfo.getLabelId(),labInfo.getShowStyle());
            }
            // The position test reads the original labInfo, not result, so a fetched label is
            // matched by the input entry's position.
            if (result != null && result.getHeight()!=null && result.getWidth()!=null
                    &&labInfo.getPosition()==(position)) {
                //使用原始标签的position、content信息覆盖查询结果
                result.setPosition(position);
                result.setContent(labInfo.getContent());
                return result;
            }
        }
        return null;
    }

    /**
     * 判断标签的基本信息是否符合显示需要的标准
     * @param labInfo
     * @return
     */
    public static boolean isValid(LabInfo labInfo){
        if(labInfo!=null){
            // Width, height and image must all be non-null. A zero height still passes, so callers
            // guard their own divisions.
            return labInfo.getWidth()!=null&&labInfo.getHeight()!=null
                    &&labInfo.getLabelImage()!=null;
        }
        return false;
    }
}
