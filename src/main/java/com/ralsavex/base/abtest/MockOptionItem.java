package com.ralsavex.base.abtest;

/**
 * One option row of ABTestMockDialog: type 1 a fixed value, type 2 the custom input row.
 */
public class MockOptionItem {
    /**
     * Any int is stored; nothing here checks that the type is 1 or 2.
     */
    private int type;
    private String value;
    /**
     * Stored per item. Selecting one item does not clear the others; the caller must do that.
     */
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
