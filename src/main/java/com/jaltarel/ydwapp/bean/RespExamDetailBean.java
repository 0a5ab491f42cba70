/*
 * Holds the parsed response for one exam paper: a message and numeric code wrap a paper record,
 * the record holds its exercises, each exercise holds its answer options and images, and each
 * option holds its own images. Every class is a mutable holder whose getters and setters store and
 * return the given references, lists included, without copying. Only the exercise level and the
 * levels below it implement Parcelable and Serializable, so an exercise can travel through a
 * Parcel or a Java object stream with all its options and images, while the wrapper and the paper
 * record cannot. Each Parcelable class writes its fields in a fixed order in writeToParcel and
 * reads them back in that same order in a protected Parcel constructor that its CREATOR calls, so
 * a change to one side must be made to the other.
 */
package com.jaltarel.ydwapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope of the response. Nothing in this class checks msg or code against the paper
 * record, so getRespExamPaperVo returns null whenever the record was never set, whatever the code
 * says.
 */
public class RespExamDetailBean {
    private String msg;
    /**
     * A primitive, so a response that never set it reads as 0 rather than null.
     */
    private int code;
    /**
     * The only path to the nested paper, exercise, option and image data.
     */
    private RespExamPaperVoBean respExamPaperVo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored record itself, so changes made through it show up in this response
     * object.
     */
    public RespExamPaperVoBean getRespExamPaperVo() {
        return respExamPaperVo;
    }

    public void setRespExamPaperVo(RespExamPaperVoBean respExamPaperVo) {
        this.respExamPaperVo = respExamPaperVo;
    }

    /**
     * One exam paper and its exercise list. It implements neither Parcelable nor Serializable, so
     * a whole paper cannot be put into a Parcel or an object stream as it stands, while its
     * exercises can be, one at a time or as a list.
     */
    public static class RespExamPaperVoBean {

        private String type;
        private String caseDesc;
        private String id;
        private String execBankId;
        private String execBankName;
        private String examName;
        /**
         * The total is the only numeric field of the paper. Average, score, number and times are
         * kept as text, so any arithmetic on them has to parse the strings first and cope with
         * null.
         */
        private int examTotalScore;
        private String examAnswerTime;
        private String examNumber;
        private String examAverageScore;
        private String execBankProject;
        private String execBankLevel;
        private String execBankSubject;
        private String execBankCatg;
        private String examTime;
        private String score;
        /**
         * Null until set. The getter hands back this same list object, so an exercise edited
         * through it, for example by setting a user answer, is changed inside the paper as well.
         */
        private List<ListRespExerciseVoBean> listRespExerciseVo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCaseDesc() {
            return caseDesc;
        }

