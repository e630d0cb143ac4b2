/*
 * Models search filter groups as nested lists: the outer object owns a list of groups, and each
 * group owns a list of filters. The toString methods chain, so printing the outer object prints
 * every group header followed by that group's filters, one line each.
 */
package com.dortefen;

import java.util.ArrayList;

/**
 * 搜索筛选参数组信息
 */
public class GroupInfos {

    public static class FilterInfo{
        public int filterId;            // 筛选条件
        public String filterName;       //  需要显示的名字
        public String filterDescription;//预留字段

        @Override
        public String toString() {
            return "filterId:"+filterId+" filterName:"+filterName;
        }
    }

    public static class GroupInfo{

        public int groupId;                                     // 参数组ID
        public String groupName;                                //组名
        public ArrayList<FilterInfo> filterInfoArray;

        @Override
        public String toString() {
            String s = "groupId:"+groupId+"groupName:"+groupName+"\n";
            // A group whose filter list is null prints only its header line.
            if(filterInfoArray==null){
                return s;
            }
            for(int i=0;i<filterInfoArray.size();i++){
                s+=filterInfoArray.get(i).toString()+"\n";
            }
            return s;
        }

    }

    public ArrayList<GroupInfo> groupInfoArray;//参数组数组

    @Override
    public String toString() {
        // A null group list returns null rather than an empty string, while an empty list returns
        // "". Each group string already ends in a newline, so the extra newline leaves a blank
        // line between groups.
        String s = null;
        if(groupInfoArray==null){
            return s;
        }
        s = "";
        for(int i=0;i<groupInfoArray.size();i++){
            s+=groupInfoArray.get(i).toString()+"\n";
        }
        return s;
    }
}
