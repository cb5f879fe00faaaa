/*
 * Activity that opens a Facebook feed dialog as soon as it is created, then checks the package
 * signing certificates. The dialog carries the app's internal-storage image facebookImage.png and
 * fixed link text. A UiLifecycleHelper is made in onCreate and is given activity results, so share
 * dialogs it tracks can report back. Publishing goes through performPublish, which records a
 * PendingAction and then runs it at once, asks the open session for publish_actions, or, when
 * allowNoSession is true and neither applies, runs it anyway. handlePendingAction clears the field
 * before dispatching, so a repeat call does nothing unless the action sets it again.
 */
package com.zallavo.GodStrike2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class FaceBookShare extends FragmentActivity {
	private UiLifecycleHelper uiHelper;

	/**
	 * Set once in onCreate from the SDK's PHOTOS feature check; postPhoto uses it to decide
	 * whether to present the native photo share dialog.
	 */
	private boolean canPresentShareDialogWithPhotos;
	private WebDialog dialog = null;
	private String dialogAction = null;
	private Bundle dialogParams = null;
	/**
	 * Action waiting for publish permission; performPublish and postPhoto set it, and
	 * handlePendingAction reads and clears it before dispatching.
	 */
	private FaceBookShare.PendingAction pendingAction = PendingAction.NONE;
	
	LinearLayout ll = null;
	
	private enum PendingAction {
	    NONE,
	    POST_PHOTO,
	    POST_STATUS_UPDATE
	}

	
	/**
	 * Permission requested by performPublish when the open session lacks it; hasPublishPermission
	 * tests the same literal.
	 */
	private static final String PERMISSION = "publish_actions";
	/**
	 * Reads the package's signing certificates and ends the app's own process once it finds one
	 * whose character form lacks the fixed key string. Any exception thrown during the lookup is
	 * printed, and the app keeps running.
	 */
	private void verifySignature(){
        final String key = "3082035130820239a003020102020445e69799300d06092a864886f70d0101"; 		// check signature
        try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = info.signatures;
                // Every certificate must contain the key; with several signers, a single
                // non-matching one is enough to stop the process.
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
	/**
	 * The varargs photos become a fixed-size list for the builder; postPhoto passes exactly one
	 * bitmap.
	 */
	private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(Bitmap... photos) {
	    Log.d("Cocos2d-x","test 21");	
		return new FacebookDialog.PhotoShareDialogBuilder(this).addPhotos(Arrays.asList(photos));
	}
	
	/**
	 * Callback for shareImg's upload request. An error response is ignored; on success it reads
	 * the new photo's id from the Graph response and forms the photo page address from it.
	 */
	Request.Callback uploadPhotoRequestCallback = new Request.Callback() {
		public void onCompleted(Response response) {
	        FacebookRequestError error = response.getError();
	        if (error != null) {

	        } else {
	            // Get the object ID for the photo that was uploaded
	            String photoId = (String)response.getGraphObject().getProperty("id");
	            if (photoId != null) {
	                String photoPath = "https://www.facebook.com/photo.php?fbid=" + photoId;

	            }
	        }	
		}		
	};
	
	private void handlePendingAction() {
	    Log.d("Cocos2d-x","test 1212");
		PendingAction previouslyPendingAction = pendingAction;
	    // These actions may re-set pendingAction if they are still pending, but we assume they
	    // will succeed.
	    pendingAction = PendingAction.NONE;

	    // Only POST_PHOTO leads to work; NONE and POST_STATUS_UPDATE both take the default branch.
	    switch (previouslyPendingAction) {
			case POST_PHOTO:
				postPhoto();
				break;
			default:
				break;
	    }
	}	
	/**
	 * Returns false when there is no active session, so callers treat a missing session as lacking
	 * permission.
	 */
	private boolean hasPublishPermission() {
	    Log.d("Cocos2d-x","test 34");
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}	
	
	/**
	 * Example: with an open session lacking publish_actions, pendingAction is set and a permission
	 * request starts, to be finished later. With no session and allowNoSession false, nothing is
	 * recorded or run.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
	    Log.d("Cocos2d-x","test 35");
		Session session = Session.getActiveSession();
		if(session != null){
			pendingAction = action;
			if(hasPublishPermission()){
	            // We can do the action right away.
	            handlePendingAction();
	            return;
	        } else if (session.isOpened()) {
	            // We need to get new permissions, then complete the action when we get called back.
	            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
	            return;
	        }
		}
		
		// Reached when there is no session, or when the session neither has the permission nor is
		// open.
		if(allowNoSession){
			pendingAction = action;
			handlePendingAction();
		}
	}
	
	@SuppressLint("SdCardPath")
	private void postPhoto() {
	    Log.d("Cocos2d-x","test 2222");
		
		// decodeFile returns null when the file is missing or cannot be decoded; then no dialog is presented.
		Bitmap image = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()  + "/facebookImage.png");
	    
	    // The native photo dialog is tried first; when the image is null, no dialog appears and
	    // pendingAction stays NONE.
	    if (canPresentShareDialogWithPhotos) {
	        Log.d("Cocos2d-x","test 23");
	        if (image != null) {
	            FacebookDialog shareDialog = createShareDialogBuilderForPhoto(image).build();
	            uiHelper.trackPendingDialogCall(shareDialog.present());
	        }
	    } else if (hasPublishPermission()) {
	        Log.d("Cocos2d-x","test 24");
	    } else {
	        Log.d("Cocos2d-x","test 25");
	        // Sets the action again so that a later handlePendingAction can retry the post.
	        pendingAction = PendingAction.POST_PHOTO;
	    }
	}
	
	/**
	 * Logs success or failure from the error argument alone and shows a fixed alert; message and
	 * result are not displayed.
	 */
	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
	    Log.d("Cocos2d-x","test 1313");
		if(error==null){
			Log.d("Cocos2d-x","성공");
		}else{
			Log.d("Cocos2d-x","실패");
		}
		
		
		Log.d("HelloFacebook", "test 1313");
		
		new AlertDialog.Builder(this)
		.setTitle("Test")
		.setMessage("test")
		.setPositiveButton("ok", null)
		.show();
	}	
	/**
	 * Presents the native link share dialog only when the SDK reports it available for
	 * GodStrike2's context, otherwise does nothing. The pending call is tracked so that
	 * onActivityResult can route its outcome.
	 */
	public void facebook(){
		Context context = GodStrike2.getContext();
		if(FacebookDialog.canPresentShareDialog(context, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)){
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
			.setLink("https://developers.facebook.com/android").build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets UiLifecycleHelper match it to a tracked dialog call and
		// invoke onError or onComplete, both of which only log.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback(){
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
			}
			
			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Log.i("Activity", "Success!");
			}
			
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before any dialog is presented, because facebook and postPhoto
		// hand it their pending calls.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.PHOTOS);
		Log.d("Cocos2d-x","여기는?");
		
		Log.d("Cocos2d-x","여기는? 11"); 
		Log.d("Cocos2d-x","여기는? 22");
		Log.d("Cocos2d-x","여기는? 33");
				
		// The feed dialog opens even when facebookImage.png is missing or does not decode; its
		// "source" is then empty. The signature check runs only after publishFeedDialog returns.
		publishFeedDialog();
		verifySignature();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
       
    }
	
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	
        }
    };
    
    
    /**
     * Reads facebookImage.png and compresses it at full PNG quality into a byte array. That array
     * goes into the feed parameters as source, beside fixed name, caption, description and link
     * text. The dialog is built for the active session and shown at once.
     */
    public void publishFeedDialog(){
    	Log.d("Cocos2d-x","여기 1");
        Bitmap bmp = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()  + "/facebookImage.png");
    	Log.d("Cocos2d-x","여기 2");
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	Log.d("Cocos2d-x","여기 3");
    	if(bmp != null){
    		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
    	}
    	Log.d("Cocos2d-x","여기 4");
    	// The array is empty when the bitmap could not be decoded, since nothing was written to
    	// the stream.
    	byte[] byteArray = stream.toByteArray();
    	Log.d("Cocos2d-x","여기 5");

        Bundle params = new Bundle();
        Log.d("Cocos2d-x","여기 6");
        params.putString("name", "Facebook SDK for Android");
        params.putString("caption", "Build great social apps and get more installs.");
        params.putString("description", "The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
        params.putString("link", "https://developers.facebook.com/android");    
        params.putByteArray("source", byteArray);
        Log.d("Cocos2d-x","여기 7");

        WebDialog feedDialog = (
            new WebDialog.FeedDialogBuilder(FaceBookShare.this,
                Session.getActiveSession(),
                params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {
				
				@Override
				public void onComplete(Bundle values, FacebookException error) {
	                // Branches separate a post that returned a post_id, a cancel with no id, a
	                // close reported as FacebookOperationCanceledException, and other errors.
	                if (error == null) {
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {

	                    } else {
	                        // User clicked the Cancel button

	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    // User clicked the "x" button

	                } else {
	                    // Generic, ex: network error

	                }

				}
			})
            .build();
        feedDialog.show();
    }
    
    /**
     * Uploads the same image as a photo with a fixed message through a Graph request that runs in
     * the background; results go to uploadPhotoRequestCallback. Nothing is sent when the file is
     * missing or does not decode.
     */
    public void shareImg(){
        Bitmap img = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()  + "/facebookImage.png");
        
        if(img != null){
        	Log.d("Cocos2d-x","여기는? 44");
            Request request = Request.newUploadPhotoRequest(
                    Session.getActiveSession(), img, uploadPhotoRequestCallback);
            Bundle params = request.getParameters();
            params.putString("message", "My message");
            request.setParameters(params);
            request.executeAsync();	
        }
	
        
    }
	
	
}
