/*
 * Shows one book's details, passed in through intent extras, and offers reading, downloading and
 * sharing. onCreate loads banner and interstitial ads and requests a quote from a web service,
 * whose base URL comes from preferences, showing it in a card on success. It also starts a
 * background thread that turns the page number saved under the book's name in default shared
 * preferences into a percentage on an arc. The read and download buttons first check storage
 * permissions with CheckingPermissionIsEnabledOrNot and ask for them through
 * RequestMultiplePermission when they are missing. Once permitted, they open ReadActivity or queue
 * a DownloadManager job into Downloads/CodingEBooks, then show an ad.
 */
package com.caldedex.programmingebooks.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.caldedex.programmingebooks.R;
import com.caldedex.programmingebooks.Utils.InternetCheck;
import com.caldedex.programmingebooks.models.ApiClient;
import com.caldedex.programmingebooks.models.QuoteDay;
import com.startapp.sdk.adsbase.StartAppAd;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class eBookCodingDetails extends AppCompatActivity {

    TextView txtName,txtPages,txtSize,txtDesc,quoteTxt,author_quote;
    /**
     * mUrl is the remote book address given to both the reader and the download. bookName serves
     * as the preference key for the saved page, as the local file name and as the title.
     */
    String mUrl,bookName;
    DownloadManager downloadManager;
    Uri download_Uri;
    /**
     * Target path of the download; if this file already exists, a repeat download is refused.
     */
    File file;
    ProgressDialog progressDialog;
    CardView card_quote;
    SharedPreferences prefs;
    ArcProgress read_progress;

    InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebooks_details);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        //start io
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();

        startAppAd = new StartAppAd(this);

        read_progress = findViewById(R.id.read_progress);
        card_quote = findViewById(R.id.quote_card);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        bookName = intent.getStringExtra("book_name");
        mUrl = intent.getStringExtra("book_url");

        String bookPages = intent.getStringExtra("book_pages");
        String bookSize = intent.getStringExtra("book_size");
        String bookDesc = intent.getStringExtra("book_desc");
        String bookThumb = intent.getStringExtra("book_thumb");

        quoteTxt = findViewById(R.id.text_quote);
        author_quote = findViewById(R.id.author_quote);
        // The base URL is read from the quote_api preference, with a built-in default when that
        // preference is unset.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefs.getString("quote_api", "https://favqs.com/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiClient apiClient = retrofit.create(ApiClient.class);
        Call<QuoteDay> call = apiClient.getQuote();
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<QuoteDay>() {
            @Override
            public void onResponse(Call<QuoteDay> call, Response<QuoteDay> response) {
                if (response.isSuccessful()){
                    QuoteDay q = response.body();
                    // The card is made visible only here, when the response is successful and has
                    // a body.
                    if (q != null){
                        card_quote.setVisibility(View.VISIBLE);
                        // The quote body is placed between two HTML character entities decoded by
                        // Html.fromHtml, joined by single spaces.
                        quoteTxt.setText(String.format("%s %s %s", Html.fromHtml("&#10077;"), q.getQuote().getBody(), Html.fromHtml("&#10078;")));
                        author_quote.setText(q.getQuote().getAuthor());
                    }else {
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<QuoteDay> call, Throwable t) {
                // Failures are ignored, and the quote card keeps whatever visibility it had.
                return;
            }
        });


        // Polls every 500 ms; views are only touched inside runOnUiThread, and the loop ends once
        // the arc reaches 100 or the screen is destroyed.
        Thread thread = new Thread() {
            @Override
            public void run() {

                    while(read_progress.getProgress()<100 && !isDestroyed()) {

                        // run these UI updates on the UI thread
                        runOnUiThread(() -> {

                                // Saved page for this book, or 0 when none is stored; until a
                                // positive page exists, this pass leaves the arc untouched.
                                int currentPage = prefs.getInt(bookName,0);
                                if (currentPage > 0){
                                    int pagesRead = 0;
                                    if (bookPages !=null) {
                                        read_progress.setVisibility(View.VISIBLE);
                                        int pages = Integer.parseInt(bookPages);
                                        // Multiplying by 100f forces float division before
                                        // rounding up. With 45 of 300 pages, 4500/300 = 15.0,
                                        // giving 15. With 1 of 300 pages, 0.33 rounds up to 1, so
                                        // any started book shows at least 1.
                                        pagesRead = (int) Math.ceil((currentPage * 100f) / pages);
                                    }
                                    // If bookPages is null, pagesRead stays 0 and the arc is set
                                    // to 0. Once the saved page reaches the page count, the value
                                    // hits 100 and the loop condition ends the thread.
                                    read_progress.setProgress(pagesRead);
                                }
                        });

                        // wait before the next update
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed; the loop keeps polling.
                            e.printStackTrace();
                        }
                    }
                }
        };
        thread.start();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ImageView bookImage = findViewById(R.id.image_view);
        ImageButton btnDown = findViewById(R.id.save_btn);
        ImageButton btnShare = findViewById(R.id.share_btn);
        ImageButton btnBrow = findViewById(R.id.browse_btn);
        txtName = findViewById(R.id.textName);
        txtPages = findViewById(R.id.textPages);
        txtSize = findViewById(R.id.textSize);
        txtDesc = findViewById(R.id.textDesc);
        txtDesc.setTextIsSelectable(true);

        // Shows the icc drawable until the cover loads, and keeps it if bookThumb is null.
        Glide.with(this).load(bookThumb).centerCrop().placeholder(R.drawable.icc).into(bookImage);

        txtName.setText(String.format("%s", bookName));
        txtSize.setText(String.format("Size : %s MB", bookSize));
        txtPages.setText(String.format("Pages : %s ", bookPages));
        txtDesc.setText(String.format("%s", bookDesc));
        txtDesc.setTextIsSelectable(true);

        progressDialog = new ProgressDialog(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // The file name comes straight from bookName: "Clean Code" becomes
        // Downloads/CodingEBooks/Clean Code.pdf.
        file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + "/CodingEBooks/" + bookName + ".pdf");

        btnBrow.setOnClickListener(v -> {

            // Reading also requires both storage permissions to be granted.
            if (CheckingPermissionIsEnabledOrNot()) {
                Intent readIntent = new Intent(eBookCodingDetails.this, ReadActivity.class);
                readIntent.putExtra("file_name", bookName);
                readIntent.putExtra("url", mUrl);
                startActivity(readIntent);

                // Alternates ad networks: if the interstitial is ready, it is shown and a StartApp
                // ad is preloaded; otherwise the StartApp ad is shown and the interstitial is
                // requested again for the next tap.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    startAppAd.loadAd(); // load the next ad
                } else {
                    startAppAd.showAd(); // show the ad
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }


            } else {
                // The permission listener takes no action after the request, so the user has to
                // tap again once permissions are granted.
                RequestMultiplePermission();
            }

        });

        //Share button
        btnShare.setOnClickListener(view -> {
            try {
                // Plain-text share of a fixed message whose store link is built from this app's
                // package name.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Coding eBooks");
                String shareMessage = "\nCoding eBooks is very helpful app to learn programming for free, \n" +
                        "download it for free on play store :\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
            }
        });

        btnDown.setOnClickListener(view -> {

            // An existing file at the target path blocks the download and shows a warning instead.
            if (!file.exists()) {
                if (CheckingPermissionIsEnabledOrNot()) {

                    if (InternetCheck.isInternetAvailable(this)) {
                        //download uri
                        download_Uri = Uri.parse(mUrl);
                        DownloadManager.Request request = new DownloadManager.Request(download_Uri);
                        // Wi-Fi and mobile networks are both allowed for the transfer.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        request.setAllowedOverRoaming(false);
                        request.setVisibleInDownloadsUi(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        //path
                        request.setDestinationUri(Uri.fromFile(file)).setAllowedOverMetered(true)
                                .setAllowedOverRoaming(true);
                        // The system DownloadManager carries out the transfer in the background
                        // and posts a notification when it completes, as configured above; the
                        // same ad alternation as the read button follows.
                        downloadManager.enqueue(request);
                        Toasty.success(this, "Book Downloading...", Toast.LENGTH_LONG).show();

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            startAppAd.loadAd(); // load the next ad
                        } else {
                            startAppAd.showAd(); // show the ad
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                    } else {
                        Toasty.error(this, "check your Internet connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    RequestMultiplePermission();
                }
            } else {
                Toasty.warning(this, "check Downloads or Read it inside the App!", Toast.LENGTH_LONG).show();
            }

        });


    }

    /**
     * Asks Dexter for both storage permissions at once; both listener callbacks are empty, so the
     * result is not acted on here, and the next button tap checks again.
     */
    private void RequestMultiplePermission() {

        // Creating Dexter Permission
        Dexter.withActivity(eBookCodingDetails.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new BaseMultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    }
                }).check();
    }

    /**
     * Returns true only when both write and read external storage permissions are granted to the
     * application context.
     */
    public boolean CheckingPermissionIsEnabledOrNot() {
        int WriteExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ReadExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return WriteExternalStorage == PackageManager.PERMISSION_GRANTED && ReadExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

}
