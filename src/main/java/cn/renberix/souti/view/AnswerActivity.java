/*
 * Shows one answer: it applies the selected app theme, titles the screen from the "title" extra,
 * and renders the "msg" extra as HTML with tappable links.
 */
package cn.renberix.souti.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cn.renberix.souti.App;
import cn.renberix.souti.R;

public class AnswerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme is in place when the layout's views are
        // inflated.
        setTheme(App.themes.get(App.themeIndex));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        setTitle(getIntent().getStringExtra("title"));
        TextView answerView = (TextView) findViewById(R.id.answer);
        answerView.setText(Html.fromHtml(getIntent().getStringExtra("msg")));
        answerView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
