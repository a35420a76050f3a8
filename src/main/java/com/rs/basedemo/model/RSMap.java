/*
 * Represents a JSON object as an ordered map with string keys that can also act as an expandable,
 * multi-type list item. create parses JSON text through Gsoner into an RSMap. with returns a
 * cached Build that reads values by dotted path and converts them to strings, numbers, booleans,
 * maps or lists, falling back to defaults when a value is absent or of another kind. children,
 * level and expanded hold the tree state read through the IExpandable methods.
 */
package com.rs.basedemo.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RSMap extends LinkedHashMap<String, Object> implements MultiItemEntity, IExpandable<RSMap> {

    /**
     * This is the default item type for every new RSMap, including maps from getMap. getList
     * raises it by one per level, e.g. 500 for a root and 501 for the maps listed under it.
     */
    public static final int ITEM_TYPE = 500;
    private int itemType = ITEM_TYPE;
    public List<RSMap> children = new ArrayList<>(2);
    public int level = 1;
    private boolean expanded;

    public RSMap() {
    }

    /**
     * @param capacity the initial capacity.
     */
    public RSMap(int capacity) {
        super(capacity);
    }

    /**
     * @param map the mappings to add.
     */
    public RSMap(Map<? extends String, ?> map) {
        super(map);
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public List<RSMap> getSubItems() {
        // The list is recreated when setChildren was given null, so getSubItems never returns
        // null.
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public RSMap putWith(String key, Object value) {
        put(key, value);
        return this;
    }

    public void setChildren(List<RSMap> children) {
        this.children = children;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The Build is created once and reused. Because it keeps a reference to this map and not a
     * copy, later puts are visible through it.
     */
    public Build with() {
        if (build == null) {
            build = new Build(this);
        }
        return build;
    }

    /**
     * Lets a caller compute a value from the same Build, e.g. deciding visibility from getBoolean
     * inside a lambda.
     */
    public interface Condition<T> {
        T option(Build rsMap);
    }

    private Build build;

    public static class Build {

        private Map<String, Object> target;

        public Build(Map<String, Object> target) {
            this.target = target;
        }

        /**
         * Resolves a dotted key path such as "bar.abs" through nested maps.
         */
        private Object getObject(String name) {
            // Every segment except the last must resolve to a nested Map. For "a.b.c" the code
            // looks up "a", then "b" inside it, and returns that map's "c". A non-map segment ends
            // the walk with null, and a key that itself contains a dot cannot be reached.
            String[] splits = name.split("\\.");
            int lastIndex = splits.length - 1;
            Map<String, Object> hit = this.target;
            for (int i = 0; i < splits.length; i++) {
                String k = splits[i];
                if (i == lastIndex) {
                    return hit.get(k);
                }
                hit = getNestedMap(hit, k);
                if (hit == null) {
                    break;
                }
            }
            return null;
        }

        public Build setGone(View view, Condition<Boolean> condition) {
            boolean option = condition.option(this);
            // A false condition removes the view from layout with GONE, unlike setVisible, which
            // keeps the view's space with INVISIBLE.
            view.setVisibility(option ? View.VISIBLE : View.GONE);
            return this;
        }

        public Build setText(TextView view, String key) {
            String text = getString(key);
            view.setText(text);
            return this;
        }

        public Build setTextColor(TextView view, Condition<Integer> condition) {
            int option = condition.option(this);
            view.setTextColor(option);
            return this;
        }

        public Build setVisible(View view, Condition<Boolean> condition) {
            boolean option = condition.option(this);
            view.setVisibility(option ? View.VISIBLE : View.INVISIBLE);
            return this;
        }

        public String getString(String key) {
            return getString(key, "");
        }

        public String getString(String key, String def) {
            Object object = getObject(key);
            // Null values and values with empty text both yield def. Other values use toString, so
            // a Double 5 reads as "5.0".
            return object != null && !TextUtils.isEmpty(object.toString()) ? object.toString() : def;
        }

        public int getInt(String key) {
            return getInt(key, 0);
        }

        public int getInt(String key, int def) {
            Object object = getObject(key);
            if (object != null) {
                // Double values are truncated toward zero by intValue, e.g. 3.9 gives 3 and -2.7
                // gives -2.
                if (object instanceof Double) {
                    return ((Double) object).intValue();
                } else {
                    String value = object.toString();
                    // isDigitsOnly rejects signs and decimal points, so "-5" or "7.0" returns def,
                    // and so does an all-digit string beyond the int range.
                    if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
                        try {
                            return Integer.parseInt(value);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            return def;
        }

        public long getLong(String key) {
            return getLong(key, 0);
        }

        public long getLong(String key, long def) {
            Object object = getObject(key);
            if (object != null) {
                // Numbers, such as the Double the parser makes of a JSON number, are truncated
                // toward zero. Any other value must print as digits only within the long range.
                if (object instanceof Number) {
                    return ((Number) object).longValue();
                } else {
                    String value = object.toString();
                    if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
                        try {
                            return Long.parseLong(value);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            return def;
        }

        public double getDouble(String key) {
            return getDouble(key, 0);
        }

        public double getDouble(String key, double def) {
            Object object = getObject(key);
            // Only Double instances are accepted; a string such as "1.5" or an Integer yields def.
            return object != null && object instanceof Double
                    ? (double) object : def;
        }

        public boolean getBoolean(String key) {
            return getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean def) {
            Object object = getObject(key);
            if (object != null) {
                if (object instanceof Boolean) {
                    return (boolean) object;
                }
                String value = object.toString();
                // Text matching is exact, so "TRUE" or "1" yields def.
                if (value.equals("true")) {
                    return true;
                }
                if (value.equals("false")) {
                    return false;
                }
            }
            return def;
        }

        public RSMap getMap(String key) {
            Object object = getObject(key);
            if (object instanceof Map) {
                @SuppressWarnings(value = {"unchecked"})
                Map<String, ?> map = (Map<String, ?>) object;
                // The nested entries are copied into a new RSMap, so puts on the result do not
                // reach this map. The copy keeps the default item type.
                return new RSMap(map);
            }
            // An absent or non-map value gives an empty RSMap, never null.
            return new RSMap(0);
        }

        public List<RSMap> getList(String key) {
            Object object = getObject(key);
            List<RSMap> data = new ArrayList<>();
            if (object instanceof List) {
                for (Object item : (List) object) {
                    if (item instanceof Map) {
                        @SuppressWarnings(value = {"unchecked"})
                        Map<String, Object> map = (Map<String, Object>) item;
                        RSMap rssMap = new RSMap(map);
                        // Item types step up only when the Build wraps an RSMap. A Build made from
                        // a plain Map leaves children at the default.
                        if (this.target instanceof RSMap) {
                            RSMap parent = (RSMap) this.target;
                            rssMap.setItemType(parent.getItemType() + 1);
                        }
                        data.add(rssMap);
                    } else {
                        // The loop stops at the first non-map element, e.g. [{}, {}, "x", {}]
                        // yields two maps.
                        break;
                    }
                }
            }
            return data;
        }

        public List<String> getStringList(String key) {
            Object object = getObject(key);
            List<String> data = new ArrayList<>();
            if (object instanceof List) {
                for (Object item : (List) object) {
                    // Each element is converted with toString, so a Double 1 becomes "1.0"; null
                    // elements are skipped.
                    if (item != null) {
                        data.add(item.toString());
                    }
                }
            }
            return data;
        }

        public List<Integer> getIntList(String key) {
            Object object = getObject(key);
            List<Integer> data = new ArrayList<>();
            if (object instanceof List) {
                for (Object item : (List) object) {
                    // Unlike in getList, elements that are neither Double nor all-digit text in the
                    // int range, null included, are skipped rather than ending the loop.
                    if (item instanceof Double) {
                        data.add(((Double) item).intValue());
                        continue;
                    }
                    String value = String.valueOf(item);
                    if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
                        try {
                            data.add(Integer.parseInt(value));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            return data;
        }

    }

    public static RSMap create(JSONObject json) {
        if (json == null) {
            return new RSMap();
        }
        return create(json.toString());
    }

    public static RSMap create(String json) {
        // Null or empty text gives an empty RSMap without parsing.
        if (TextUtils.isEmpty(json)) {
            return new RSMap();
        }
        return Gsoner.create().fromJson(json, RSMap.class);
    }

    /**
     * Returns null for missing or non-map values, which ends the path walk in getObject.
     */
    private static Map<String, Object> getNestedMap(Map<String, Object> map, String key) {
        Object object = map.get(key);
        if (object instanceof Map) {
            return (Map) object;
        }
        return null;
    }

}
