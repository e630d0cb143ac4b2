/*
 * Carries the option rows that ABTestMockDialog copies into its own list before adding a custom
 * row.
 */
package com.ralsavex.base.abtest;

import java.util.List;

public class MockOptionData {
    private List<MockOptionItem> itemList;

    public List<MockOptionItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<MockOptionItem> itemList) {
        this.itemList = itemList;
    }
}
