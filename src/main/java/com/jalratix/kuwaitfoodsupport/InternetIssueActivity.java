/*
 * Shows the no-network screen in the app's chosen language and direction. The base context is
 * replaced through Manager.updateLanguage, the window layout direction follows Manager's
 * right-to-left flag, and languageInit swaps the message text for the stored label matching the
 * app language code.
 */
package com.jalratix.kuwaitfoodsupport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalratix.kuwaitfoodsupport.core.Manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetIssueActivity extends AppCompatActivity {

    /**
     * Stays empty unless the stored label data has an entry for this screen, in which case the
     * label loop below does nothing.
     */
    private JSONArray mThisScreenLanguageArray = new JSONArray();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Manager.updateLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_issue);
        // The layout direction is set on the window's decor view, so the whole screen is mirrored
        // in right-to-left languages.
        getWindow().getDecorView().setLayoutDirection(Manager.getInstance().isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        languageInit();
    }

    /**
     * Applies the localized labels of this screen from the stored label master data.
     */
    private void languageInit(){
        // With no stored label data the layout's own text is kept.
        if (Manager.getInstance().getPreferenceData().getLabelMasterData().isEmpty()){
            return;
        }
        try{
            JSONArray labelMasterJsonArray = new JSONArray(Manager.getInstance().getPreferenceData().getLabelMasterData());

            for(int i=0;i<labelMasterJsonArray.length();i++){
                // Only the first entry whose FormName matches supplies this screen's labels.
                if (labelMasterJsonArray.getJSONObject(i).getString("FormName").equals("MobileInternetIssueScreen")){
                    mThisScreenLanguageArray = labelMasterJsonArray.getJSONObject(i).getJSONArray("Labels");
                    break;
                }
            }

            for(int i=0;i<mThisScreenLanguageArray.length();i++){
                JSONObject labelObject = mThisScreenLanguageArray.getJSONObject(i);
                String languageName = Manager.getAppLanguage();
                if (labelObject.getString("LabelKey").equals("there_was_a_problem_with_the_network")){
                    // The label text is keyed by the app language code, so a label without that
                    // language throws, and the layout text stays.
                    String dataString = labelObject.getString(languageName);
                    TextView issueLabelTextView = findViewById(R.id.isuue_label_1);
                    issueLabelTextView.setText(dataString);
                }

            }

        }catch (JSONException je){
            je.printStackTrace();
        }
    }
}
