/*
 * Entry screen. onCreate reads an oauth callback URI into the auth manager, binds the in-app
 * billing service, and then either starts the chain of startup tasks for an authorized user or
 * shows the sign-in prompt. Each task in the chain is given the next one: auth check, store check,
 * config load, then splash. A result for request code 123 records the chosen account and starts
 * the chain again from the store check. The billing binding made in onCreate is released in
 * onDestroy.
 */
package net.pelnenex.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.ExecutionException;

public class FrontActivity extends Activity {
    
    PelneNexApp app;
    
    IInAppBillingService billingService;
    
    AuthManager authManager;
    
    TextView statusText;
    TextView extraText;
    TextView errorText;
    
    ProgressBar progressBar;
    
    Button authorizeButton;
    Button retryButton;
    
    /**
     * Bound in onCreate; onDestroy unbinds it only when it is non-null.
     */
    private ServiceConnection billingConnection = null;
    
    /**
     * onCreate assigns a new object here, replacing the one from the initializer.
     */
    Object lock = new Object();
    
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        
        DebugLog.log(this, "onActivityResult " + requestCode + " " + responseCode);
        
        // Whatever the result code, the request-email flag is cleared and the chain restarts from
        // the store check, so a cancelled pick goes on without an account name.
        if(requestCode == 123) {
            
            if(responseCode == RESULT_OK) {
                
                final String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                
                authManager.setAccountName(accountName);
                
            }
                        
            authManager.setRequestEmail(false);
            
            new PlayStoreCheckTask(this, new ConfigLoadTask(this, new SplashTask(this, null))).execute(new Void[0]);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log(this, "OnCreate");
        super.onCreate(savedInstanceState);
        
        app = (PelneNexApp) getApplication();
        
        authManager = app.getAuthManager();
        
        Uri uri = getIntent().getData();
        if(uri != null) {
            String scheme = uri.toString();
            // Tested on the whole URI text. If a requestEmail parameter is present, whatever its
            // value, the request-email flag is set.
            if(scheme.startsWith("oauth://pelnenex")) {
                String twitterId = uri.getQueryParameter("twitterid");
                DebugLog.log(this, "Twitter id " + twitterId + " was in Intent data");
                authManager.setTwitterId(twitterId);
                
                String requestEmail = uri.getQueryParameter("requestEmail");
                if(requestEmail != null) {
                    DebugLog.log(this, "RequestEmail was in Intent data");
                    authManager.setRequestEmail(true);
                }
            }
        }
        
        setContentView(R.layout.activity_front);
        
        statusText = (TextView) findViewById(R.id.textStatus);
        extraText = (TextView) findViewById(R.id.textExtra);
        errorText = (TextView) findViewById(R.id.textError);
        
        progressBar = (ProgressBar) findViewById(R.id.progress);
        
        authorizeButton = (Button) findViewById(R.id.authorizeTwitterButton);
        retryButton = (Button) findViewById(R.id.retryButton);
    
        lock = new Object();
        
        billingConnection = new BillingServiceConnection(this);
        DebugLog.log(this, "Before BILLING bindService");
        // setPackage makes the service intent explicit, which bindService requires on newer
        // Android versions.
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);
        DebugLog.log(this, "After BILLING bindService");
        
        retryButton.setOnClickListener(new AuthorizeClickListener(this));
        authorizeButton.setOnClickListener(new TwitterAuthClickListener(this));
        
        // Expiry is checked before the authorized test below, so an expired session is ended
        // first.
        app.checkSessionExpiry();
        
        if(authManager.isAuthorized()) {
            
            // Outside debug mode the status line is hidden while the chain runs.
            if(!DebugLog.enabled) {
                statusText.setVisibility(TextView.GONE);
            }
            
            new TwitterAuthTask(this, new PlayStoreCheckTask(this, new ConfigLoadTask(this, new SplashTask(this, null)))).execute(new Void[0]);
            
        } else {
            
            EulaTask task = new EulaTask(this, null);
            task.execute(new Void[0]);
            
            try {
                // get() makes onCreate wait for the EULA task to finish; if it is interrupted or
                // fails, the exception is dropped and the prompt is still shown.
                task.get();
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            }
            
            statusText.setText(R.string.twitter_auth_info1);
            extraText.setText(R.string.twitter_auth_info2);
            
            statusText.setVisibility(TextView.VISIBLE);
            extraText.setVisibility(TextView.VISIBLE);
            authorizeButton.setVisibility(Button.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);
            retryButton.setVisibility(Button.GONE);
        }
    }
    
    @Override
    protected void onDestroy() {
        DebugLog.log(this, "OnDestroy");
        super.onDestroy();
        
        if(billingConnection != null) {
            unbindService(billingConnection);
        }
        
    }

    @Override
    protected void onPause() {
        DebugLog.log(this, "onPause");
        super.onPause();
        // The cast manager is paused whenever this screen is paused and started again in onResume,
        // before super.onResume.
        app.getCastManager().pause();
    }

    @Override
    protected void onRestart() {
        DebugLog.log(this, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        DebugLog.log(this, "onResume");
        app.getCastManager().play();
        super.onResume();
    }

    @Override
    protected void onStart() {
        DebugLog.log(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.log(this, "onStop");
        super.onStop();
    }
}
