package net.pelnenex.android;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

public class AboutActivity extends BaseActivity {
    
    /**
     * Looked up in onCreate and shown only in debug mode; onActivityResult writes the picked
     * account name into it.
     */
    TextView accountText;
    
    int pressCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is used; any other code, or a cancelled
        // pick, leaves the text unchanged.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            accountText.setText(accountName);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log(this, "OnCreate");
        super.onCreate(savedInstanceState);
        
        // When the inherited skipCreate flag is set, returns before any layout, view lookup or
        // listener setup.
        if(skipCreate) return;
        
        setContentView(R.layout.activity_about);
        
        // The three readers opened here are closed in the finally block, each in its own try, so a
        // failure closing one does not skip the others.
        InputStream is = getResources().openRawResource(R.raw.about);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        
        String line;
        StringBuilder content = new StringBuilder();
        
        LinearLayout layoutAbout = (LinearLayout) findViewById(R.id.layoutAbout);
        
        ImageView imageLogo = (ImageView) findViewById(R.id.imageLogo);
        TextView textVersion = (TextView) findViewById(R.id.textAboutVersion);
        TextView textCopyright = (TextView) findViewById(R.id.textAboutCopyright);
        
        Button buttonSaveTheme = (Button) findViewById(R.id.buttonSaveTheme);
        Button buttonTest = (Button) findViewById(R.id.buttonTest);
        
        accountText = (TextView) findViewById(R.id.textTest);
        imageLogo.setOnClickListener(new AboutClickListener(this));
        
        // Without debug logging these three views keep the visibility the layout gives them.
        if(DebugLog.enabled) {
            buttonSaveTheme.setVisibility(View.VISIBLE);
            buttonTest.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.VISIBLE);
        }
        
        buttonTest.setOnClickListener(new NoOpClickListener(this));
        
        buttonSaveTheme.setOnClickListener(new SubmitThemeClickListener(this));
        
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);    
            // With versionName "2.1" and versionCode 34 in debug mode this gives "Version 2.1 [34]
            // Development", with two spaces because the suffix starts with one. Outside debug mode
            // it ends in "[34] ".
            textVersion.setText("Version " + pinfo.versionName + " [" + pinfo.versionCode + "] " + (DebugLog.enabled ? " Development" : ""));
        } catch (PackageManager.NameNotFoundException e) {
            textVersion.setText("Version is unknown");
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        textCopyright.setText("Copyright \u00A9 " + calendar.get(Calendar.YEAR) + " Example Software Ltd.");
        
        // Lines starting with "**" are main headings, "*" sub headings, the rest is body text
        try {
            while ((line = br.readLine()) != null) {
                // Any body text gathered so far is flushed before the heading, which keeps file
                // order: "**Intro", "a", "b", "*More" gives heading "Intro", one body view with
                // "a" and "b", then sub heading "More".
                if(line.startsWith("*")) {
                    if(content.length() > 0) {
                        TextView textView = (TextView)getLayoutInflater().inflate(R.layout.about_text, null);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(Html.fromHtml(content.toString()));
                        content.setLength(0);
                        layoutAbout.addView(textView);
                    }
                    
                    // Tested inside the "*" branch because every "**" line also starts with "*";
                    // substring(2) or substring(1) strips the marker before the HTML is parsed.
                    if(line.startsWith("**")) {
                        TextView textView = (TextView)getLayoutInflater().inflate(R.layout.about_heading1, null);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(Html.fromHtml(line.substring(2)));
                        layoutAbout.addView(textView);
                    } else {    
                        TextView textView = (TextView)getLayoutInflater().inflate(R.layout.about_heading2, null);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(Html.fromHtml(line.substring(1)));
                        layoutAbout.addView(textView);
                    }
                } else {
                    // a line break between body lines parts their words as a space does
                    if(content.length() > 0) {
                        content.append('\n');
                    }
                    content.append(line);
                }
            }
            
            // Flushes body text after the last heading, which no later heading line would
            // otherwise push out; a file with no headings ends up as one body view.
            if(content.length() > 0) {
                TextView textView = (TextView)getLayoutInflater().inflate(R.layout.about_text, null);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(Html.fromHtml(content.toString()));
                content.setLength(0);
                layoutAbout.addView(textView);
            }
                
        } catch (IOException e) {
            
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                
            }
            try {
                isr.close();
            } catch (IOException e) {
                
            }
            try {
                is.close();
            } catch (IOException e) {
                
            }
        }
    }
}
