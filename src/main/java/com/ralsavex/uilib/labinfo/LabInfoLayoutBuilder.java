/*
 * Fluent builder that collects label names, a width and a count limit. On show() it resolves the
 * names to valid LabInfo records through LabInfoManager, trims them to the limit and pushes them
 * into the layout before asking it to display.
 */
package com.ralsavex.uilib.labinfo;

import com.dortefen.ralsavex.dao.LabInfo;

import java.util.List;

/**
 * Describe: 标签创建
 */
public class LabInfoLayoutBuilder {
    private ZZLabelsNormalLayout layout;
    private List<String> labelNames;
    /**
     * Stays -1 and is passed to the layout unchanged when setMaxWidth is never called.
     */
    private int maxWidth = -1;
    private int limit;
    private boolean highlight;
    LabInfoLayoutBuilder(ZZLabelsNormalLayout layout) {
        this.layout = layout;
        setLimit(8);
    }

    /**
     * 设置标签名称列表
     */
    public LabInfoLayoutBuilder setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
        return this;
    }

    /**
     * 设置最大的显示宽度
     */
    public LabInfoLayoutBuilder setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * 设置最大的标签展示数量
     */
    public LabInfoLayoutBuilder setLimit(int limit) {
        // Clamps the limit to 0..8, so setLimit(12) stores 8 and setLimit(-3) stores 0.
        if (limit < 0) {
            this.limit = 0;
        } else if (limit >= 8) {
            this.limit = 8;
        } else {
            this.limit = limit;
        }
        return this;
    }

    /**
     * 显示标签
     */
    public void show(){
        if(this.layout != null){
            List<LabInfo> infos = LabInfoUtils.limitLabInfos(LabInfoManager.getInstance().getLabInfos(labelNames, true), limit);
            this.layout.rightAligned = highlight;
            this.layout.setLabInfos(infos);
            this.layout.setMaxWidth(maxWidth);
            this.layout.show();
        }
    }

}
