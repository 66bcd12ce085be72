/*
 * Holds a parsed question-info response: a status code, the question title and its context text.
 */
package cn.renberix.souti.model;

public class InfoResult {
    private int status;
    private String title;
    private String context;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
