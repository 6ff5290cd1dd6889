package net.pelnenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;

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
            d_2 options = new f_2().a(new com.a.a.b.c.b(10)).a();
            PelneNexApp.instance.getImageLoader().a(PelneNexApp.instance.getAuthManager().getProfileImageUrl(), userImage, options);
        } else {
            findViewById(R.id.twitter_user).setVisibility(View.GONE);
        }
    }
    
    public void unauthorizeTwitterClick(View view) {
        
        PelneNexApp.instance.getAuthManager().unauthorize();
        
        PelneNexApp.instance.endSession();

        Intent intent = new Intent(AuthorizationActivity.this, FrontActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        
    }
}
