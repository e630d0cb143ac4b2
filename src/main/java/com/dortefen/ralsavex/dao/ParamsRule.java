/*
 * Holds the rules for one category: the raw JSON text in paramRules, a relation string and a
 * ruleType from the RULE_* constants. getParamRulesList turns the JSON array into a list of string
 * maps on first use and keeps it in the final rules list, which setRuleList can also append to.
 * Only the four plain fields are parceled; the receiving side rebuilds the parsed list from
 * paramRules when it is first requested.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品类规则
 */
public class ParamsRule implements Parcelable {

    private String cateId;
    //品类规则
    private String paramRules;
    private String relation;

    //品类/参数规则类型，1：有序排列的品类规则 2：不排序的品类规则
    public static final int RULE_UNKNOWN = 0;
    public static final int RULE_SEQUENCE = 1;
    public static final int RULE_DISORDER = 2;
    private int ruleType;

    /**
     * Cache shared by getParamRulesList and setRuleList; being final, it is only appended to and
     * never replaced.
     */
    private final List<Map<String, String>> rules = new ArrayList<>();

    public ParamsRule() {
    }
    public ParamsRule(String cateId, String paramRules, int ruleType,String relation) {
        this.cateId = cateId;
        this.paramRules = paramRules;
        this.ruleType = ruleType;
        this.relation = relation;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getParamRules() {
        return paramRules;
    }

    public void setParamRules(String paramRules) {
        this.paramRules = paramRules;
    }

    public List<Map<String, String>> getParamRulesList() {
        // Parses only while the cache is empty and the text is neither empty nor "[]". For example
        // "[{\"k\":\"v\"}]" yields one map holding k to v. Once the cache holds anything, later
        // text set through setParamRules is not parsed.
        if (rules.size() <= 0 && !TextUtils.isEmpty(paramRules) && !"[]".equals(paramRules)) {
            try {
                Gson gson = new Gson();
                List<Map<String, String>> rulesTemp = gson.fromJson(paramRules, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (rulesTemp != null && rulesTemp.size() > 0) {
                    this.rules.addAll(rulesTemp);
                }
            } catch (Exception e) {
                // On a parse failure the empty cache is returned, and because it stays empty the
                // next call tries again.
                e.printStackTrace();
            }
        }
        // Returns the internal list itself, so a caller's edits change this object's cache.
        return rules;
    }

    public void setRuleList(List<Map<String, String>> rules) {
        // Appends rather than replaces, and ignores a null or empty argument. Anything appended
        // keeps getParamRulesList from parsing paramRules.
        if (rules != null && rules.size() > 0) {
            this.rules.addAll(rules);
        }
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor: cateId, paramRules, relation,
        // ruleType.
        dest.writeString(this.cateId);
        dest.writeString(this.paramRules);
        dest.writeString(this.relation);
        dest.writeInt(this.ruleType);
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public static final Creator<ParamsRule> CREATOR = new Creator<ParamsRule>() {
        @Override
        public ParamsRule createFromParcel(Parcel source) {
            return new ParamsRule(source);
        }

        @Override
        public ParamsRule[] newArray(int size) {
            return new ParamsRule[size];
        }
    };

    protected ParamsRule(Parcel in) {
        this.cateId = in.readString();
        this.paramRules = in.readString();
        this.relation = in.readString();
        this.ruleType = in.readInt();
    }
}
