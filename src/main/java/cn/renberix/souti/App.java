/*
 * Application subclass that, once per process start, fills the shared theme list with seven styles
 * and builds the single Volley request queue that presenters post to. Activities read the static
 * theme index and theme list from here.
 */
package cn.renberix.souti;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class App extends Application{
    public Context context;
    public static RequestQueue requestQueue;
    public static int themeIndex = 0;
    public static List<Integer> themes = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
        themes.add(R.style.theme1);
        themes.add(R.style.theme2);
        themes.add(R.style.theme3);
        themes.add(R.style.theme4);
        themes.add(R.style.theme5);
        themes.add(R.style.theme6);
        themes.add(R.style.theme7);

        context = getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
    }
}
