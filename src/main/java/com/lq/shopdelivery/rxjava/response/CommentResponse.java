/*
 * Wraps a page of reviews as data.root, each entry with the reviewer's name, photo, text and
 * creation time, all kept as strings; nothing here parses or checks them.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One page of reviews of a goods item.
 */
public class CommentResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {
            private String userName;
            private String userPhoto;
            private String content;
            /**
             * Kept as the raw string received; this class does no date parsing, so any format
             * conversion falls to the caller.
             */
            private String createTime;

            public String getUserName() {
                return userName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
