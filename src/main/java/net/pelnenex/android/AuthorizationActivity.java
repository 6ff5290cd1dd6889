/*
 * Shows the signed-in user's name, screen name and rounded profile picture, taken from the
 * app-wide auth manager, or hides the whole user section when not authorized. The sign-out handler
 * clears authorization, ends the app session and goes back to the front screen.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AuthorizationActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log(this, "OnCreate");
        super.onCreate(savedInstanceState);
        
        if(skipCreate) return;
        
        setContentView(R.layout.activity_authorization);
        if (PelneNexApp.instance.getAuthManager().isAuthorized()) {
            ((TextView) findViewById(R.id.twitter_user_name)).setText(PelneNexApp.instance.getAuthManager().getUserName());
            ((TextView) findViewById(R.id.twitter_user_screen_name)).setText(PelneNexApp.instance.getAuthManager().getScreenName());

            ImageView userImage = (ImageView) findViewById(R.id.twitter_user_image);
            // Corners rounded with radius 10; the shared image loader fetches and sets the image
            // without blocking onCreate.
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).build();
            PelneNexApp.instance.getImageLoader().displayImage(PelneNexApp.instance.getAuthManager().getProfileImageUrl(), userImage, options);
        } else {
            findViewById(R.id.twitter_user).setVisibility(View.GONE);
        }
    }
    
    /**
     * Public with one View parameter, the form a layout onClick attribute needs. unauthorize runs
     * before endSession, and endSession finishes every tracked activity except FrontActivity
     * before it clears the session.
     */
    public void unauthorizeTwitterClick(View view) {
        
        PelneNexApp.instance.getAuthManager().unauthorize();
        
        PelneNexApp.instance.endSession();

        Intent intent = new Intent(AuthorizationActivity.this, FrontActivity.class);
        // REORDER_TO_FRONT brings an existing FrontActivity forward instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        
    }
}
