/*
 * Drives the search screen: it posts keyword searches and two-step answer lookups to the shared
 * request queue and reports the outcomes back through the attached view. A search disables input
 * until its single request finishes, whether it succeeds or fails. An answer lookup first fetches
 * the question info, then the answer, and combines both into an HTML page for the view to open.
 * The idle flag keeps a second lookup from starting until every branch of the first has ended.
 * setView must be called before either method, since every callback goes straight to the view.
 */
package cn.renberix.souti.presenter;

import cn.renberix.souti.App;
import cn.renberix.souti.model.AnswerResult;
import cn.renberix.souti.model.InfoResult;
import cn.renberix.souti.model.Requests;
import cn.renberix.souti.model.SearchResult;
import cn.renberix.souti.view.SearchResultView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter {
    private SearchResultView view;

    public void setView(SearchResultView view) {
        this.view = view;
    }

    // false while an answer lookup is in progress
    Boolean idle = true;

    public void search(String keyword){
        // Input stays disabled until the success or error callback below turns it back on, which
        // blocks repeated submissions.
        view.setInputEnabled(false);
        Map map = new HashMap();
        map.put("keyword",keyword);
        // Only the first page of results is ever requested.
        map.put("page","1");
        map.put("user","demo03");

        Requests requests = new Requests<SearchResult>(Request.Method.POST, "http://quiz.example/api/search", SearchResult.class,
                new Requests.Listener<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult res) {
                        // Status 1 marks success; any other status still shows the server's
                        // message but leaves the current list untouched.
                        if(res.getStatus()==1){
                            view.showMessage(res.getMsg());
                            view.showResults(res.getData());
                        } else {
                            view.showMessage(res.getMsg());
                        }
                        view.setInputEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("获取失败!");
                view.setInputEnabled(true);
            }
        }, map);
        App.requestQueue.add(requests);
    }

    public void loadAnswer(String id) {
        final Map map = new HashMap();
        // A tap during a running lookup is dropped, not queued.
        if(!idle) {
            return ;
        }
        idle = false;
        map.put("id", id);
        // first fetch the question info, then its answer
        Requests requests = new Requests<InfoResult>(Request.Method.POST, "http://quiz.example/api/info", InfoResult.class,
                new Requests.Listener<InfoResult>() {
                    @Override
                    public void onResponse(InfoResult res) {
                        if (res.getStatus() == 1) {
                            // These are kept final so the nested answer callback can use the
                            // question text and title from this first response.
                            final String context = res.getContext();
                            final String title = res.getTitle();
                            // The answer request reuses the same map, so it is keyed by the same
                            // id as the info request.
                            Requests answerRequest = new Requests<AnswerResult>(Request.Method.POST, "http://quiz.example/api/answer", AnswerResult.class,
                                    new Requests.Listener<AnswerResult>() {
                                        @Override
                                        public void onResponse(AnswerResult res) {
                                            if(res.getStatus()==1){
                                                // Builds HTML with a question heading, the info
                                                // text, an answer heading, the answer data and a
                                                // fixed footer.
                                                String msg = "<br /><h3><b>题目信息:</b></h3><br />" +
                                                        context+
                                                        "<br /><br /><br /><h3><b>参考答案:</b></h3><br />" +
                                                        res.getData()+
                                                        "<br /><br /><h4><b>搜题通的数据来源于网络,如有侵权,请联系删除。</b><br /><br /><b>By:Quizzer <a href=\"http://quiz.example/\">到作者博客</a></b></h4>";
                                                view.openAnswer(title,msg);
                                            } else {
                                                view.showMessage("获取失败!");
                                            }
                                            // Every terminal branch, success or failure of either
                                            // request, resets idle; a missed reset would block
                                            // every later lookup.
                                            idle = true;
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    view.showMessage("获取失败!");
                                    idle = true;
                                }
                            }, map);
                            App.requestQueue.add(answerRequest);
                        } else {
                            view.showMessage("获取失败!");
                            idle = true;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("获取失败!");
                idle = true;
            }
        }, map);
        App.requestQueue.add(requests);
    }
}
