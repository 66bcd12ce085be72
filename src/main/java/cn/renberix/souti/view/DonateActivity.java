/*
 * Shows the donation screen in the theme that MainActivity last picked, or in the first theme if
 * the index was never changed. The theme is set before super.onCreate so the views inflate with
 * it.
 */
package cn.renberix.souti.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.renberix.souti.App;
import cn.renberix.souti.R;

public class DonateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.themes.get(App.themeIndex));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
    }
}
