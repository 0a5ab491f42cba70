/*
 * Models a list of reminder entries with a code and a count, and lets the whole tree be passed
 * between Android components by implementing Parcelable at every level. writeToParcel flattens
 * each object field by field, and the matching protected constructor reads the same fields back in
 * the same order. Each CREATOR calls that constructor, and the list entries and the two nested
 * period objects go through their own writeToParcel and CREATOR. Adding, removing or reordering a
 * field means changing writeToParcel and the Parcel constructor together, or every later read
 * lands on the wrong data.
 */
package com.jaltarel.ydwapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 今日课程提醒
 */
public class CourseRemindBean implements Parcelable {

    private String code;
    /**
     * A count kept apart from list; nothing here keeps it equal to list.size().
     */
    private int num;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Needed beside the Parcel constructor so an instance can be built empty and filled through
     * the setters.
     */
    public CourseRemindBean() {
    }

    /**
     * Returns 0 because no object in this tree holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is code, num, list, and the constructor below must read in exactly this order.
     * writeTypedList writes the list size followed by each ListBean's fields, or -1 for a null
     * list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeInt(this.num);
        dest.writeTypedList(this.list);
    }

    /**
     * Reads code, num and list in write order. Swapping the first two reads would take part of the
     * code string as num and shift every later read.
     */
    protected CourseRemindBean(Parcel in) {
        this.code = in.readString();
        this.num = in.readInt();
        // createTypedArrayList builds each element with ListBean.CREATOR, and returns null when
        // the written size was -1, so a null list comes back null rather than empty.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Android looks up this field by name when rebuilding the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CourseRemindBean> CREATOR = new Creator<CourseRemindBean>() {
        @Override
        public CourseRemindBean createFromParcel(Parcel source) {
            return new CourseRemindBean(source);
        }

        @Override
        public CourseRemindBean[] newArray(int size) {
            return new CourseRemindBean[size];
        }
    };

    /**
     * One reminder entry. Besides its text fields and three longs, it holds two separate period
     * objects of the same type, courseLesperiod and courseLesperiodVO, and either may be null.
     */
    public static class ListBean implements Parcelable {

        private String className;
        private String title;
        private String teacher;
        private long attendBeginDate;
        private long attendEndDate;
        private long lesTimeStampYdk;
        private int classState;
        private String bizInfo;
        private int courseType;
        private CourseLesperiodBean courseLesperiod;
        private CourseLesperiodBean courseLesperiodVO;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public long getAttendBeginDate() {
            return attendBeginDate;
        }

        public void setAttendBeginDate(long attendBeginDate) {
            this.attendBeginDate = attendBeginDate;
        }

        public long getAttendEndDate() {
            return attendEndDate;
        }

        public void setAttendEndDate(long attendEndDate) {
            this.attendEndDate = attendEndDate;
        }

        public long getLesTimeStampYdk() {
            return lesTimeStampYdk;
        }

        public void setLesTimeStampYdk(long lesTimeStampYdk) {
            this.lesTimeStampYdk = lesTimeStampYdk;
        }

        public int getClassState() {
            return classState;
        }

        public void setClassState(int classState) {
            this.classState = classState;
        }

        public String getBizInfo() {
            return bizInfo;
        }

        public void setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public CourseLesperiodBean getCourseLesperiod() {
            return courseLesperiod;
        }

        public void setCourseLesperiod(CourseLesperiodBean courseLesperiod) {
            this.courseLesperiod = courseLesperiod;
        }

        public CourseLesperiodBean getCourseLesperiodVO() {
            return courseLesperiodVO;
        }

        public void setCourseLesperiodVO(CourseLesperiodBean courseLesperiodVO) {
            this.courseLesperiodVO = courseLesperiodVO;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.className);
            dest.writeString(this.title);
            dest.writeString(this.teacher);
            dest.writeLong(this.attendBeginDate);
            dest.writeLong(this.attendEndDate);
            dest.writeLong(this.lesTimeStampYdk);
            dest.writeInt(this.classState);
            dest.writeString(this.bizInfo);
            dest.writeInt(this.courseType);
            // writeParcelable records the class name before the object's own fields and writes a
            // null marker when the value is null, so both period fields survive a null.
            dest.writeParcelable(this.courseLesperiod, flags);
            dest.writeParcelable(this.courseLesperiodVO, flags);
        }

