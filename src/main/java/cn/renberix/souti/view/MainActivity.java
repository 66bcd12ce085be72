/*
 * Main search screen that acts as the presenter's view. The search button sends the typed keyword
 * to the presenter, results come back as a list shown in a RecyclerView, and tapping a row asks
 * the presenter for that row's answer, which opens in AnswerActivity. Each creation picks one of
 * the seven shared themes and tints the top container with that theme's primary color. The options
 * menu opens the donate screen or the homepage in a browser, or copies a promo text and launches a
 * payment app.
 */
package cn.renberix.souti.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renberix.souti.App;
import cn.renberix.souti.R;
import cn.renberix.souti.model.SearchResult;
import cn.renberix.souti.presenter.SearchPresenter;

import java.util.List;

public class MainActivity extends AppCompatActivity implements SearchResultView{

    SearchPresenter presenter = new SearchPresenter();
    ImageButton searchButton;
    EditText keywordInput;
    RecyclerView resultList;
    LinearLayout container;

    @Override
    public void setInputEnabled(Boolean state){
        searchButton.setEnabled(state);
        keywordInput.setEnabled(state);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openAnswer(String title,String msg) {
        Intent i = new Intent();
        i.putExtra("title", title);
        i.putExtra("msg", msg);
        i.setClass(this,AnswerActivity.class);
        startActivity(i);
    }

    @Override
    public void showResults(List<SearchResult.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fresh layout manager and adapter replace the old ones on every result, so the list
        // shows only the latest search.
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(new ResultAdapter(list));
    }

    public int getPrimaryColor() {
        TypedValue value = new TypedValue();
        // The color is resolved from the current theme, so this gives the chosen color only after
        // setTheme has run.
        getTheme().resolveAttribute(R.attr.colorPrimary, value,true);
        return value.data;
    }

    /**
     * One adapter instance is also the click listener for every row; it finds the clicked row
     * through the position stored in the view's tag.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> implements View.OnClickListener {
        List<SearchResult.DataBean> results;

        public ResultAdapter(List<SearchResult.DataBean> data) {
            results = data;
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createHolder(viewGroup,type);
        }

        @Override
        public void onBindViewHolder(ResultHolder resultHolder, int i) {
            bindHolder(resultHolder, i);
        }

        public void bindHolder(ResultHolder holder, int position){
            holder.titleView.setText(results.get(position).getTitle());
            holder.contentView.setText(results.get(position).getContent());
            // The tag is rewritten on each bind, so a recycled row view always reports the
            // position it currently shows.
            holder.itemView.setTag(position);
        }


        public ResultHolder createHolder(ViewGroup parent,int type) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_search, parent, false);
            view.setOnClickListener(this);
            return new ResultHolder(view);
        }

        @Override
        public void onClick(View v) {
            // Reads back the position set in bindHolder and looks up the id in the same list the
            // row was bound from.
            int pos = (int)v.getTag();
            presenter.loadAnswer(results.get(pos).getId());
        }

        public class ResultHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            TextView contentView;
            public ResultHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                contentView = (TextView) itemView.findViewById(R.id.context);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The int cast happens before the modulo, so a negative truncated time gives a negative
        // remainder: -10 % 7 is -3, and abs turns it into 3. The index therefore stays between 0
        // and 6, matching the seven themes that App adds.
        App.themeIndex = Math.abs((int) System.currentTimeMillis() % 7);
        // The theme must be set before super.onCreate and setContentView so the inflated views and
        // getPrimaryColor use it.
        setTheme(App.themes.get(App.themeIndex));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        searchButton = (ImageButton) findViewById(R.id.img_search);
        keywordInput = (EditText) findViewById(R.id.keyword);
        container = (LinearLayout) findViewById(R.id.bk);
        container.setBackgroundColor(getPrimaryColor());
        resultList = (RecyclerView) findViewById(R.id.rv);
        // The view is attached before the click listener exists, so no search can reach a
        // presenter without a view.
        presenter.setView(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.search(keywordInput.getText().toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.donate:
                Intent i = new Intent();
                i.setClass(this,DonateActivity.class);
                startActivity(i);
                break;
            case R.id.homepage:
                Uri uri = Uri.parse("http://quiz.example");
                i = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(i);
                break;
            case R.id.zfb:
                ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed promo text for a payment app to the clipboard before trying to
                // open that app.
                manager.setPrimaryClip(android.content.ClipData.newPlainText(null, "打开支付宝首页搜“751833”领红包，领到大红包的小伙伴赶紧使用哦！"));
                showMessage("红包码已复制到剪贴板!");
                try {
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    // When the package is not installed this lookup yields null, and starting a
                    // null intent throws, which the catch below reports as not installed.
                    Intent it = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    startActivity(it);
                } catch (Exception e) {
                    showMessage("未安装支付宝!");
                }
        }
        // Every item, including unmatched ids, is reported as handled.
        return true;
    }
}
