/*
 * Groups two response shapes as static nested classes: ExamImageBean pairs an int code with a list
 * of image items, and ExamTimeBean pairs an int code with a list of date items. The outer class
 * has no state, so the nested types are used directly as ExamNationBean.ExamImageBean and
 * ExamNationBean.ExamTimeBean. Nothing here checks the code value or fills the lists, so each list
 * stays null until its setter runs.
 */
package com.jaltarel.ydwapp.bean;

import java.io.Serializable;
import java.util.List;

public class ExamNationBean {

    /**
     * The getter hands back the stored list itself, so adding to or clearing the returned list
     * changes this bean's contents.
     */
    public static class ExamImageBean {
        private int code;
        private List<ExaminationImgsBean> examinationImgs;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<ExaminationImgsBean> getExaminationImgs() {
            return examinationImgs;
        }

        public void setExaminationImgs(List<ExaminationImgsBean> examinationImgs) {
            this.examinationImgs = examinationImgs;
        }

        /**
         * Only this item type implements Serializable, and its fields are int and String, so one
         * item can be written through Java serialization on its own; writing the enclosing
         * ExamImageBean with ObjectOutputStream throws NotSerializableException, because that
         * class does not implement Serializable.
         */
        public static class ExaminationImgsBean implements Serializable {
            private int id;
            private int examinationType;
            private String image;
            private int isCommit;

            public int getIsCommit() {
                return isCommit;
            }

            public void setIsCommit(int isCommit) {
                this.isCommit = isCommit;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getExaminationType() {
                return examinationType;
            }

            public void setExaminationType(int examinationType) {
                this.examinationType = examinationType;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }

    /**
     * Mirrors ExamImageBean's shape, an int code plus a list, but its items hold a date string in
     * place of an image and do not implement Serializable.
     */
    public static class ExamTimeBean {
        private int code;
        private List<ExaminationDateBean> examinationDate;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<ExaminationDateBean> getExaminationDate() {
            return examinationDate;
        }

        public void setExaminationDate(List<ExaminationDateBean> examinationDate) {
            this.examinationDate = examinationDate;
        }

        public static class ExaminationDateBean {
            private int id;
            private int examinationType;
            /**
             * Kept as a raw String: no parsing or format check happens here, so any date
             * conversion or comparison falls to the code that reads it.
             */
            private String exDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getExaminationType() {
                return examinationType;
            }

            public void setExaminationType(int examinationType) {
                this.examinationType = examinationType;
            }

            public String getExDate() {
                return exDate;
            }

            public void setExDate(String exDate) {
                this.exDate = exDate;
            }
        }
    }
}
