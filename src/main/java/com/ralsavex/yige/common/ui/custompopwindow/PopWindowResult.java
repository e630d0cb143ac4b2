/*
 * Result passed to a PopWindowCallback: either a position set via ofPosition, or a selected-values
 * array set afterwards.
 */
package com.ralsavex.yige.common.ui.custompopwindow;

public class PopWindowResult {

    /**
     * EnvSwitchView fills this with two picker indices.
     */
    private Integer [] selectedValues;
    public int position;

    public static PopWindowResult ofPosition(int p) {
        PopWindowResult popupContent = new PopWindowResult();
        popupContent.position = p;
        return popupContent;
    }

    public int getPosition(){
        return  position;
    }

    public Integer [] getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(Integer [] selectedValues){
        this.selectedValues = selectedValues;
    }
}
