package com.melroria.family.model;

import java.util.List;

/**
 * The body that copies a class post into the baby's album.
 */
public class RequestClassFavoriteBean {
    private String status;
    private List<StudentStatusPublishsEntity> studentStatusPublishs;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentStatusPublishs(List<StudentStatusPublishsEntity> studentStatusPublishs) {
        this.studentStatusPublishs = studentStatusPublishs;
    }

    /**
     * A photo (type 0) or video (type 1) of the post.
     */
    public static class StudentStatusPublishsEntity {
        private String url;
        private int type;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
