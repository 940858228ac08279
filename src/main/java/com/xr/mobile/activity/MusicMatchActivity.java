/*
 * Menu screen for the campus singing contest, with a back button and four image buttons. Each
 * button opens another screen: three open a web page in WebUtilsActivity and one opens the
 * ticket-grabbing activity. Nothing else is loaded or kept here.
 */
package com.xr.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xr.mobile.university.R;
import com.xr.mobile.util.http.URLs;

public class MusicMatchActivity extends BaseActivity {

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.music_ticket_unstar)
    ImageView musicTicket;
    @BindView(R.id.music_apply)
    ImageView musicApply;
    @BindView(R.id.music_inspire)
    ImageView musicInspire;
    @BindView(R.id.music_news)
    ImageView musicNews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicmatch, false, false);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        titleText.setText("校园好声音");
        // The custom back arrow in the title bar closes only this screen.
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MusicMatchActivity.this.finish();
            }
        });

    }


    /**
     * One handler serves all four image buttons by switching on the view id. music_apply,
     * music_inspire and music_ticket_unstar pass a page under the pages host in the url extra. The
     * last two also pass state "1". music_news opens MatchTicketActivity with no extras.
     */
    @OnClick({R.id.music_apply, R.id.music_inspire, R.id.music_news, R.id.music_ticket_unstar})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.music_apply:
                Intent intent = new Intent(this, WebUtilsActivity.class);
                intent.putExtra("url", URLs.URL_PAGES_HOST + "/static/intro/index.html");
                startActivity(intent);
                break;
            case R.id.music_inspire:
                Intent intent_singer = new Intent(this, WebUtilsActivity.class);
                intent_singer.putExtra("url", URLs.URL_PAGES_HOST + "/static/singer/singer-info.html");
                intent_singer.putExtra("state", "1");
                startActivity(intent_singer);
                break;
            case R.id.music_news:
                Intent intent_news = new Intent(this, MatchTicketActivity.class);
                startActivity(intent_news);
                break;
            case R.id.music_ticket_unstar:
                Intent intent_reeport = new Intent(this, WebUtilsActivity.class);
                intent_reeport.putExtra("url", URLs.URL_PAGES_HOST + "/static/report/report-match.html");
                intent_reeport.putExtra("state", "1");
                startActivity(intent_reeport);
                break;
        }
    }

    /**
     * These lifecycle overrides only call the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
