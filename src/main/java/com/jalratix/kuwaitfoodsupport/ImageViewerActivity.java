/*
 * Shows one image full-screen: the address in the "url" extra is handed to the Universal Image
 * Loader singleton, which loads it into the layout's image view, and then a process-wide uncaught
 * exception handler is installed.
 */
package com.jalratix.kuwaitfoodsupport;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;

public class ImageViewerActivity extends AppCompatActivity {

    private ImageView mCommonBGImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        mCommonBGImageView = findViewById(R.id.common_bg_imv);

        String url = getIntent().getStringExtra("url");
        ImageLoader.getInstance().displayImage(url, mCommonBGImageView);

        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(ImageViewerActivity.this));
    }
}
