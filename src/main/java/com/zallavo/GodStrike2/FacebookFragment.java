/*
 * Retained fragment that uploads facebookImage.png from the app's files directory as a photo once
 * the session can publish. tokenUpdated is the entry point: when pendingPost is true it calls
 * facebookPostAll, which clears the flag. facebookPostAll then uploads via postScore if
 * publish_actions is granted; if not, it sets the flag again and asks the session for that
 * permission under request code 100. After such a request the post is sent only on a later
 * tokenUpdated call. With no open session, the flag stays cleared and nothing is sent.
 */
package com.zallavo.GodStrike2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;

import java.util.Arrays;
import java.util.List;

public class FacebookFragment extends Fragment {
    private static final String TAG = FacebookFragment.class.getSimpleName();
    /**
     * Request code attached to the permission request so its activity result can be told apart.
     */
    private static final int REAUTH_ACTIVITY_CODE = 100; 
    private static final String PENDING_POST_KEY = "pendingPost";

    /**
     * Callers set this through setPendingPost before tokenUpdated to ask for a post;
     * facebookPostAll also sets it while a permission request is outstanding.
     */
    private boolean pendingPost = false;

    private static final List<String> PERMISSIONS =  Arrays.asList("publish_actions");

    public boolean isPendingPost(){
    	return pendingPost;
    }
    public void setPendingPost(boolean pendingPost){
    	this.pendingPost = pendingPost;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps pendingPost when the host activity is recreated.
        setRetainInstance(true);
        verifySignature();
        
    }

    /**
     * Ends the app's process when a signing certificate's character form lacks the fixed key;
     * lookup failures, including a missing activity, are only printed.
     */
    private void verifySignature(){
            final String key = "3082035130820239a003020102020445e69799300d06092a864886f70d0101"; 		// check signature
            try {
                    PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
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

    void tokenUpdated() {
        Log.d("HelloFacebook","test ---2");
    	if (pendingPost) {
        	Log.d("HelloFacebook","test ---3");
        	facebookPostAll();
        }
    }


    private void facebookPostAll(){
    	Log.d("HelloFacebook","test ---4");
        // We assume it is posted until proven otherwise.
        pendingPost = false;
        Session session = Session.getActiveSession();
        Log.d("HelloFacebook","test ---5");
        if (session != null && session.isOpened()) {
        	Log.d("HelloFacebook","test ---6");
            List<String> permissions = session.getPermissions();
            // containsAll requires every listed permission, here only publish_actions.
            if (!permissions.containsAll(PERMISSIONS)) {
            	Log.d("HelloFacebook","test ---7");
                pendingPost = true;
                requestPublishPermissions(session);
            }else{
            	Log.d("HelloFacebook","test ---11");
            	postScore();
            }
        }else{
        	
        }
    }

/**
 * Reads the bitmap fresh through GodStrike2's context on each call and builds the upload for the
 * current active session. It adds a fixed message with a link and runs the request in the
 * background.
 */
private void postScore() {
    	Log.d("HelloFacebook","test 9999999999");
    	
        Bitmap img = BitmapFactory.decodeFile(GodStrike2.getContext().getFilesDir().getAbsolutePath()  + "/facebookImage.png");
        
        Request request = Request.newUploadPhotoRequest(
                    Session.getActiveSession(), img, uploadPhotoRequestCallback);
        Bundle params = request.getParameters();
        params.putString("message", "My message" + "\n"  + "http://google.com");
        request.setParameters(params);
        request.executeAsync();	

    }
    

    /**
     * Receives the upload result; on success it reads the new photo's id, and an error is ignored.
     */
    Request.Callback uploadPhotoRequestCallback = new Request.Callback() {
    	public void onCompleted(Response response) {
            FacebookRequestError error = response.getError();
            if (error != null) {
            } else {
                // Get the object ID for the photo that was uploaded
                String photoId = (String)response.getGraphObject().getProperty("id");
            }
    	}		
    };

    /**
     * Asks for publish_actions with friends as the default audience, using REAUTH_ACTIVITY_CODE; a
     * null session makes this a no-op.
     */
    void requestPublishPermissions(Session session) {
        if (session != null) {
        	Log.d("HelloFacebook","test ---8");
            Session.NewPermissionsRequest newPermissionsRequest = new Session
                    .NewPermissionsRequest(this, PERMISSIONS)
                    .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                    .setRequestCode(REAUTH_ACTIVITY_CODE);
            
            Log.d("HelloFacebook","test ---9");
            session.requestNewPublishPermissions(newPermissionsRequest);
            Log.d("HelloFacebook","test ---10");
        }
    }
}
