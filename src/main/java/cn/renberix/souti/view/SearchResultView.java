/*
 * Callbacks the search presenter uses to lock input, show messages, list results and open an
 * answer page.
 */
package cn.renberix.souti.view;

import cn.renberix.souti.model.SearchResult;

import java.util.List;

public interface SearchResultView {
    void setInputEnabled(Boolean enabled);

    void showMessage(String msg);

    void openAnswer(String title,String msg);

    void showResults(List<SearchResult.DataBean> answer);

}