        public void setCaseDesc(String caseDesc) {
            this.caseDesc = caseDesc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExecBankId() {
            return execBankId;
        }

        public void setExecBankId(String execBankId) {
            this.execBankId = execBankId;
        }

        public String getExecBankName() {
            return execBankName;
        }

        public void setExecBankName(String execBankName) {
            this.execBankName = execBankName;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getExamTotalScore() {
            return examTotalScore;
        }

        public void setExamTotalScore(int examTotalScore) {
            this.examTotalScore = examTotalScore;
        }

        public String getExamAnswerTime() {
            return examAnswerTime;
        }

        public void setExamAnswerTime(String examAnswerTime) {
            this.examAnswerTime = examAnswerTime;
        }

        public String getExamNumber() {
            return examNumber;
        }

        public void setExamNumber(String examNumber) {
            this.examNumber = examNumber;
        }

        public String getExamAverageScore() {
            return examAverageScore;
        }

        public void setExamAverageScore(String examAverageScore) {
            this.examAverageScore = examAverageScore;
        }

        public String getExecBankProject() {
            return execBankProject;
        }

        public void setExecBankProject(String execBankProject) {
            this.execBankProject = execBankProject;
        }

        public String getExecBankLevel() {
            return execBankLevel;
        }

        public void setExecBankLevel(String execBankLevel) {
            this.execBankLevel = execBankLevel;
        }

        public String getExecBankSubject() {
            return execBankSubject;
        }

        public void setExecBankSubject(String execBankSubject) {
            this.execBankSubject = execBankSubject;
        }

        public String getExecBankCatg() {
            return execBankCatg;
        }

        public void setExecBankCatg(String execBankCatg) {
            this.execBankCatg = execBankCatg;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<ListRespExerciseVoBean> getListRespExerciseVo() {
            return listRespExerciseVo;
        }

        public void setListRespExerciseVo(List<ListRespExerciseVoBean> listRespExerciseVo) {
            this.listRespExerciseVo = listRespExerciseVo;
        }

        /**
         * One exercise with its options and images, plus the fields isShowMistakes, hasChange,
         * userAnswer, answerScore and position, which callers set after loading. All 17 declared
         * fields go through both Java serialization and writeToParcel, so a restored copy carries
         * these values along with the exercise text.
         */
        public static class ListRespExerciseVoBean implements Serializable,Parcelable {

            /**
             * The getter and setter name the bean property showMistakes, while the field is
             * isShowMistakes. It defaults to false and is the first value in the Parcel layout.
             */
            private boolean isShowMistakes;

            public boolean isShowMistakes() {
                return isShowMistakes;
            }

            public void setShowMistakes(boolean showMistakes) {
                isShowMistakes = showMistakes;
            }

            /**
             * Starts false for every new instance. The Parcel constructor overwrites it with the
             * stored byte, so a restored copy keeps whatever flag the sender had.
             */
            private boolean hasChange=false;
            private String exerciseId;
            private String correction;
            private String execAnswer;
            private String execParsing;
            /**
             * Both execScore and answerScore are ints. Each is 0 until set and is written with
             * writeInt, so a real score of 0 cannot be told apart from one that was never filled
             * in.
             */
            private int execScore;
            private String execSort;
            private String execTitle;
            private String execType;
            private String execMaterial;
            private String status;
            private String userAnswer;
            private int answerScore;
            /**
             * Stored and written to the Parcel like the other fields. Nothing in this class
             * derives it from the item's place in a list, so it holds whatever value a caller last
             * set.
             */
            private int position;
            /**
             * Exercise-level images, separate from the per-option images in ExecOptListBean. Both
             * lists stay null until set.
             */
            private List<ListExecImgsBean> listExecImgs;
            private List<ExecOptListBean> execOptList;

            public boolean isHasChange() {
                return hasChange;
            }

            public void setHasChange(boolean hasChange) {
                this.hasChange = hasChange;
            }

            public String getCorrection() {
                return correction;
            }

            public void setCorrection(String correction) {
                this.correction = correction;
            }

            public String getExerciseId() {
                return exerciseId;
            }

            public void setExerciseId(String exerciseId) {
                this.exerciseId = exerciseId;
            }

            public String getExecTitle() {
                return execTitle;
            }

            public void setExecTitle(String execTitle) {
                this.execTitle = execTitle;
            }

            public String getExecType() {
                return execType;
            }

            public void setExecType(String execType) {
                this.execType = execType;
            }

            public String getExecMaterial() {
                return execMaterial;
            }

            public void setExecMaterial(String execMaterial) {
                this.execMaterial = execMaterial;
            }

            public int getExecScore() {
                return execScore;
            }

            public void setExecScore(int execScore) {
                this.execScore = execScore;
            }

            public String getExecParsing() {
                return execParsing;
            }

            public void setExecParsing(String execParsing) {
                this.execParsing = execParsing;
            }

            public String getExecAnswer() {
                return execAnswer;
            }

            public void setExecAnswer(String execAnswer) {
                this.execAnswer = execAnswer;
            }

            public String getExecSort() {
                return execSort;
            }

            public void setExecSort(String execSort) {
                this.execSort = execSort;
            }

            /**
             * Turns a null answer into the empty string, so callers can compare it or call String
             * methods without a null check; a freshly built exercise returns "" here. The field
             * itself stays null, and writeToParcel writes the raw field, so a null answer comes
             * back from a Parcel as null and only this getter hides it.
             */
            public String getUserAnswer() {
                if(userAnswer==null)
                    return "";
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getAnswerScore() {
                return answerScore;
            }

            public void setAnswerScore(int answerScore) {
                this.answerScore = answerScore;
            }

            public List<ExecOptListBean> getExecOptList() {
                return execOptList;
            }

            public void setExecOptList(List<ExecOptListBean> execOptList) {
                this.execOptList = execOptList;
            }

            public List<ListExecImgsBean> getListExecImgs() {
                return listExecImgs;
            }

            public void setListExecImgs(List<ListExecImgsBean> listExecImgs) {
                this.listExecImgs = listExecImgs;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * Returns 0 because none of the written values is a file descriptor, which is the one
             * case the Parcelable contract marks through this bitmask.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 17 values with no names or tags, so the reader relies only on their
             * position: the two booleans as one byte each, then strings and ints in place, then
             * the option list followed by the image list.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The boolean is encoded as a byte, 1 for true and 0 for false. The reader treats
                // any non-zero byte as true.
                dest.writeByte(this.isShowMistakes ? (byte) 1 : (byte) 0);
                dest.writeString(this.exerciseId);
                dest.writeString(this.execTitle);
                dest.writeString(this.execType);
                dest.writeString(this.execMaterial);
                dest.writeInt(this.execScore);
                dest.writeString(this.execParsing);
                dest.writeString(this.execAnswer);
                dest.writeString(this.execSort);
                dest.writeString(this.userAnswer);
                dest.writeByte(this.hasChange ? (byte) 1 : (byte) 0);
                dest.writeString(this.correction);
                dest.writeString(this.status);
                dest.writeInt(this.answerScore);
                dest.writeInt(this.position);
                // writeTypedList writes a count and then each element through its own
                // writeToParcel, so each option's nested images are flattened in here. A null list
                // is written as a count of -1 and comes back as null, not as an empty list.
                dest.writeTypedList(this.execOptList);
                // The images come after the options, so the constructor has to build the option
                // list before the image list or both would be read from the wrong place.
                dest.writeTypedList(this.listExecImgs);
            }

            /**
             * Used when building an exercise directly. Every field keeps its Java default (null, 0
             * or false, with hasChange set to false by its initializer) until a setter runs.
             */
            public ListRespExerciseVoBean() {
            }

            // Reads fields in the same order writeToParcel writes them.
            protected ListRespExerciseVoBean(Parcel in) {
                // Why the order matters: if writeToParcel swapped execTitle and execType, both are
                // strings, so reading would still succeed but each field would hold the other's
                // text. Moving execScore ahead of a string would instead put every later value out
                // of step.
                this.isShowMistakes = in.readByte() != 0;
                this.exerciseId = in.readString();
                this.execTitle = in.readString();
                this.execType = in.readString();
                this.execMaterial = in.readString();
                this.execScore = in.readInt();
                this.execParsing = in.readString();
                this.execAnswer = in.readString();
                this.execSort = in.readString();
                this.userAnswer = in.readString();
                this.hasChange = in.readByte() != 0;
                this.correction = in.readString();
                this.status = in.readString();
                this.answerScore = in.readInt();
                this.position = in.readInt();
                // Each list is rebuilt with the CREATOR of the element type that was written at
                // that position. A stored count of -1 yields null.
                this.execOptList = in.createTypedArrayList(ExecOptListBean.CREATOR);
                this.listExecImgs = in.createTypedArrayList(ListExecImgsBean.CREATOR);
            }

            /**
             * The Parcelable machinery looks up this public static field by name. Creator here is
             * Parcelable.Creator, reachable without qualification because the class implements
             * Parcelable. createFromParcel delegates to the Parcel constructor, and newArray only
             * allocates an array of nulls of the requested size.
             */
            public static final Creator<ListRespExerciseVoBean> CREATOR = new Creator<ListRespExerciseVoBean>() {
                @Override
                public ListRespExerciseVoBean createFromParcel(Parcel source) {
                    return new ListRespExerciseVoBean(source);
                }

                @Override
                public ListRespExerciseVoBean[] newArray(int size) {
                    return new ListRespExerciseVoBean[size];
                }
            };

            /**
             * One answer option of an exercise, with its own images. It is Parcelable and
             * Serializable and travels inside the exercise's option list.
             */
            public static class ExecOptListBean implements Serializable,Parcelable {

                /**
                 * Repeats an exercise id as a separate string. Nothing here checks that it matches
                 * the ListRespExerciseVoBean whose list holds this option.
                 */
                private String id;
                private String exerciseId;
                private String optionName;
                private String optionDesc;
                private String optionSort;
                private String createUser;
                private String createTime;
                private String updateUser;
                private String updateTime;
                private String sign;
                /**
                 * Images attached to this option only, distinct from the exercise's listExecImgs.
                 * Null until set.
                 */
                private List<ListOptImgsBean> listOptImgs;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getExerciseId() {
                    return exerciseId;
                }

                public void setExerciseId(String exerciseId) {
                    this.exerciseId = exerciseId;
                }

                public String getOptionName() {
                    return optionName;
                }

                public void setOptionName(String optionName) {
                    this.optionName = optionName;
                }

                public String getOptionDesc() {
                    return optionDesc;
                }

                public void setOptionDesc(String optionDesc) {
                    this.optionDesc = optionDesc;
                }

                public String getOptionSort() {
                    return optionSort;
                }

                public void setOptionSort(String optionSort) {
                    this.optionSort = optionSort;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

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

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                public List<ListOptImgsBean> getListOptImgs() {
                    return listOptImgs;
                }

                public void setListOptImgs(List<ListOptImgsBean> listOptImgs) {
                    this.listOptImgs = listOptImgs;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes ten strings in declaration order and then the image list. The Parcel
                 * constructor reads the same eleven values in the same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.exerciseId);
                    dest.writeString(this.optionName);
                    dest.writeString(this.optionDesc);
                    dest.writeString(this.optionSort);
                    dest.writeString(this.createUser);
                    dest.writeString(this.createTime);
                    dest.writeString(this.updateUser);
                    dest.writeString(this.updateTime);
                    dest.writeString(this.sign);
                    // Each ListOptImgsBean writes itself in turn, so one option's images are
                    // nested inside that option's entry within the exercise's option list.
                    dest.writeTypedList(this.listOptImgs);
                }

                public ExecOptListBean() {
                }

                /**
                 * Mirrors writeToParcel field for field. All ten leading values are strings, so
                 * reordering only one side would not fail but would silently move text between
                 * fields such as optionName and optionDesc.
                 */
                protected ExecOptListBean(Parcel in) {
                    this.id = in.readString();
                    this.exerciseId = in.readString();
                    this.optionName = in.readString();
                    this.optionDesc = in.readString();
                    this.optionSort = in.readString();
                    this.createUser = in.readString();
                    this.createTime = in.readString();
                    this.updateUser = in.readString();
                    this.updateTime = in.readString();
                    this.sign = in.readString();
                    // Must use ListOptImgsBean.CREATOR, which matches the element type written by
                    // writeTypedList.
                    this.listOptImgs = in.createTypedArrayList(ListOptImgsBean.CREATOR);
                }

                /**
                 * Same pattern as the exercise's CREATOR: createFromParcel calls the Parcel
                 * constructor above, and newArray returns an array of nulls.
                 */
                public static final Creator<ExecOptListBean> CREATOR = new Creator<ExecOptListBean>() {
                    @Override
                    public ExecOptListBean createFromParcel(Parcel source) {
                        return new ExecOptListBean(source);
                    }

                    @Override
                    public ExecOptListBean[] newArray(int size) {
                        return new ExecOptListBean[size];
                    }
                };

                /**
                 * An image record attached to one answer option. Its fields and Parcel layout
                 * match ListExecImgsBean's, but the two are separate types, and each list is read
                 * back with its own CREATOR.
                 */
                public static class ListOptImgsBean implements Serializable,Parcelable {

                    private String id;
                    /**
                     * Stored as given. Nothing in this class ties it to the id of the option that
                     * holds it.
                     */
                    private String relationId;
                    private String imgUrl;
                    private String imgType;
                    private String sort;
                    private String createUser;
                    private String createTime;
                    /**
                     * Named updatUser here and in ListExecImgsBean, while ExecOptListBean uses
                     * updateUser, so code that maps fields by name must use each spelling as
                     * written.
                     */
                    private String updatUser;
                    private String updateTime;
                    private String sign;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getRelationId() {
                        return relationId;
                    }

                    public void setRelationId(String relationId) {
                        this.relationId = relationId;
                    }

                    public String getImgUrl() {
                        return imgUrl;
                    }

                    public void setImgUrl(String imgUrl) {
                        this.imgUrl = imgUrl;
                    }

                    public String getImgType() {
                        return imgType;
                    }

                    public void setImgType(String imgType) {
                        this.imgType = imgType;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public String getCreateUser() {
                        return createUser;
                    }

                    public void setCreateUser(String createUser) {
                        this.createUser = createUser;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public String getUpdatUser() {
                        return updatUser;
                    }

                    public void setUpdatUser(String updatUser) {
                        this.updatUser = updatUser;
                    }

                    public String getUpdateTime() {
                        return updateTime;
                    }

                    public void setUpdateTime(String updateTime) {
                        this.updateTime = updateTime;
                    }

                    public String getSign() {
                        return sign;
                    }

                    public void setSign(String sign) {
                        this.sign = sign;
                    }


                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes ten strings in declaration order and nothing else. Unlike the two
                     * enclosing classes it has no nested list, so its record ends after sign.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.id);
                        dest.writeString(this.relationId);
                        dest.writeString(this.imgUrl);
                        dest.writeString(this.imgType);
                        dest.writeString(this.sort);
                        dest.writeString(this.createUser);
                        dest.writeString(this.createTime);
                        dest.writeString(this.updatUser);
                        dest.writeString(this.updateTime);
                        dest.writeString(this.sign);
                    }

                    public ListOptImgsBean() {
                    }

                    /**
                     * Reads the ten strings back in the order they were written. A null written
                     * for any field comes back as null.
                     */
                    protected ListOptImgsBean(Parcel in) {
                        this.id = in.readString();
                        this.relationId = in.readString();
                        this.imgUrl = in.readString();
                        this.imgType = in.readString();
                        this.sort = in.readString();
                        this.createUser = in.readString();
                        this.createTime = in.readString();
                        this.updatUser = in.readString();
                        this.updateTime = in.readString();
                        this.sign = in.readString();
                    }

                    /**
                     * Used by ExecOptListBean's Parcel constructor to rebuild listOptImgs element
                     * by element.
                     */
                    public static final Creator<ListOptImgsBean> CREATOR = new Creator<ListOptImgsBean>() {
                        @Override
                        public ListOptImgsBean createFromParcel(Parcel source) {
                            return new ListOptImgsBean(source);
                        }

                        @Override
                        public ListOptImgsBean[] newArray(int size) {
                            return new ListOptImgsBean[size];
                        }
                    };
                }
            }

            /**
             * An image record attached directly to an exercise rather than to an option. It is
             * held in listExecImgs and sits after the whole option list in the exercise's Parcel
             * layout.
             */
            public static class ListExecImgsBean implements Serializable,Parcelable {

                private String id;
                private String relationId;
                private String imgUrl;
                private String imgType;
                private String sort;
                private String createUser;
                private String createTime;
                private String updatUser;
                private String updateTime;
                private String sign;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getRelationId() {
                    return relationId;
                }

                public void setRelationId(String relationId) {
                    this.relationId = relationId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getImgType() {
                    return imgType;
                }

                public void setImgType(String imgType) {
                    this.imgType = imgType;
                }

                public String getSort() {
                    return sort;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getUpdatUser() {
                    return updatUser;
                }

                public void setUpdatUser(String updatUser) {
                    this.updatUser = updatUser;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                /**
                 * Leaves every field null. The object is filled through setters or through the
                 * Parcel constructor below.
                 */
                public ListExecImgsBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Ten strings in declaration order, with the same layout as ListOptImgsBean.
                 * Changing this order without changing the constructor below would shift text
                 * between fields, because every value is a string.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.relationId);
                    dest.writeString(this.imgUrl);
                    dest.writeString(this.imgType);
                    dest.writeString(this.sort);
                    dest.writeString(this.createUser);
                    dest.writeString(this.createTime);
                    dest.writeString(this.updatUser);
                    dest.writeString(this.updateTime);
                    dest.writeString(this.sign);
                }

                /**
                 * Reads the ten strings in the order writeToParcel wrote them.
                 */
                protected ListExecImgsBean(Parcel in) {
                    this.id = in.readString();
                    this.relationId = in.readString();
                    this.imgUrl = in.readString();
                    this.imgType = in.readString();
                    this.sort = in.readString();
                    this.createUser = in.readString();
                    this.createTime = in.readString();
                    this.updatUser = in.readString();
                    this.updateTime = in.readString();
                    this.sign = in.readString();
                }

                /**
                 * Used by the exercise's Parcel constructor to rebuild listExecImgs. newArray only
                 * sizes an empty array.
                 */
                public static final Creator<ListExecImgsBean> CREATOR = new Creator<ListExecImgsBean>() {
                    @Override
                    public ListExecImgsBean createFromParcel(Parcel source) {
                        return new ListExecImgsBean(source);
                    }

                    @Override
                    public ListExecImgsBean[] newArray(int size) {
                        return new ListExecImgsBean[size];
                    }
                };
            }
        }
    }
}
