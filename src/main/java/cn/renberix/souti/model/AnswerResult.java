/*
 * Holds a parsed answer response: a status code and the answer text.
 */
package cn.renberix.souti.model;

public class AnswerResult {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
