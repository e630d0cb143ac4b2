package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One A/B test: its key (lower case), registered default, description, candidate values, the
 * value the server returned and the mock value used in debug.
 */
@Keep
public class ABTestItem implements Serializable {
    public String key;
    public String defaultValue;
    public String desc;
    public List<String> candidate;
    public String value;
    /**
     * Kept apart from value, so setting or clearing the mock never touches the server's value.
     */
    public String mockValue;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCandidate(List<String> candidate) {
        this.candidate = candidate;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMockValue() {
        return mockValue;
    }

    public void setMockValue(String mockValue) {
        this.mockValue = mockValue;
    }
}
