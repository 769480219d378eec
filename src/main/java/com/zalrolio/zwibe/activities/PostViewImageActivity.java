/*
 * Shows one image from the "image_url" extra full screen in an ImageViewTouch, fitted to the view,
 * with a progress bar that hides once Glide succeeds or fails. The "source", "user_first_name" and
 * "gender" extras choose the title and the placeholder: comment images are titled "Comments", and
 * profile images get a gender-based placeholder. The home button simply finishes the activity.
 */
package com.zalrolio.zwibe.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.ImageViewTouch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PostViewImageActivity extends AppCompatActivity {

    private ImageViewTouch imageView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the window starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_post_view_image);
        AnalyticsTracker.trackZoomImagePage();
        String firstName = getIntent().getStringExtra("user_first_name");
        String source= getIntent().getStringExtra("source");
        String gender = getIntent().getStringExtra("gender");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The "source" extra is required: it is dereferenced here and again below.
            if(source.equalsIgnoreCase("comment")){
                getSupportActionBar().setTitle("Comments");
            }
            else{
                // For example, source "profile" yields the first name followed by "'s profile".
                getSupportActionBar().setTitle(firstName+"'s "+source);
            }
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);
            getSupportActionBar().show();
        }
        imageView = (ImageViewTouch) findViewById(R.id.post_view_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Profile images get a placeholder while loading. Any gender other than "male", ignoring
        // case, gets the female one, and gender must be present in this branch.
        if(source.equalsIgnoreCase("profile")){
            if(gender.equalsIgnoreCase("male")){
                Glide.with(this).load(getIntent().getStringExtra("image_url")).asBitmap().placeholder(R.drawable.profile_placeholder_male_xml).listener(new RequestListener<String, Bitmap>() {
                    // Returning false keeps Glide's default handling, which puts the bitmap or
                    // error drawable into the view. The listener only hides the bar.
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).fitCenter().into(imageView);
            }
            else{
                Glide.with(this).load(getIntent().getStringExtra("image_url")).asBitmap().placeholder(R.drawable.profile_placeholder_female_xml).listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).fitCenter().into(imageView);
            }
        }
        else{
            // Images from other sources load with no placeholder, only the progress bar.
            Glide.with(this).load(getIntent().getStringExtra("image_url")).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).fitCenter().into(imageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // Finishing returns the user to the screen that opened the viewer.
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
