/*
 * Models a response of a numeric code, a total kept as text, and rows that form a tree of
 * downloadable material. Each row has a name, its own list of categories and a flat list of files;
 * each category has a list of files, and each file has a name and a URL. Rows and categories carry
 * check and spread booleans, and files carry check only. All of these start false and change only
 * through their setters. Nothing here keeps a parent's check in step with its children's.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 班级的课件分类（可下载资料）
 */
public class CourseDownInfo {

    private int code;
    /**
     * A String, not a number, so callers must parse it before using it as a count; nothing here
     * ties it to the size of rows.
     */
    private String total;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One top-level group. It can hold files in two ways at once: nested under categories in
     * coursewareCategroyVoList, and directly in coursewares. Code that collects every file of a
     * group therefore has to walk both lists, and either list may be null.
     */
    public static class RowsBean {

        private String name;
        private boolean check;
        private boolean spread;
        private List<CoursewareCategroyVoListBean> coursewareCategroyVoList;
        private List<CoursewaresBean> coursewares;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isSpread() {
            return spread;
        }

        public void setSpread(boolean spread) {
            this.spread = spread;
        }

        public List<CoursewareCategroyVoListBean> getCoursewareCategroyVoList() {
            return coursewareCategroyVoList;
        }

        public void setCoursewareCategroyVoList(List<CoursewareCategroyVoListBean> coursewareCategroyVoList) {
            this.coursewareCategroyVoList = coursewareCategroyVoList;
        }

        public List<CoursewaresBean> getCoursewares() {
            return coursewares;
        }

        public void setCoursewares(List<CoursewaresBean> coursewares) {
            this.coursewares = coursewares;
        }

        /**
         * The second level of the tree; its coursewareList holds the files of this category.
         */
        public static class CoursewareCategroyVoListBean {

            private String name;
            private boolean check;
            private boolean spread;
            private List<CoursewareListBean> coursewareList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isSpread() {
                return spread;
            }

            public void setSpread(boolean spread) {
                this.spread = spread;
            }

            public List<CoursewareListBean> getCoursewareList() {
                return coursewareList;
            }

            public void setCoursewareList(List<CoursewareListBean> coursewareList) {
                this.coursewareList = coursewareList;
            }

            public static class CoursewareListBean {

                private String name;
                private String url;
                private boolean check;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }

        /**
         * Has the same three fields as CoursewareListBean but is a separate type, so a method
         * written for one cannot take the other without copying.
         */
        public static class CoursewaresBean {

            private String name;
            private String url;
            private boolean check;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
