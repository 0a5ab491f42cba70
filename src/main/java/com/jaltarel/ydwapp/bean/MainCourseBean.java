/*
 * Models a course listing response: an int status code, a list of banner items and a list of
 * course items, each list held by reference and left null until set. ListCoursePublicBean carries
 * one course record, mixing typed int, double and String fields with many fields typed Object or
 * List<?> that accept any value assigned; ListBannerBean holds its values as Strings; ListBean is
 * a Gson-annotated row with id, name, sort, state, pId and sign values plus a local check flag.
 * The outer toString walks both lists, so the nested toString methods decide how items appear in
 * logs.
 */
package com.jaltarel.ydwapp.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainCourseBean {
    /**
     * A plain int, so a fresh instance or one parsed from JSON without this key reports 0.
     */
    private int code;
    private List<ListBannerBean> listProjectBanner;
    private List<ListCoursePublicBean> list;

    /**
     * The list field is printed under the label listCoursePublicSelective rather than its own
     * name, so search log output for that label. Lists print through their toString as [a, b] and
     * a null list prints null. ListBannerBean has no toString of its own, so each banner shows as
     * its class name, @ and a hex hash code. Each course item uses ListCoursePublicBean's detailed
     * toString.
     */
    @Override
    public String toString() {
        return "MainCourseBean{" +
                "code=" + code +
                ", listProjectBanner=" + listProjectBanner +
                ", listCoursePublicSelective=" + list +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListCoursePublicBean> getList() {
        return list;
    }

    public void setList(List<ListCoursePublicBean> list) {
        this.list = list;
    }

    public List<ListBannerBean> getListProjectBanner() {
        return listProjectBanner;
    }

    public void setListProjectBanner(List<ListBannerBean> listProjectBanner) {
        this.listProjectBanner = listProjectBanner;
    }

    public static class ListCoursePublicBean {
        /**
         * Typed Object, unlike the int areaId in ClazzBean. If Gson fills an Object field from a
         * JSON number, its default mapping yields a Double, so a value of 12 reads back as 12.0
         * and has to be cast to Number before intValue() gives 12.
         */
        private Object areaId;

        /**
         * Only name, recommendNum, introduce and createTime are wrapped in single quotes, so a
         * null name prints as name='null' while a null title prints as title=null. The teachers
         * list is not part of the output. Object fields print through String.valueOf, so a
         * Gson-parsed map or list shows in its own {…} or […] form.
         */
        @Override
        public String toString() {
            return "ListCoursePublicBean{" +
                    "id=" + id +
                    ", organizerTeacher=" + organizerTeacher +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", title=" + title +
                    ", recommendNum='" + recommendNum + '\'' +
                    ", watchCount=" + watchCount +
                    ", isOpenComment=" + isOpenComment +
                    ", realPrice=" + realPrice +
                    ", price=" + price +
                    ", isHot=" + isHot +
                    ", praise=" + praise +
                    ", eaxmLevel=" + eaxmLevel +
                    ", isOpenCoupon=" + isOpenCoupon +
                    ", introduce='" + introduce + '\'' +
                    ", buyCount=" + buyCount +
                    ", costType=" + costType +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", courseCount=" + courseCount +
                    ", publishStatus=" + publishStatus +
                    ", dataStatus=" + dataStatus +
                    ", dataRemarks=" + dataRemarks +
                    ", remarks=" + remarks +
                    ", materialType=" + materialType +
                    ", material=" + material +
                    ", serialNum=" + serialNum +
                    ", createUser=" + createUser +
                    ", createTime='" + createTime + '\'' +
                    ", createName=" + createName +
                    ", updateUser=" + updateUser +
                    ", updateDate=" + updateDate +
                    ", sign=" + sign +
                    ", examCatg=" + examCatg +
                    ", project=" + project +
                    ", subject=" + subject +
                    ", imgUrl=" + imgUrl +
                    ", isCollet=" + isCollet +
                    ", indexPhoneName=" + indexPhoneName +
                    ", isFavour=" + isFavour +
                    ", favourCont=" + favourCont +
                    ", isStudy=" + isStudy +
                    ", teacherName=" + teacherName +
                    ", teacherPhone=" + teacherPhone +
                    ", teacherIntroduction=" + teacherIntroduction +
                    ", photo=" + photo +
                    ", className=" + className +
                    ", corsLiveState=" + corsLiveState +
                    ", areaId=" + areaId +
                    ", areaName=" + areaName +
                    ", coursewareCategroyVoList=" + coursewareCategroyVoList +
                    ", recommendImg=" + recommendImg +
                    ", courseLesperiods=" + courseLesperiods +
                    ", coursewares=" + coursewares +
                    ", users=" + users +
                    '}';
        }

        /**
         * Returns the stored list itself, null until setTeachers runs, so changes made through the
         * returned list show up in this course record.
         */
        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeachersBean> teachers) {
            this.teachers = teachers;
        }

        /**
         * Fields typed Object or List<?> take any assigned value; callers must test with
         * instanceof before casting, and a value that was never set reads as null.
         */
        private Object areaName;
        private Object coursewareCategroyVoList;
        private List<TeachersBean> teachers;
        private int id;
        private int organizerTeacher;
        private String name;
        private int type;
        private Object title;
        /**
         * A String although it is printed beside numeric fields, so comparing or summing it needs
         * Integer.parseInt or similar, which throws NumberFormatException on non-numeric text.
         */
        private String recommendNum;
        private int watchCount;
        private int isOpenComment;
        /**
         * Both prices are binary doubles, so arithmetic can leave tails such as 0.1 + 0.2 giving
         * 0.30000000000000004; format to two places before display.
         */
        private double realPrice;
        private double price;
        private int isHot;
        private int praise;
        private int eaxmLevel;
        private Object isOpenCoupon;
        private String introduce;
        private int buyCount;
        private int costType;
        /**
         * Start and end times are Object while createTime below is a String, so the time fields do
         * not share one type and each has to be checked separately.
         */
        private Object startTime;
        private Object endTime;
        private int courseCount;
        private int publishStatus;
        private Object dataStatus;
        private Object dataRemarks;
        private Object remarks;
        private int materialType;
        private Object material;
        private int serialNum;
        private int createUser;
        /**
         * Stored as received, with no parsing; toString prints it in single quotes.
         */
        private String createTime;
        private Object createName;
        private int updateUser;
        private Object updateDate;
        private int sign;
        private int examCatg;
        private int project;
        private int subject;
        private Object imgUrl;
        private Object isCollet;
        private Object indexPhoneName;
        private Object isFavour;
        private Object favourCont;
        private Object isStudy;
        private Object teacherName;
        private Object teacherPhone;
        private Object teacherIntroduction;
        private Object photo;
        private Object className;
        private Object corsLiveState;
        private Object recommendImg;
        /**
         * Wildcard lists: elements come back as Object, and Java rejects add calls on a List<?>
         * except add(null). When Gson fills such a list, each JSON object element becomes a map
         * rather than a typed bean.
         */
        private List<?> courseLesperiods;
        private List<?> coursewares;
        private List<?> users;


        /**
         * A primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrganizerTeacher() {
            return organizerTeacher;
        }

        public void setOrganizerTeacher(int organizerTeacher) {
            this.organizerTeacher = organizerTeacher;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns Object; a String title, a parsed map or null can all come back, so check the
         * type before using it as text.
         */
        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public String getRecommendNum() {
            return recommendNum;
        }

        public void setRecommendNum(String recommendNum) {
            this.recommendNum = recommendNum;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public int getIsOpenComment() {
            return isOpenComment;
        }

        public void setIsOpenComment(int isOpenComment) {
            this.isOpenComment = isOpenComment;
        }

        /**
         * Returns the raw double with no rounding applied here.
         */
        public double getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(double realPrice) {
            this.realPrice = realPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getEaxmLevel() {
            return eaxmLevel;
        }

        public void setEaxmLevel(int eaxmLevel) {
            this.eaxmLevel = eaxmLevel;
        }

        /**
         * Typed Object while isOpenComment above is an int, so one cannot be compared with the
         * other directly.
         */
        public Object getIsOpenCoupon() {
            return isOpenCoupon;
        }

        public void setIsOpenCoupon(Object isOpenCoupon) {
            this.isOpenCoupon = isOpenCoupon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public int getCostType() {
            return costType;
        }

        public void setCostType(int costType) {
            this.costType = costType;
        }

        /**
         * May hold any type or null; nothing here turns it into a date.
         */
        public Object getStartTime() {
            return startTime;
        }

        public void setStartTime(Object startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public Object getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(Object dataStatus) {
            this.dataStatus = dataStatus;
        }

        public Object getDataRemarks() {
            return dataRemarks;
        }

        public void setDataRemarks(Object dataRemarks) {
            this.dataRemarks = dataRemarks;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public Object getMaterial() {
            return material;
        }

        public void setMaterial(Object material) {
            this.material = material;
        }

        public int getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(int serialNum) {
            this.serialNum = serialNum;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        /**
         * Returns the unparsed String; any ordering by time has to parse it first, since string
         * order only matches time order when every value uses one fixed-width format.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getCreateName() {
            return createName;
        }

        public void setCreateName(Object createName) {
            this.createName = createName;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public int getExamCatg() {
            return examCatg;
        }

        public void setExamCatg(int examCatg) {
            this.examCatg = examCatg;
        }

        public int getProject() {
            return project;
        }

        public void setProject(int project) {
            this.project = project;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public Object getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(Object imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Object getIsCollet() {
            return isCollet;
        }

        public void setIsCollet(Object isCollet) {
            this.isCollet = isCollet;
        }

        public Object getIndexPhoneName() {
            return indexPhoneName;
        }

        public void setIndexPhoneName(Object indexPhoneName) {
            this.indexPhoneName = indexPhoneName;
        }

        public Object getIsFavour() {
            return isFavour;
        }

        public void setIsFavour(Object isFavour) {
            this.isFavour = isFavour;
        }

        public Object getFavourCont() {
            return favourCont;
        }

        public void setFavourCont(Object favourCont) {
            this.favourCont = favourCont;
        }

        public Object getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(Object isStudy) {
            this.isStudy = isStudy;
        }

        public Object getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(Object teacherName) {
            this.teacherName = teacherName;
        }

        public Object getTeacherPhone() {
            return teacherPhone;
        }

        public void setTeacherPhone(Object teacherPhone) {
            this.teacherPhone = teacherPhone;
        }

        public Object getTeacherIntroduction() {
            return teacherIntroduction;
        }

        public void setTeacherIntroduction(Object teacherIntroduction) {
            this.teacherIntroduction = teacherIntroduction;
        }

        public Object getPhoto() {
            return photo;
        }

        public void setPhoto(Object photo) {
            this.photo = photo;
        }

        public Object getClassName() {
            return className;
        }

        public void setClassName(Object className) {
            this.className = className;
        }

        public Object getCorsLiveState() {
            return corsLiveState;
        }

        public void setCorsLiveState(Object corsLiveState) {
            this.corsLiveState = corsLiveState;
        }

        /**
         * Returns Object, so passing it to ClazzBean.setAreaId needs a cast to Number and
         * intValue(); for a Gson Double 7.0 that gives 7.
         */
        public Object getAreaId() {
            return areaId;
        }

        public void setAreaId(Object areaId) {
            this.areaId = areaId;
        }

        public Object getAreaName() {
            return areaName;
        }

        public void setAreaName(Object areaName) {
            this.areaName = areaName;
        }

        /**
         * The value may be a list, a map or null, depending on what was stored.
         */
        public Object getCoursewareCategroyVoList() {
            return coursewareCategroyVoList;
        }

        public void setCoursewareCategroyVoList(Object coursewareCategroyVoList) {
            this.coursewareCategroyVoList = coursewareCategroyVoList;
        }

        public Object getRecommendImg() {
            return recommendImg;
        }

        public void setRecommendImg(Object recommendImg) {
            this.recommendImg = recommendImg;
        }

        /**
         * Returns the stored wildcard list; reading works, but new elements cannot be added
         * through this reference other than null.
         */
        public List<?> getCourseLesperiods() {
            return courseLesperiods;
        }

        public void setCourseLesperiods(List<?> courseLesperiods) {
            this.courseLesperiods = courseLesperiods;
        }

        public List<?> getCoursewares() {
            return coursewares;
        }

        public void setCoursewares(List<?> coursewares) {
            this.coursewares = coursewares;
        }

        public List<?> getUsers() {
            return users;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list show
         * through this bean.
         */
        public void setUsers(List<?> users) {
            this.users = users;
        }
    }

    /**
     * Not static, so every instance holds a reference to an enclosing MainCourseBean, and code
     * outside this class has to create one as outer.new ListBannerBean(). Unlike
     * ListCoursePublicBean, it has no toString override.
     */
    public class ListBannerBean {

        /**
         * Every field is a String, including id, which is an int in ListCoursePublicBean, so ids
         * from the two item types need conversion before they can be compared.
         */
        private String id;
        private String name;
        private String imageUrl;
        private String type;
        /**
         * Two link values are kept separately; nothing here chooses between link and linkWap.
         */
        private String link;
        private String linkWap;
        private String handle;
        private String sign;
        private String sn;
        private String createUser;
        private String createTime;
        private String updateUser;
        private String updateTime;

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

        /**
         * Returns the stored string unchanged and unchecked; null until set.
         */
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkWap() {
            return linkWap;
        }

        public void setLinkWap(String linkWap) {
            this.linkWap = linkWap;
        }

        public String getHandle() {
            return handle;
        }

        public void setHandle(String handle) {
            this.handle = handle;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        /**
         * Both timestamps are kept as unparsed Strings, like createTime in the course record.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    public static class ListBean {
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Typed Object, so with Gson a string URL arrives as String and a JSON null leaves it
         * null.
         */
        @Expose
        @SerializedName("iconUrl")
        private Object iconUrl;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("isArea")
        private String isArea;
        @Expose
        @SerializedName("createTime")
        private String createTime;
        @Expose
        @SerializedName("updateTime")
        private String updateTime;
        /**
         * Primitive ints such as state, sort, pId and sign stay 0 when the JSON lacks their key.
         */
        @Expose
        @SerializedName("state")
        private int state;
        @Expose
        @SerializedName("sort")
        private int sort;
        /**
         * The key is pinned to pId exactly, so a field naming policy that would change the key's
         * capitalisation does not apply to it.
         */
        @Expose
        @SerializedName("pId")
        private int pId;
        @Expose
        @SerializedName("relationId")
        private Object relationId;
        @Expose
        @SerializedName("sign")
        private int sign;

        private boolean check;


        /**
         * A boolean accessor in the is form; flipping it only changes this object, not the data it
         * was parsed from.
         */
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

        /**
         * isArea is a String, not a boolean, so it cannot serve directly as a condition; compare
         * its text instead.
         */
        public String getIsArea() {
            return isArea;
        }

        public void setIsArea(String isArea) {
            this.isArea = isArea;
        }

        /**
         * The accessor pair is named getPId and setPId after the field, which matters to code that
         * looks up accessors by name.
         */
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

        /**
         * Returns Object; a JSON number here would come back from Gson as a Double, a JSON string
         * as a String.
         */
        public Object getRelationId() {
            return relationId;
        }

        public void setRelationId(Object relationId) {
            this.relationId = relationId;
        }

        public int getSign() {
            return sign;
        }

        /**
         * A plain int setter with no range check; any value, including negatives, is stored as
         * given.
         */
        public void setSign(int sign) {
            this.sign = sign;
        }
    }
}
