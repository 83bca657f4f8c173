/*
 * Builds a full-screen ImageView in code, without a layout file, and fills it from the "data"
 * string extra. A value that starts with "{" is read as JSON. Any other value is loaded as it
 * stands by Glide.
 */
package com.jaltalin.linkus.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaltalin.linkus.model.PhotoModel;

/**
 * Shows a contact's photo full screen. The "data" extra is a PhotoModel as JSON (AppManager) or a plain
 * avatar URL; a tap closes the screen.
 */
public class PhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        String data = getIntent().getStringExtra("data");
        String source = data;
        // The check is just for a leading brace. Any other text, including an empty string, goes
        // to Glide as a URL or path.
        if (data != null && data.startsWith("{")) {
            PhotoModel model = JSON.parseObject(data, PhotoModel.class);
            // Prefers photoAddr and falls back to ossPhotoAddr only when photoAddr is null or
            // empty.
            source = TextUtils.isEmpty(model.getPhotoAddr()) ? model.getOssPhotoAddr() : model.getPhotoAddr();
            setTitle(model.getName());
        }
        // With no usable source the view stays blank, and a tap still closes the screen.
        if (!TextUtils.isEmpty(source)) {
            Glide.with(this).load(source).into(imageView);
        }
    }
}
