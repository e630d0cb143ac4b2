/*
 * Describes one evaluation label by id, three attribute codes, content and a count, plus type,
 * text and num. It can move by Parcel, Java serialization or clone(). Only labelId, the three
 * attributes, content and count are written to a Parcel; type, text and num are set through their
 * own setters.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 评价标签
 */
@Keep
public class EvaluateLabel implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = 7657220617504168913L;

    long labelId; // 标签id
    int sexAttribute; // 性别属性
    int propertyAttribute; // 评价属性：0.正面
    int identityAttribute; // 身份属性
    String content; // 评论内容
    int count;
    int type;
    String text;
    int num;

    /**
     * Content starts as an empty string, so a newly built label returns "" rather than null from
     * getContent(). A label read from a Parcel takes whatever string was written.
     */
    public EvaluateLabel() {
        content = "";
    }



    /**
     * Positive means propertyAttribute is 0, which is also the int default, so a label whose
     * attribute was never set counts as positive.
     */
    public boolean isPositive() {
        return propertyAttribute == 0;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getSexAttribute() {
        return sexAttribute;
    }

    public void setSexAttribute(int sexAttribute) {
        this.sexAttribute = sexAttribute;
    }

    public int getPropertyAttribute() {
        return propertyAttribute;
    }

    public void setPropertyAttribute(int propertyAttribute) {
        this.propertyAttribute = propertyAttribute;
    }

    public int getIdentityAttribute() {
        return identityAttribute;
    }

    public void setIdentityAttribute(int identityAttribute) {
        this.identityAttribute = identityAttribute;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order labelId, sexAttribute, propertyAttribute, identityAttribute,
        // content, count. The Parcel constructor below reads the same six values in the same
        // order.
        dest.writeLong(this.labelId);
        dest.writeInt(this.sexAttribute);
        dest.writeInt(this.propertyAttribute);
        dest.writeInt(this.identityAttribute);
        dest.writeString(this.content);
        dest.writeInt(this.count);
    }

    /**
     * Reads must mirror writeToParcel; adding a parceled field means appending it to both at the
     * same position.
     */
    public EvaluateLabel(Parcel in) {
        this.labelId = in.readLong();
        this.sexAttribute = in.readInt();
        this.propertyAttribute = in.readInt();
        this.identityAttribute = in.readInt();
        this.content = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<EvaluateLabel> CREATOR = new Parcelable.Creator<EvaluateLabel>() {
        @Override
        public EvaluateLabel createFromParcel(Parcel source) {
            return new EvaluateLabel(source);
        }

        @Override
        public EvaluateLabel[] newArray(int size) {
            return new EvaluateLabel[size];
        }
    };

    /**
     * Protected here, so only code in the package or in subclasses can call it. The copy is
     * shallow, and the fallback returns a fresh label whose content is "".
     */
    @Override
    protected Object clone() {
        EvaluateLabel label;
        try {
            label = (EvaluateLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            label = new EvaluateLabel();
        }
        return label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
