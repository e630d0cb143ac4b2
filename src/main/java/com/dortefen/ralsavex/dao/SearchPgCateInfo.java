/*
 * A mutable bean for one category node: either built empty and filled through the setters, or
 * filled at once through the seven-argument constructor.
 */
package com.dortefen.ralsavex.dao;

/**
 * A category node of the search page (SEARCH_PG_CATE_INFO): its parent, the raw JSON, the value it
 * selects, its name, command and number of children.
 */
public class SearchPgCateInfo {

    private String id;
    private String parentId;
    private String pgCateJson;
    private String valueId;
    private String name;
    private String cmd;
    /**
     * A primitive count, so a node built with the empty constructor reports 0 children.
     */
    private int childCount;

    public SearchPgCateInfo() {
    }

    /**
     * Arguments follow the field order, and six of the seven are strings, so swapping two of them
     * still compiles while storing the values in the wrong fields.
     */
    public SearchPgCateInfo(String id, String parentId, String pgCateJson, String valueId, String name, String cmd, int childCount) {
        this.id = id;
        this.parentId = parentId;
        this.pgCateJson = pgCateJson;
        this.valueId = valueId;
        this.name = name;
        this.cmd = cmd;
        this.childCount = childCount;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getPgCateJson() { return pgCateJson; }
    public void setPgCateJson(String pgCateJson) { this.pgCateJson = pgCateJson; }
    public String getValueId() { return valueId; }
    public void setValueId(String valueId) { this.valueId = valueId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public int getChildCount() { return childCount; }
    public void setChildCount(int childCount) { this.childCount = childCount; }
}
