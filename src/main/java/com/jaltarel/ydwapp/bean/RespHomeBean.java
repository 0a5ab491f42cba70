/*
 * Holds a response made of a status code and three lists: categories, class groups and a handle
 * list. Each list is stored by reference and returned as is. Only ListCategoryBean carries Gson
 * @Expose and @SerializedName annotations. @Expose takes effect only for a Gson instance built
 * with excludeFieldsWithoutExposeAnnotation, and in that mode every unannotated field is neither
 * read nor written. toString serves logging and prints only part of the state.
 */
package com.jaltarel.ydwapp.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RespHomeBean {

    /**
     * Null until set; getCategoryList hands back this same list object, so changes made through it
     * alter the bean.
     */
    private List<ListCategoryBean> categoryList;
    private int code;
    private List<ListClassBean> listClass;
    private List<ListHandleBean> listHandle;

    public List<ListCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ListCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListClassBean> getListClass() {
        return listClass;
    }

    public void setListClass(List<ListClassBean> listClass) {
        this.listClass = listClass;
    }

    public List<ListHandleBean> getListHandle() {
        return listHandle;
    }

    public void setListHandle(List<ListHandleBean> listHandle) {
        this.listHandle = listHandle;
    }

    @Override
    public String toString() {
        // categoryList is left out of this text. Elements of listClass print through
        // ListClassBean's inherited Object.toString, giving a class name and hash rather than
        // their contents.
        return "RespHomeBean{" +
                "code=" + code +
                ", listClass=" + listClass +
                ", listHandle=" + listHandle +
                '}';
    }

    /**
     * Implements Serializable without a serialVersionUID, so Java computes one from the class
     * shape. Adding or removing fields changes that value and breaks reading older serialized
     * forms.
     */
    public static class ListCategoryBean implements Serializable{

        /**
         * The one field with no annotations. It defaults to false, and with an expose-only Gson it
         * is never filled from or written to JSON.
         */
        private boolean check;
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * The JSON key pId binds to this field. Gson reads and writes fields directly by
         * reflection, so the getPId and setPId accessor names play no part in parsing.
         */
        @Expose
        @SerializedName("pId")
        private int pId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("sort")
        private int sort;
        @Expose
        @SerializedName("state")
        private int state;
        @Expose
        @SerializedName("isArea")
        private String isArea;
        /**
         * Typed Object, so the parsed shape depends on the JSON value. Check the runtime type
         * before casting; the same holds for iconUrl.
         */
        @Expose
        @SerializedName("relationId")
        private Object relationId;
        /**
         * sign is an int here but a String in the paper ListBean classes, so values cannot be
         * passed between them without conversion.
         */
        @Expose
        @SerializedName("sign")
        private int sign;
        @Expose
        @SerializedName("createTime")
        private String createTime;
        @Expose
        @SerializedName("updateTime")
        private String updateTime;
        @Expose
        @SerializedName("iconUrl")
        private Object iconUrl;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getIsArea() {
            return isArea;
        }

        public void setIsArea(String isArea) {
            this.isArea = isArea;
        }

        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public Object getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(Object iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getRelationId() {
            return relationId;
        }

        public void setRelationId(Object relationId) {
            this.relationId = relationId;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }
    }

    /**
     * Has no annotations. With an expose-only Gson, name, indexNavId and list would all stay null
     * after parsing. With a default Gson they bind by field name.
     */
    public static class ListClassBean {

        private String name;
        private String indexNavId;
        private List<RespCourseDetailBean> list;

        public String getName() {
            return name;
        }

        public String getIndexNavId() {
            return indexNavId;
        }

        public void setIndexNavId(String indexNavId) {
            this.indexNavId = indexNavId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RespCourseDetailBean> getList() {
            return list;
        }

        public void setList(List<RespCourseDetailBean> list) {
            this.list = list;
        }
    }
}
