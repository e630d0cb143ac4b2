package com.ralsavex.yige.common.login.result;

import java.util.List;

/**
 * Posted when the login state changes: result 1 after a login, 3 after a logout.
 */
public class LoginEvent extends EventBase {
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<String> pendingIds;

    public List<String> getPendingIds() {
        return pendingIds;
    }

    public void setPendingIds(List<String> pendingIds) {
        this.pendingIds = pendingIds;
    }
}
