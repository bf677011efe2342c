/*
 * Shows a tappable list of streaming channels parsed from one embedded string, and opens a
 * full-screen player activity with the chosen stream's address and name. Channel entries are split
 * into two index-aligned lists, names and stream addresses, so one list position selects both. An
 * interstitial ad is created in onCreate and reloaded after it closes. The ad is shown on
 * alternate channel openings, on returning to this screen after a missed ad, and on the first back
 * press. Rate and share buttons hand off to other apps through intents.
 */
package com.lanvetor.braziltvhd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView mainListView ;
    private ArrayAdapter<String> listAdapter ;
    Button RateBt, ShareBt;

    Intent VideoIntent;
    InterstitialAd mInterstitialAd;
    /**
     * Set on any list tap; onStart checks it so that no ad appears when the activity first starts,
     * before a channel has been picked.
     */
    boolean hadFirstClick = false;
    /**
     * Becomes true only after the first back press that showed an ad; from then on back finishes
     * the activity.
     */
    boolean isFirstBackPressed = false;

    // -1 until the first channel is opened; an interstitial is shown on every second opened channel
    int ClickCount = -1;


    /**
     * Entries are separated by "~" and each holds "name,address". Only the text before the first
     * comma and the text between the first and second commas are used, so a name must not contain
     * a comma. An entry without a comma would throw when split[1] is read.
     */
    String channelsList = "ABC News,http://abclive.abcnews.com:80/i/abc_live4@136330/index_1200_av-p.m3u8~Ad Almada Tv,http://188.165.216.211:1935/adalmada/adalmada.stream/live.m3u8~Adonai WebTV,http://stmv1.srvstm.com/adonaitv/adonaitv/playlist.m3u8~Canal Once,http://live.canaloncelive.tv:1935/livepkgr2/smil:internacional.smil/playlist.m3u8~Canal Rural,http://67149o.ha.azioncdn.net/playlist.m3u8~Catholic Tv,http://catholictvhd-lh.akamaihd.net/i/ctvhd_1@88148/master.m3u8~CBN TV,http://bcliveuniv-lh.akamaihd.net/i/iptv1_1@194050/master.m3u8~Classique TV,http://stmv2.srvstm.com/classique/classique/playlist.m3u8~Gospel Movie TV,http://stmv2.srvstm.com/gospelf/gospelf/playlist.m3u8~GV NEWS,http://173.236.10.10:1935/gvnews/gvnews/playlist.m3u8~Livre TV,http://wse01.logicahost.com.br:1935/livretv/livretv/playlist.m3u8~Luau TV,http://server-1.locaaovivo.com.br/liveStream/36711571249/playlist.m3u8~Lux Televisia,http://live.tvlux.sk:1935/lux/lux.stream_360p/playlist.m3u8~Music TV,http://fms.105.net:1935/live/virgin2/playlist.m3u8~O2 TV,http://hls.mycdn0633430096.cdnvideo.ru/mycdn0633430096/stream1_sd.sdp/playlist.m3u8~Porto Canal,http://213.13.26.13:1935/live/portocanal/playlist.m3u8~Radio Capital TiVù,http://capital-live-tv-01-hls.akamai.media.kataweb.it/i/CapitalTv_1@183098/index_5_av-p.m3u8~Rede Brasil,http://173.236.10.10:1935/rbtv/rbtv/playlist.m3u8~Rede Evangelizar,http://tvevangelizar01.crossdigital.com.br:1935/evangelizar/tv/playlist.m3u8~Rede Gospel,http://media.igospel.com.br:1935/live/redegospel/waldo_paes.m3u8~Rede TV Rondônia,http://173.236.10.10:1935/tvonline/tvonline/playlist.m3u8~SBT 1,http://192.99.46.182:1935/pioneira-tv3/pioneira-tv3/live.m3u8~SBT3,http://192.99.46.182:1935/pioneira-tv3/pioneira-tv3/playlist.m3u8~TV Aparecida,http://69.46.0.170:1935/tvaparecida/tvaparecida.stream/live.m3u8~TV Cidade Brusque,http://179.107.83.10:1935/live/tvcidadeaovivo_1/livestream.m3u8~TV Cultura SP,http://177.73.84.49/hls/live/live.m3u8~TV Cultura,http://177.73.84.49/hls/live/live.m3u8~TV éParaná (Cultura PR),http://200.189.113.201/hls/tve.m3u8~TV Itararé (Cultura PB),http://177.73.84.49/hls/live/live.m3u8~TV Louvar,http://173.236.10.10:1935/renascer/renascer/playlist.m3u8~TV Maceió,http://173.236.10.10:1935/toptv/toptv/playlist.m3u8~TV Moçambique 1,http://196.28.226.121:1935/live/smil:Channel1.smil/playlist.m3u8~TV Mocinha,http://173.236.10.10:1935/tvmocinha/tvmocinha/playlist.m3u8~TV Pantanal,http://177.36.192.78:1935/tvpantanalms/tvpantanalms/playlist.m3u8~Tv Universitária Tupã SP,http://video01.tvdigitalhd.org/ricardo94503/ricardo94503/playlist.m3u8~TV Viçosa,http://wz4.dnip.com.br/fratevitv/fratevitv.sdp/playlist.m3u8~TV Virgin Radio,http://wow01.105.net/live/virgin1/chunklist.m3u8~TVE BA,http://200.187.60.190:80/hls-live/livepkgr/_definst_/irdeb/pgm-2.m3u8~TVE RS,http://streaming.procergs.com.br:1935/tve/stve/playlist.m3u8~TVE-PR,http://200.189.113.201/hls/tve.m3u8~WFGC TELEVISION,http://hls1.livestreamingcdn.com:1935/livecdn631/myStream.sdp/playlist.m3u8";
    String[] separatedchannels = null;
    List<String> channelNameArray =  new ArrayList<String>();
    List<String> channelM3U8Array = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main_activity);

        VideoIntent = new Intent(this, VideoViewActivity.class);

        RateBt = findViewById(R.id.button_Rate);
        ShareBt = findViewById(R.id.button_Share);
        RateBt.setOnClickListener(this);
        ShareBt.setOnClickListener(this);

        mainListView = findViewById(R.id.list);

        // The adapter wraps channelNameArray itself, so the names that LoadChannelsList adds at
        // the end of onCreate are what the list shows.
        listAdapter = new ArrayAdapter<String>(this,R.layout.row, channelNameArray );
        mainListView.setAdapter( listAdapter );

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                hadFirstClick = true;

                // Trace with a ready ad: the first opening moves -1 to 0 and shows the ad, the
                // second gives 1 and shows none, the third gives 2 and shows it again. Taps on
                // unavailable channels advance the count too.
                ClickCount++;
                if(channelM3U8Array.get(position).contains("rtmp://"))
                {
                    Toast.makeText(MainActivity.this, "channel not available at the moment", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // One Intent is reused, and its extras are overwritten on each tap. The keys
                    // must match the ones VideoViewActivity reads.
                    VideoIntent.putExtra("videoUrl", channelM3U8Array.get(position));
                    VideoIntent.putExtra("ChannelName", channelNameArray.get(position));
                    startActivity(VideoIntent);
                    if (ClickCount%2==0) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            // No ad was ready, so the counter is reset. The next opening brings it
                            // to 0 and tries again, and onStart may show the ad once it has
                            // loaded.
                            ClickCount = -1;
                        }
                    }
                }
            }
        });
        // Created after the click listener is registered but still within onCreate, so it exists
        // before any tap can reach the listener.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Closing an ad starts loading the next one, which keeps an ad available for later
        // openings and back presses.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
            public  void onAdOpened()
            {
                super.onAdOpened();
                if(!mInterstitialAd.isLoaded())
                {
                    requestNewInterstitial();
                }
            }

        });
        requestNewInterstitial();
        LoadChannelsList();
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener, so the tapped view's id decides which action runs.
        if (v.getId() == RateBt.getId())
        {
            // Without an app-store app there is nothing to open, and the tap is ignored.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvetor.braziltvhd")));
            } catch (ActivityNotFoundException e) {

            }
        }
        if (v.getId() == ShareBt.getId())
        {
            try {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareText="\nWatch Tv Brasil on your phone for free\n\n";
                shareText = shareText + "https://play.google.com/store/apps/details?id=com.lanvetor.braziltvhd \n\n";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch(Exception e) {

            }
        }
    }
    /**
     * Loading is asynchronous, and isLoaded stays false until the request completes. Callers that
     * find no ad ready simply skip showing one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs again when the user returns from the player. Trace: an opening found no ad, so
     * ClickCount is -1. If the ad has since loaded, it is shown here and the count becomes 0. The
     * next opening then gives 1 and skips the ad, and the one after gives 2 and shows it.
     */
    public void onStart()
    {
        super.onStart();
        if(ClickCount==-1) {
            if (mInterstitialAd.isLoaded() && hadFirstClick ) {
                mInterstitialAd.show();
                ClickCount++;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // If no ad is loaded, the first press finishes the activity at once and the flag stays
        // false.
        if(!isFirstBackPressed && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            isFirstBackPressed = true;
            Toast.makeText(MainActivity.this, "Press Back 2 Times to close", Toast.LENGTH_LONG).show();
        }
        else {
            finish();
        }
    }

    /**
     * Must run before any tap, because the click listener reads both lists by position.
     */
    private void LoadChannelsList() {

        separatedchannels = channelsList.split("~");
        for (int i = 0; i < separatedchannels.length; i++) {
            String[] split = separatedchannels[i].split(",");

            String firstSubString = split[0];
            String secondSubString = split[1];

            // Inserting at i into lists that start empty appends in order, which keeps names and
            // addresses at matching indexes.
            channelNameArray.add(i, firstSubString);
            channelM3U8Array.add(i, secondSubString);
        }
    }
}
