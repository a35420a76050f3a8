/*
 * Carries one user record (name, unit, icon, tokens, flags, a nested card record and two lists)
 * that Gson fills from JSON and that Android passes between components as a Parcelable. Gson sets
 * the private fields directly by field name, using the no-argument constructors, so renaming a
 * field changes which JSON key it reads unless a SerializedName is added. The outer writeToParcel
 * hands the nested lists and object to the nested types' own writeToParcel, and the Parcel
 * constructor rebuilds them through their CREATORs. Each Parcel constructor must read values in
 * exactly the order its writeToParcel wrote them, because a Parcel stores values by position and
 * keeps no names.
 */
package com.rs.basedemo.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    private String icon;
    private int joinBirthday;
    /**
     * A single nested record parceled with writeParcelable, so a null value survives the round
     * trip as null.
     */
    private UcCardBirthdayVo ucCardBirthdayVo;
    private int iconId;
    private String name;
    private String postStr;
    private boolean isPartyWork;
    private String unitName;
    /**
     * Gson binds the JSON key isLeader to this field by its field name, whatever the accessors are
     * called (isLeader and setLeader).
     */
    private boolean isLeader;
    private String imToken;
    private String unitId;
    private String userId;
    private String mobile;
    private String accid;
    /**
     * Both lists are parceled with writeTypedList and read back with createTypedArrayList, so a
     * null list comes back as null and a non-null list as a new ArrayList of newly created
     * elements.
     */
    private List<ApplyBean> applyList;
    private List<UnitBean> unitList;

    public String getAccid() {
        return accid;
    }

    public List<ApplyBean> getApplyList() {
        return applyList;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getImToken() {
        return imToken;
    }

    public int getJoinBirthday() {
        return joinBirthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPostStr() {
        return postStr;
    }

    public UcCardBirthdayVo getUcCardBirthdayVo() {
        return ucCardBirthdayVo;
    }

    public String getUnitId() {
        return unitId;
    }

    public List<UnitBean> getUnitList() {
        return unitList;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLeader() {
        return isLeader;
    }

    public boolean isPartyWork() {
        return isPartyWork;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setApplyList(List<ApplyBean> applyList) {
        this.applyList = applyList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setJoinBirthday(int joinBirthday) {
        this.joinBirthday = joinBirthday;
    }

    public void setLeader(boolean leader) {
        isLeader = leader;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartyWork(boolean partyWork) {
        isPartyWork = partyWork;
    }

    public void setPostStr(String postStr) {
        this.postStr = postStr;
    }

    public void setUcCardBirthdayVo(UcCardBirthdayVo ucCardBirthdayVo) {
        this.ucCardBirthdayVo = ucCardBirthdayVo;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitList(List<UnitBean> unitList) {
        this.unitList = unitList;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One entry of applyList: three strings parceled in the order buttonTitle, message, title.
     */
    public static class ApplyBean implements Parcelable {

        private String buttonTitle;
        /**
         * Gson fills this field from the JSON key messge, spelled exactly as here, while the
         * getter and setter keep the name message.
         */
        @SerializedName("messge")
        private String message;
        private String title;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns 0 because no field is a file descriptor, the only content flag Parcelable
         * defines.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.buttonTitle);
            dest.writeString(this.message);
            dest.writeString(this.title);
        }

        public ApplyBean() {
        }

        /**
         * Reads the three strings in the same order writeToParcel wrote them; swapping any two
         * reads would put, for example, the title into message.
         */
        protected ApplyBean(Parcel in) {
            this.buttonTitle = in.readString();
            this.message = in.readString();
            this.title = in.readString();
        }

        /**
         * Parcel and typed-list reads call createFromParcel to build each ApplyBean, and newArray
         * lets the framework allocate ApplyBean arrays of a given size.
         */
        public static final Parcelable.Creator<ApplyBean> CREATOR = new Parcelable.Creator<ApplyBean>() {
            @Override
            public ApplyBean createFromParcel(Parcel source) {
                return new ApplyBean(source);
            }

            @Override
            public ApplyBean[] newArray(int size) {
                return new ApplyBean[size];
            }
        };
    }

    /**
     * The record held once in UserInfo.ucCardBirthdayVo; all values are strings except isDeleted,
     * which is parceled with writeInt between gmtModify and joinTime.
     */
    public static class UcCardBirthdayVo implements Parcelable {
        private String id;
        private String title;
        private String userId;
        private String unitId;
        private String cardId;
        private String paramJson;
        private String gmtCreate;
        private String gmtModify;
        /**
         * An int rather than a boolean, so Gson expects a JSON number here and the parcel carries
         * it with writeInt.
         */
        private int isDeleted;
        private String joinTime;

        public String getCardId() {
            return cardId;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getGmtModify() {
            return gmtModify;
        }

        public String getId() {
            return id;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getParamJson() {
            return paramJson;
        }

        public String getTitle() {
            return title;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUserId() {
            return userId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setGmtModify(String gmtModify) {
            this.gmtModify = gmtModify;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public void setParamJson(String paramJson) {
            this.paramJson = paramJson;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine strings and one int in a fixed order that the Parcel constructor below must
         * follow exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.userId);
            dest.writeString(this.unitId);
            dest.writeString(this.cardId);
            dest.writeString(this.paramJson);
            dest.writeString(this.gmtCreate);
            dest.writeString(this.gmtModify);
            dest.writeInt(this.isDeleted);
            dest.writeString(this.joinTime);
        }

        public UcCardBirthdayVo() {
        }

        /**
         * Ten reads mirror the ten writes one for one; the readInt for isDeleted must stay ninth,
         * between the gmtModify and joinTime strings, or every later value shifts.
         */
        protected UcCardBirthdayVo(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.userId = in.readString();
            this.unitId = in.readString();
            this.cardId = in.readString();
            this.paramJson = in.readString();
            this.gmtCreate = in.readString();
            this.gmtModify = in.readString();
            this.isDeleted = in.readInt();
            this.joinTime = in.readString();
        }

        public static final Parcelable.Creator<UcCardBirthdayVo> CREATOR = new Parcelable.Creator<UcCardBirthdayVo>() {
            @Override
            public UcCardBirthdayVo createFromParcel(Parcel source) {
                return new UcCardBirthdayVo(source);
            }

            @Override
            public UcCardBirthdayVo[] newArray(int size) {
                return new UcCardBirthdayVo[size];
            }
        };
    }

    /**
     * One entry of unitList, bound by Gson from JSON keys with the same names as its fields.
     */
    public static class UnitBean implements Parcelable {

        private String code;
        private String id;
        private int isLeaf;
        private int level;
        private String name;
        private String parentId;
        private int sort;
        private int superiorId;
        private int type;
        public String label;
        public String dcUrl;

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public int getSort() {
            return sort;
        }

        public int getSuperiorId() {
            return superiorId;
        }

        public int getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSuperiorId(int superiorId) {
            this.superiorId = superiorId;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.id);
            dest.writeInt(this.isLeaf);
            dest.writeInt(this.level);
            dest.writeString(this.name);
            dest.writeString(this.parentId);
            // superiorId is written before sort, the reverse of the declaration order, and the
            // Parcel constructor reads them in that same reversed order, so both places must
            // change together.
            dest.writeInt(this.superiorId);
            dest.writeInt(this.sort);
            dest.writeInt(this.type);
            dest.writeString(this.label);
            dest.writeString(this.dcUrl);
        }

        public UnitBean() {
        }

        protected UnitBean(Parcel in) {
            this.code = in.readString();
            this.id = in.readString();
            this.isLeaf = in.readInt();
            this.level = in.readInt();
            this.name = in.readString();
            this.parentId = in.readString();
            this.superiorId = in.readInt();
            this.sort = in.readInt();
            this.type = in.readInt();
            this.label = in.readString();
            this.dcUrl = in.readString();
        }

        public static final Parcelable.Creator<UnitBean> CREATOR = new Parcelable.Creator<UnitBean>() {
            @Override
            public UnitBean createFromParcel(Parcel source) {
                return new UnitBean(source);
            }

            @Override
            public UnitBean[] newArray(int size) {
                return new UnitBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the top-level fields in a fixed sequence (iconId first, mobile last) that differs
     * from the declaration order; the Parcel constructor depends on exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconId);
        dest.writeString(this.postStr);
        dest.writeString(this.name);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.icon);
        dest.writeString(this.userId);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isPartyWork ? (byte) 1 : (byte) 0);
        dest.writeString(this.imToken);
        // Each list is written as a length followed by its elements, each produced by that element
        // type's writeToParcel.
        dest.writeTypedList(this.applyList);
        dest.writeTypedList(this.unitList);
        // The parcel records the object's class name ahead of its fields, which is why the reader
        // needs a class loader; a null object is written as a null name.
        dest.writeParcelable(this.ucCardBirthdayVo, flags);
        dest.writeInt(this.joinBirthday);
        dest.writeString(this.accid);
        dest.writeByte(this.isLeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
    }

    public UserInfo() {
    }

    /**
     * Mirrors writeToParcel step for step: iconId, postStr, name, unitId, unitName, icon, userId,
     * the isPartyWork byte, imToken, the two lists, the card record, joinBirthday, accid, the
     * isLeader byte and mobile.
     */
    protected UserInfo(Parcel in) {
        this.iconId = in.readInt();
        this.postStr = in.readString();
        this.name = in.readString();
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.icon = in.readString();
        this.userId = in.readString();
        this.isPartyWork = in.readByte() != 0;
        this.imToken = in.readString();
        this.applyList = in.createTypedArrayList(ApplyBean.CREATOR);
        this.unitList = in.createTypedArrayList(UnitBean.CREATOR);
        // The class loader of UcCardBirthdayVo lets the recorded class name be resolved; the
        // result is null when null was written.
        this.ucCardBirthdayVo = in.readParcelable(UcCardBirthdayVo.class.getClassLoader());
        this.joinBirthday = in.readInt();
        this.accid = in.readString();
        this.isLeader = in.readByte() != 0;
        this.mobile = in.readString();
    }

    /**
     * The framework calls this, for example when reading a UserInfo from an Intent extra or a
     * Bundle, to build instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        // Lets the framework allocate a UserInfo array of the requested size when it reads several
        // of them.
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
