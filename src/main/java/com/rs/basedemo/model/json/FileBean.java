/*
 * Describes one file entry and moves it between three forms: RSMap records read by convert, lists
 * of maps for upload built by convertUploadFiles, and Android Parcels. Each conversion copies a
 * different subset of fields, so a field set in one form can be missing after another. The Parcel
 * write and the Parcel read must list fields in the same order.
 */
package com.rs.basedemo.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.rs.basedemo.model.RSMap;
import com.rs.basedemo.util.CollectionEmptyUtils;
import com.rs.basedemo.util.IndexedListIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBean implements Parcelable {

    private String id;
    private String buId;
    private String type;
    private String name;
    private String alikey;
    private double size;
    private String path;
    private int state;
    private String createBy;
    private boolean isChoice;
    private String filePath;
    private String note;
    private int sort;
    private String tag;
    private int sex;
    private String icon;
    private String realName;

    public FileBean() {
    }

    /**
     * Builds one HashMap per bean holding only size, alikey, name, type, note and tag; id, path,
     * state and the other fields are not included.
     */
    public static List<Map<String,Object>> convertUploadFiles(List<FileBean> list){
        List<Map<String,Object>> temp=null;
        if(!CollectionEmptyUtils.isEmpty(list)){
            temp=new ArrayList<>(list.size());
            for(FileBean item:list){
                Map<String,Object> map=new HashMap<>();
                // Math.round turns the double size into a long, so 1234.6 is put as 1235 and
                // 1234.4 as 1234.
                map.put("size",Math.round(item.getSize()));
                map.put("alikey",item.getAlikey());
                map.put("name",item.getName());
                map.put("type",item.getType());
                map.put("note",item.getNote());
                map.put("tag",item.getTag());
                temp.add(map);
            }
        }
        // Guarantees a non-null result: when CollectionEmptyUtils.isEmpty reports the input empty,
        // an empty list is returned instead of null.
        if(temp==null){
            temp=new ArrayList<>(0);
        }
        return temp;
    }

    /**
     * Creates a new bean for each RSMap in docs, reading values through data.with(); the index
     * that forEachIndexed passes is unused. Only id, alikey, buId, type, path, tag, name, state,
     * size and createBy are filled, so filePath, note, sort, sex, icon, realName and isChoice keep
     * their defaults.
     */
    public static List<FileBean> convert(List<RSMap> docs) {
        List<FileBean> temp=new ArrayList<>();
        IndexedListIterator.forEachIndexed(docs,(RSMap data,int i)->{
            FileBean fb=new FileBean();
            RSMap.Build m=data.with();
            fb.setId(m.getString("id"));
            fb.setAlikey(m.getString("alikey"));
            fb.setBuId(m.getString("buId"));
            fb.setType(m.getString("type"));
            fb.setPath(m.getString("path"));
            fb.setTag(m.getString("tag"));
            fb.setName(m.getString("name"));
            fb.setState(m.getInt("state"));
            fb.setSize(m.getDouble("size"));

            fb.setCreateBy(m.getString("createBy"));
            temp.add(fb);
        });
        return temp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuId() {
        return buId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlikey() {
        return alikey;
    }

    public void setAlikey(String alikey) {
        this.alikey = alikey;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        // Lists every field, including ones that no conversion here fills, such as sort and
        // filePath.
        return "FileBean{" +
                "id='" + id + '\'' +
                ", buId='" + buId + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", alikey='" + alikey + '\'' +
                ", size=" + size +
                ", path='" + path + '\'' +
                ", state=" + state +
                ", createBy='" + createBy + '\'' +
                ", isChoice=" + isChoice +
                ", filePath='" + filePath + '\'' +
                ", note='" + note + '\'' +
                ", sort=" + sort +
                ", tag='" + tag + '\'' +
                ", sex=" + sex +
                ", icon='" + icon + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding or reordering a write without the matching read shifts every later field. sort is
        // not written, so a copy rebuilt from a Parcel has sort 0.
        dest.writeString(this.id);
        dest.writeString(this.buId);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.alikey);
        dest.writeDouble(this.size);
        // isChoice is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.filePath);
        dest.writeString(this.path);
        dest.writeInt(this.state);
        dest.writeString(this.createBy);
        dest.writeString(this.tag);
        dest.writeInt(this.sex);
        dest.writeString(this.icon);
        dest.writeString(this.realName);
        dest.writeString(this.note);
    }

    /**
     * Reads in exactly the order that writeToParcel wrote: five strings, then the size double,
     * then the isChoice byte, and so on, with note last.
     */
    protected FileBean(Parcel in) {
        this.id = in.readString();
        this.buId = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.alikey = in.readString();
        this.size = in.readDouble();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isChoice = in.readByte() != 0;
        this.filePath = in.readString();
        this.path = in.readString();
        this.state = in.readInt();
        this.createBy = in.readString();
        this.tag = in.readString();
        this.sex=in.readInt();
        this.icon=in.readString();
        this.realName=in.readString();
        this.note=in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild FileBean objects and
     * arrays from a Parcel. It delegates to the protected Parcel constructor.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
