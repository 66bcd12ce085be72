/*
 * Holds a parsed search response: a status code, a message for the user, and the matching
 * questions, each with an id, a title and content text, readable only through getters.
 */
package cn.renberix.souti.model;

import java.util.List;

public class SearchResult {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
