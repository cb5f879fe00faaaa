/*
 * Login screen that hosts the SDK's UserSettingsFragment and reports login state into static
 * fields of GodStrike2. On each session change the callback copies the granted permissions. It
 * sets the login flag to 1 when the session opened without error, or to 0 otherwise, and on login
 * it also requests /me to store the user's id and name. At creation, an existing session that
 * already holds basic_info is handled the same way. callPermission later uses the static fragment
 * to add publish permissions and swap in a callback that only records permissions.
 */
package com.zallavo.GodStrike2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.UserSettingsFragment;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginUsingLoginFragmentActivity extends FragmentActivity {

	/**
	 * Static so that callPermission can reach the fragment without an instance; it holds the
	 * fragment of the most recently created screen.
	 */
	private static UserSettingsFragment userSettingsFragment;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.login_fragment_activity);

        // The layout must hold a UserSettingsFragment under login_fragment, or the cast fails.
        userSettingsFragment =
                (UserSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment);       
        userSettingsFragment.setDefaultAudience(SessionDefaultAudience.FRIENDS);
        Log.d("LoginUsingLoginFragmentActivity",String.format("FB 이까진 들어오지??"));
        userSettingsFragment.setSessionStatusCallback(new Session.StatusCallback() {
            @Override
            public void call(final Session session, final SessionState state, final Exception exception) {
            	Log.d("LoginUsingLoginFragmentActivity", String.format("FB old session state: %s", session.getPermissions()));
            	// Example: an opened session with no exception sets the flag to 1, while a closed
            	// session or any exception sets it to 0.
            	if(exception == null && session.isOpened()){
            		Log.d("LoginUsingLoginFragmentActivity", "FB 여기 들어오겠네??");
            		GodStrike2.PERMISSIONS = session.getPermissions();
            		GodStrike2.setFacebookLogIn(1);
            		
            		// The /me request is issued from the UI thread and then runs asynchronously.
            		runOnUiThread(new Runnable() {
            			@Override
            		    public void run() 
            		    {
            		    	Request ID_Request = new Request(session, "/me", null, HttpMethod.GET);
            	            ID_Request.setCallback(new Request.Callback() {					
            					@Override
            					public void onCompleted(Response response) {
            						// Null response or graph object leaves the stored id and name
            						// unchanged; optString yields an empty string for a missing
            						// field.
            						if(response != null){
            							
            						GraphObject grObj = response.getGraphObject();
            						if(grObj != null){
            						JSONObject json = grObj.getInnerJSONObject();
            						GodStrike2.m_MyId = json.optString("id");
            						GodStrike2.m_MyName = json.optString("name");
            						}
            						}
            					}
            				});
            	           ID_Request.executeAsync();
            		    }
            		});
            		
            	}else{
            		
            		GodStrike2.PERMISSIONS = session.getPermissions();
            		Log.d("LoginUsingLoginFragmentActivity", "FB 그럼 여기 안들어오겠네??");
            		GodStrike2.setFacebookLogIn(0);
            	}
                Log.d("LoginUsingLoginFragmentActivity", 
                        String.format("New session state: %s", state.toString()));
                
                
            }
        });
    	Log.d("LoginUsingLoginFragmentActivity", String.format("FB 여기까진 와 ???"));
        
        // There is no active session yet when no login has happened; that counts as logged out.
        final Session session = Session.getActiveSession(); 
        // A session without basic_info counts as logged out even when it is open.
        if(session == null || !session.getPermissions().contains("basic_info")){
    		runOnUiThread(new Runnable() {
    			@Override
    		    public void run() 
    		    {
    		    	Log.d("LoginUsingLoginFragmentActivity", String.format("FB 여기까진 와 ??? 111111"));
    		    	GodStrike2.setFacebookLogIn(0);
    		    }
    		});
        }else{
    		runOnUiThread(new Runnable() {
    			@Override
    		    public void run() 
    		    {
    		    	Log.d("LoginUsingLoginFragmentActivity", String.format("FB 여기까진 와 ??? 222222 %s", session.getPermissions()));
    		    	GodStrike2.setFacebookLogIn(1);
    		    	
    		    	Request ID_Request = new Request(session, "/me", null, HttpMethod.GET);
    	            
    	            ID_Request.setCallback(new Request.Callback() {					
    					
    					@Override

    					public void onCompleted(Response response) {
							if(response != null){
								
							GraphObject grObj = response.getGraphObject();
							if(grObj != null){								
	    						JSONObject json = grObj.getInnerJSONObject();
	    						GodStrike2.m_MyId = json.optString("id");
	    						GodStrike2.m_MyName = json.optString("name");	
							}
    						}
    						
    					}
    				});
    	            ID_Request.executeAsync();
    		    }
    		});
    	}
        // The signature check runs only after the callback and the initial login state have been
        // set up.
        verifySignature();
    	
    }
    
    private void verifySignature(){
        final String key = "3082035130820239a003020102020445e69799300d06092a864886f70d0101"; 		// check signature
        try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = info.signatures;
                for(Signature sign:signs){
                        String cert = sign.toCharsString();
                        if(!cert.contains(key)) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                return;
                        }
                }                       
        }catch(Throwable t){
                t.printStackTrace();
        }
}
    
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The fragment receives the result first, so its login or permission flow can finish
        // before the superclass handles it.
        userSettingsFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Needs onCreate to have run first, because userSettingsFragment is assigned there. The
     * replacement callback no longer updates the login flag or the id and name.
     */
    public static void callPermission(){
    	Log.d("LoginUsingLoginFragmentActivity",String.format("test New session state"));
    	
    	userSettingsFragment.setPublishPermissions(Arrays.asList(
                "publish_actions",
                "user_games_activity"	));
    	userSettingsFragment.setSessionStatusCallback(new Session.StatusCallback() {
            @Override
            public void call(final Session session, final SessionState state, final Exception exception) {
            	Log.d("LoginUsingLoginFragmentActivity", String.format("test old session state: %s", session.getPermissions()));
            	GodStrike2.PERMISSIONS = session.getPermissions();
            	// Permissions are copied before this test either way; the two branches differ only
            	// in their log line.
            	if(exception == null && session.isOpened() && session.getPermissions().contains("publish_actions")){
            		GodStrike2.PERMISSIONS = session.getPermissions();
            		Log.d("LoginUsingLoginFragmentActivity", "test 여기 들어오겠네??");
            	}else{
            		Log.d("LoginUsingLoginFragmentActivity", "test 그럼 여기 안들어오겠네??");
            	}
                Log.d("LoginUsingLoginFragmentActivity", 
                        String.format("New session state: %s", state.toString()));
                
            }
        });
    	
    	
    	
    }

}
