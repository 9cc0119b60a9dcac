/*
 * Acts as the launcher screen: it either asks for a language, or registers the device and preloads
 * dashboard data before opening HomeActivity. On the first run onCreate shows the Arabic/English
 * choice. A tap stores the locale, marks the app as opened, relaunches this activity and kills the
 * process, so the next start takes the other branch. On later runs saveUserInfo posts the device
 * details, its callback calls getDashboardInfo, and that callback caches the response in Manager
 * before starting HomeActivity. Progress steps through 5, 15, 50, 80 and 100 percent, and both
 * requests send the FCM token stored in Manager during onCreate.
 */
package com.jalratix.kuwaitfoodsupport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.interfaces.Results;
import com.jalratix.kuwaitfoodsupport.net.NWTransactionTask;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Universal Image Loader options that cache in memory and on disk, honour EXIF orientation and
     * decode as RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888 and has
     * no alpha channel.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private JSONArray mThisScreenLanguageArray = new JSONArray();
    private TextView mEnglishTextView, mArabicTextView, mPercentTextView, mSelectLanguageLabelTextView;
    private ImageView mCommonBGImageView;
    private RoundCornerProgressBar mRoundCornerProgressBar;
    private int mCurrentPage = 1, mPageSize = 1000, mCounter = 0;
    private LinearLayout mFooterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        mCommonBGImageView = findViewById(R.id.common_bg_imv);
        mCommonBGImageView.setImageBitmap(Manager.getInstance().getCommonBackgroundBitmap());
        mFooterLayout = findViewById(R.id.footer_language_layout);
        mSelectLanguageLabelTextView = findViewById(R.id.select_language_lbl_tv);
        mArabicTextView = findViewById(R.id.arabic_lang_tv);
        mArabicTextView.setOnClickListener(this);

        mEnglishTextView = findViewById(R.id.english_lang_tv);
        mEnglishTextView.setOnClickListener(this);

        mPercentTextView = findViewById(R.id.percentage_tv);
        mRoundCornerProgressBar = findViewById(R.id.progress_bar);
        // The bar runs from 0 to 100, so each setProgress value below equals the percentage
        // written to mPercentTextView.
        mRoundCornerProgressBar.setProgress(0);
        mPercentTextView.setText("0%");
        mRoundCornerProgressBar.setMax(100);

        // Replaces the process-wide default handler for uncaught exceptions on every thread, so
        // crashes from here on go to TopExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

        // The token is kept in the Manager singleton so saveUserInfo and getDashboardInfo can both
        // send it as RegistrationID.
        Manager.getInstance().fcm_token = FirebaseInstanceId.getInstance().getToken();
        NLogger.LOG("SPASHSCREEN", "FCM token : " + Manager.getInstance().fcm_token);
        // Hidden by default; only the first-run branch shows the footer, and that branch hides the
        // progress views instead.
        mFooterLayout.setVisibility(View.GONE);
        // First launch: let the user pick a language
        if (!Manager.getInstance().getPreferenceData().isApplicationOpenedOnce())
        {
            mRoundCornerProgressBar.setVisibility(View.GONE);
            mPercentTextView.setVisibility(View.GONE);
            mFooterLayout.setVisibility(View.VISIBLE);
        } else {
            Log.v("TAG", "UserLoggedIn");

            // Returning users skip the choice: progress starts at 5% and the request chain begins.
            mRoundCornerProgressBar.setProgress(5);
            mPercentTextView.setText("5%");
            mRoundCornerProgressBar.setVisibility(View.VISIBLE);
            mPercentTextView.setVisibility(View.VISIBLE);

            saveUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each branch highlights the tapped language in blue and greys out the other before saving
        // it; any other view id is ignored.
        switch (v.getId()) {
            case R.id.arabic_lang_tv:
                mArabicTextView.setBackgroundResource(R.drawable.round_corner_4_blue);
                mEnglishTextView.setBackgroundResource(R.drawable.round_corner_4_gray_3);
                setLanguage(true);
                break;
            case R.id.english_lang_tv:
                mArabicTextView.setBackgroundResource(R.drawable.round_corner_4_gray_3);
                mEnglishTextView.setBackgroundResource(R.drawable.round_corner_4_blue);
                setLanguage(false);
                break;
        }
    }

    private void setLanguage(boolean isArabic) {
        // Setting this flag first means the relaunched process skips the language footer and goes
        // straight to saveUserInfo.
        Manager.getInstance().getPreferenceData().setApplicationOpenedStatus(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (isArabic) {
            // commit() writes synchronously, so the locale is stored before killProcess below ends
            // the process; apply() would write in the background and could be lost.
            prefs.edit().putString(Constants.LOCALE_SETTINGS_KEY, "ar").commit();
            Toast.makeText(this, R.string.app_lan_changed_to_arabic, Toast.LENGTH_LONG).show();
        } else {
            prefs.edit().putString(Constants.LOCALE_SETTINGS_KEY, "en").commit();
            Toast.makeText(this, R.string.app_lng_changed_to_default, Toast.LENGTH_LONG).show();
        }

        // The new process runs Manager.updateLanguage again from attachBaseContext when the
        // relaunched activity is created.
        Manager.updateLanguage(this);

        // Relaunch the app so the new locale is applied everywhere
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // NEW_TASK combined with CLEAR_TOP removes any activities sitting above an existing
        // instance of this activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        // Ending the process here means this activity never continues; everything after the
        // restart comes from the new onCreate.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void loadLabels() {
    }

    /**
     * Builds the registration payload from Manager: app language, device id, FCM token, a fixed OS
     * value, and make, model and version joined by comma and space, e.g. "Maker, Model, 10".
     */
    private void saveUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LanguageCode", Manager.getAppLanguage());
            jsonObject.put("UDID", Manager.getInstance().getDeviceID());
            jsonObject.put("RegistrationID", Manager.getInstance().fcm_token);
            jsonObject.put("OS", "Android");
            jsonObject.put("PhoneType", Manager.getInstance().getDeviceMake() + ", " + Manager.getInstance().getDeviceModel() + ", " + Manager.getInstance().getDeviceVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows 15% before the request starts; the footer is hidden again so only the progress
        // views remain.
        mRoundCornerProgressBar.setProgress(15);
        mPercentTextView.setText("15%");
        mRoundCornerProgressBar.setVisibility(View.VISIBLE);
        mPercentTextView.setVisibility(View.VISIBLE);
        mFooterLayout.setVisibility(View.GONE);
        // The wait message falls back to the string resource when Manager.please_wait is empty.
        // The callback does not inspect the bundle, so the chain moves on to getDashboardInfo
        // whenever NWTransactionTask calls onResult.
        NWTransactionTask task = new NWTransactionTask(this, Constants.T_COMMON_POST, "https://api.example/api/AppUser/create", false, false,
                Manager.getInstance().please_wait.isEmpty() ? getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle bundle) {
                mRoundCornerProgressBar.setProgress(50);
                mPercentTextView.setText("50%");
                getDashboardInfo();
            }
        });
        task.execute(jsonObject);
    }

    private void getDashboardInfo() {
        // Sends the same fields as saveUserInfo; it runs only from the registration callback, so
        // registration is always requested first.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LanguageCode", Manager.getAppLanguage());

            jsonObject.put("UDID", Manager.getInstance().getDeviceID());
            jsonObject.put("RegistrationID", Manager.getInstance().fcm_token);
            jsonObject.put("OS", "Android");
            jsonObject.put("PhoneType", Manager.getInstance().getDeviceMake() + ", " + Manager.getInstance().getDeviceModel() + ", " + Manager.getInstance().getDeviceVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NWTransactionTask task = new NWTransactionTask(this, Constants.T_COMMON_POST, "https://api.example/api/Dashboard/details", false, false,
                Manager.getInstance().please_wait.isEmpty() ? getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle bundle) {
                mRoundCornerProgressBar.setProgress(80);
                mPercentTextView.setText("80%");
                // bundle.object must be a JSONObject for this cast to succeed; it is stored in the
                // Manager singleton, where it outlives this activity.
                Manager.getInstance().dashboardCacheJsonObject = (JSONObject) bundle.object;
                // The one-second delay keeps 80% visible briefly before jumping to 100% and
                // leaving. finish() removes the splash screen from the back stack, so Back from
                // HomeActivity does not return here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRoundCornerProgressBar.setProgress(100);
                        mPercentTextView.setText("100%");

                        startActivity(new Intent(SplashScreenActivity.this, HomeActivity.class));
                        finish();
                    }
                }, 1000);
            }
        });
        task.execute(jsonObject);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the activity loads its layout and strings through the context
        // that Manager.updateLanguage returns.
        super.attachBaseContext(Manager.updateLanguage(base));
    }

    /**
     * The View parameter matches the signature Android requires for an android:onClick handler
     * declared in a layout.
     */
    public void intentForDevInfo(View view) {
        openWebPage("https://developer.example");
    }

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // resolveActivity returns null when no installed app can handle the view intent; the link
        // is then not opened, and startActivity is never reached, so it cannot throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }
}