        /**
         * Mirrors writeToParcel field for field. The three long reads must stay between teacher
         * and classState, or the int and string reads after them fall out of step.
         */
        protected ListBean(Parcel in) {
            this.className = in.readString();
            this.title = in.readString();
            this.teacher = in.readString();
            this.attendBeginDate = in.readLong();
            this.attendEndDate = in.readLong();
            this.lesTimeStampYdk = in.readLong();
            this.classState = in.readInt();
            this.bizInfo = in.readString();
            this.courseType = in.readInt();
            // The class loader lets readParcelable resolve the recorded class name to
            // CourseLesperiodBean and call its CREATOR; it returns null when the writer stored
            // null.
            this.courseLesperiod = in.readParcelable(CourseLesperiodBean.class.getClassLoader());
            this.courseLesperiodVO = in.readParcelable(CourseLesperiodBean.class.getClassLoader());
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * Period details attached to a reminder entry: ids, type, title, start and invalid times
         * as strings, a join URL, room and user ids, a token, an int canPlayback and a long
         * playback start value. Here courseId is a String and id is an int.
         */
        public static class CourseLesperiodBean implements Parcelable {

            private int id;
            private String courseId;
            private String type;
            private String title;
            private String startTime;
            private String invalidDate;
            private String studentJoinUrl;
            private String roomId;
            private String userId;
            private String studentToken;
            private int canPlayback;
            /**
             * A long, unlike startTime and invalidDate, which are kept as unparsed strings.
             */
            private long playbackStartTimeStamp;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getInvalidDate() {
                return invalidDate;
            }

            public void setInvalidDate(String invalidDate) {
                this.invalidDate = invalidDate;
            }

            public String getStudentJoinUrl() {
                return studentJoinUrl;
            }

            public void setStudentJoinUrl(String studentJoinUrl) {
                this.studentJoinUrl = studentJoinUrl;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getStudentToken() {
                return studentToken;
            }

            public void setStudentToken(String studentToken) {
                this.studentToken = studentToken;
            }

            public int getCanPlayback() {
                return canPlayback;
            }

            public void setCanPlayback(int canPlayback) {
                this.canPlayback = canPlayback;
            }

            public long getPlaybackStartTimeStamp() {
                return playbackStartTimeStamp;
            }

            public void setPlaybackStartTimeStamp(long playbackStartTimeStamp) {
                this.playbackStartTimeStamp = playbackStartTimeStamp;
            }

            public CourseLesperiodBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.courseId);
                dest.writeString(this.type);
                dest.writeString(this.title);
                dest.writeString(this.startTime);
                dest.writeString(this.invalidDate);
                dest.writeString(this.studentJoinUrl);
                dest.writeString(this.roomId);
                dest.writeString(this.userId);
                dest.writeString(this.studentToken);
                dest.writeInt(this.canPlayback);
                dest.writeLong(this.playbackStartTimeStamp);
            }

            /**
             * Must read an int, nine strings, an int and a long, in that order. A string read
             * added before canPlayback without a matching write would shift canPlayback and
             * playbackStartTimeStamp onto the wrong data.
             */
            protected CourseLesperiodBean(Parcel in) {
                this.id = in.readInt();
                this.courseId = in.readString();
                this.type = in.readString();
                this.title = in.readString();
                this.startTime = in.readString();
                this.invalidDate = in.readString();
                this.studentJoinUrl = in.readString();
                this.roomId = in.readString();
                this.userId = in.readString();
                this.studentToken = in.readString();
                this.canPlayback = in.readInt();
                this.playbackStartTimeStamp = in.readLong();
            }

            /**
             * Used both when the system rebuilds this type and by ListBean's readParcelable calls.
             */
            public static final Creator<CourseLesperiodBean> CREATOR = new Creator<CourseLesperiodBean>() {
                @Override
                public CourseLesperiodBean createFromParcel(Parcel source) {
                    return new CourseLesperiodBean(source);
                }

                @Override
                public CourseLesperiodBean[] newArray(int size) {
                    return new CourseLesperiodBean[size];
                }
            };
        }
    }
}
