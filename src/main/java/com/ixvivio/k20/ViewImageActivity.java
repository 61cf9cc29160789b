/*
 * Hands the image view and one shared set of Glide request options to ImageViewClickListener,
 * which both handles taps and loads the opening image.
 */
package com.ixvivio.k20;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;

import app.sync.ImageViewClickListener;

/**
 * Shows a random unseen image; each tap shows the next one.
 */
public class ViewImageActivity extends AppCompatActivity {

    public ImageView imageView;
    public RequestOptions requestOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        imageView = findViewById(R.id.view_image);
        requestOptions = new RequestOptions();
        ImageViewClickListener listener = new ImageViewClickListener(this, requestOptions, imageView);
        imageView.setOnClickListener(listener);
        // Calling onClick directly loads the first image as soon as the screen opens; without it
        // the view would stay empty until the first tap.
        listener.onClick(imageView);
    }
}
