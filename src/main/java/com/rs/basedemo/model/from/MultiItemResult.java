/*
 * Wraps one payload of any type as a row for a multi-type list adapter: getItemType from
 * MultiItemEntity picks the row's layout, while parentType, a select flag, a tag and a lazily
 * created RSMap carry extra per-row state that setters can change in place.
 */
package com.rs.basedemo.model.from;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rs.basedemo.model.RSMap;

public class MultiItemResult<T> implements MultiItemEntity {
    private T data;
    private int itemType;
    private int parentType;
    private boolean isSelect;
    private RSMap store;
    private Object tag;

    public MultiItemResult(int itemType, int parentType, T data) {
        this.itemType = itemType;
        this.parentType = parentType;
        this.data = data;
    }

    /**
     * This constructor and the three-argument tag constructor leave parentType at 0, so only the
     * first constructor or setParentType gives it another value.
     */
    public MultiItemResult(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public MultiItemResult(int itemType, T data, Object tag) {
        this.itemType = itemType;
        this.data = data;
        this.tag = tag;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getParentType() {
        return parentType;
    }

    /**
     * The map is created on the first call and reused afterwards, so values put into it persist
     * for the life of this item. No setter replaces it.
     */
    public RSMap getStore() {
        if (store == null) {
            store = new RSMap();
        }
        return store;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
