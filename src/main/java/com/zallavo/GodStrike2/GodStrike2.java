/*
 * Hosts the cocos2d-x game view and connects its native code to Android services: Play Store
 * in-app billing, Facebook login, sharing and invites, Play Games leaderboards and achievements,
 * interstitial ads, analytics and a rating prompt. Native code calls the static entry points,
 * which only post a message code to the static handler. The handler stores the code in
 * CallFuncNum, and callNativeFunction queues the matching action on the GL thread; actions that
 * touch UI switch back with runOnUiThread. Results go back to native code through native methods
 * such as InappSuccess, InappFaild, FacebookShareCheck, setFacebookLogIn, getFriend and addmobEnd.
 * Billing needs m_Service from the service connection, and Play Games actions need m_signinCheck,
 * which the sign-in callbacks set.
 */
package com.zallavo.GodStrike2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.zallavo.GodStrike2.util.IabHelper;
import com.zallavo.GodStrike2.util.IabResult;
import com.zallavo.GodStrike2.util.Purchase;
import com.zallavo.basegameutils.BaseGameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GodStrike2 extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
	/**
	 * GL surface found in the main layout during onCreate; callNativeFunction queues every
	 * dispatched action on its render thread.
	 */
	private Cocos2dxGLSurfaceView mGLView;
	public static final int ANDROID_BUILD_GINGERBREAD = 9; 
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	
	
	/**
	 * Request code for Facebook's new-permissions request in requestPublishPermissions; its result
	 * reaches uiHelper through onActivityResult.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
	static {
		// Loads the native game library when the class is first used, before any native method
		// declared here can be called.
		System.loadLibrary("cocos2dcpp");
	}
	

	/**
	 * Static so the static entry points that native code calls can reach it. It stays null until
	 * onCreate runs, so those entry points must not be called earlier. It is created on the main
	 * thread with no explicit looper, so every message is handled there.
	 */
	public static Handler handler;
	
    /**
     * Refreshed from the active Facebook session in onSessionStateChange and performPublish; the
     * friend-invite and friend-picture entry points post their message only while it is non-null.
     */
    public static List<String> PERMISSIONS = new ArrayList<String>();
    private boolean pendingPublishReauthorization = false;
    /**
     * Message code of the most recent handler message; callNativeFunction reads it to choose the
     * action.
     */
    private int CallFuncNum = 0;
    /**
     * Set by performPublish and consumed, then reset to NONE, by handlePendingAction.
     */
    private PendingAction pendingAction = PendingAction.NONE;    
    
    /**
     * m_MyId is compared with each score entry in getFriendsFace, so it must be non-null before
     * that runs; m_MyName is formatted into the invite text, where a null value prints as "null".
     */
    public static String m_MyId = null;
    public static String m_MyName = null;	
    /**
     * Language code set by callCurrentLanguage. StarLinkFunc and callInviteFriendSuccess call
     * equals on it, so it must be set first. "ko" and "jp" select Korean and Japanese text, and
     * any other value selects English.
     */
    private static String m_currentLanguage = null;
    /**
     * Score text shared by several entry points and the handler. The Facebook share texts use it
     * as it is, but leaderboard submission parses it with Integer.parseInt, so for messages 18 and
     * 19 it must hold a decimal integer.
     */
    private static String m_ResultScore = null;
    /**
     * Achievement number as text, parsed when message 21 is handled; only 1 through 5 unlock
     * anything.
     */
    private static String m_AchievementNum = null;
    
    /**
     * Keeps StarLinkFunc from stacking rating dialogs; it is cleared by either button or by
     * cancelling the dialog.
     */
    boolean _isShowStarPopup = false;
    
    String m_PremiumUpgradePrice = null;
	String m_GasPrice = null;
	
	/**
	 * Billing service binder: null until onServiceConnected and null again after
	 * onServiceDisconnected. Buy, AlreadyPurchaseItems and the purchase consumption in
	 * onActivityResult all call it.
	 */
	IInAppBillingService m_Service;
	IabHelper m_Helper;
	     
    private FacebookFragment facebookFragment = null;
    /**
     * True between onResume and onPause.
     */
    private boolean isResumed = false;
		
	private InterstitialAd adinterstitial =  null;
		
	/**
	 * Base64 of an X.509 RSA public key; isSignedPurchase checks purchase data against it, and
	 * onCreate gives it to IabHelper.
	 */
	private static final String BILLING_PUBLIC_KEY =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlGJeCeXVnSCtzeDg6DP4JiL3I7aynSKnTmbKJV4CZYdYro99WjnqAZNglSAx7JiBFODFzS6hKl+nWkRo+0K7Ug6J+TPOwyGEnCzxPFu99pwem1caKbNHHEt2TsTV5GRznMBQWjEtz445gVR00mi9qD+QQ2FQO+ehm80fuboaZVjDvlw3ko3HXzxLbUVsjzlhqRCsmyqNN9yjUqwws0nD4jNY8jVGzaHmpqULt5fE51E0ksYwWTDgP6FYSPWAZTAhBnG8gtO7TSWHNiWcG20tRIu5MUBj9xD907fW8417uu5fdM0bUFJsk/N36T6kXwMyZAzHefADrrtgp81tjIF83QIDAQAB";

	/**
	 * Returns true only when signature is a valid SHA1withRSA signature over the UTF-8 bytes of
	 * signedData, checked with BILLING_PUBLIC_KEY. Null data, a null or empty signature, a
	 * malformed key or signature, or any other exception gives false.
	 */
	private static boolean isSignedPurchase(String signedData, String signature) {
		if (signedData == null || signature == null || signature.length() == 0) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(BILLING_PUBLIC_KEY, Base64.DEFAULT)));
			java.security.Signature sig = java.security.Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
	
	
	// 서명이 일치하지 않으면 프로세스를 종료한다
	private void wSex() { 
        // Text that the hex character form of each signing certificate must contain.
        String ks = "3082035130820239a003020102020445e69799300d06092a864886f70d0101"; 
     		try { 
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 
                PackageManager.GET_SIGNATURES); 
        // One certificate without the fragment ends the process at once. If the package lookup
        // throws, the trace is printed and the app keeps running.
        for (Signature sig : pi.signatures) { 
            if (!sig.toCharsString().contains(ks)) { 
                android.os.Process.killProcess(android.os.Process.myPid()); 
                return;
            } 
        } 
    } catch(Throwable t) { 
        t.printStackTrace(); 
    } 
} 
	
	/**
	 * Builds a new interstitial on each call, starts loading it and shows it as soon as it loads;
	 * when the user closes it, addmobEnd tells native code. The work runs on the UI thread because
	 * this method is reached from the GL thread.
	 */
	private void AdMobFunc() {
		
	runOnUiThread(new Runnable() {
				
		 @Override
		 public void run() {							
			 Log.d("HelloFacebook", String.format("test 광고생"));

			 adinterstitial = new InterstitialAd(GodStrike2.getContext());
			 adinterstitial.setAdUnitId("YOUR_AD_UNIT_ID");

	  // 광고 요청
			AdRequest adRequest = new AdRequest.Builder().build();
			adinterstitial.loadAd(adRequest); 
					
					
			// The listener is attached after loadAd is called; onAdLoaded shows the ad through
			// displayInterstitial.
			adinterstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					displayInterstitial();
					Log.d("HelloFacebook", String.format("test 광고 오픈"));
				}
				@Override
				public void onAdClosed() {
			       addmobEnd();   
			       Log.d("HelloFacebook", String.format("test 광고 닫기"));
				}
			});   
										
		 }
	});
   }	
	
	/**
	 * Shows a rating prompt in the current language. The positive button reports 1 through
	 * setStarLink and opens the store page; the negative button reports 0. Cancelling reports
	 * nothing and only clears the guard.
	 */
	private void StarLinkFunc() {
		
			
	runOnUiThread(new Runnable() {
		 @Override
		 public void run() {	
			
			 if(_isShowStarPopup==false)
			 {
			 _isShowStarPopup = true;
			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					_isShowStarPopup = false;
				}
			});
			
			 if(m_currentLanguage.equals("ko"))
			 	{
				 alert.setTitle("평가해 주세요")
					   .setMessage("이 게임이 마음에 드신다면 평가해 주세요.")
					   .setPositiveButton("평가하기", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int whichButton) {
						    	setStarLink(1);
						    	// ACTION_VIEW on the store URL lets the system choose the Play
						    	// Store app or a browser.
						    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zallavo.GodStrike2"));					    	
					    		startActivity(browserIntent);
								_isShowStarPopup = false;
					    	  }
					     }).setNegativeButton("나중에", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					    	setStarLink(0);
					    	_isShowStarPopup = false;
					     	}
					    }).show();
			 	}
			 
			 else if(m_currentLanguage.equals("jp"))
			 {
				alert.setTitle("評価する")
				   .setMessage("このゲームがお気に入ったら評価してください。")
				   .setPositiveButton("評価する", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
					    	setStarLink(1);
					    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zallavo.GodStrike2"));					    	
							startActivity(browserIntent);
							_isShowStarPopup = false;
							
					    	  }
					     }).setNegativeButton("後で", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int whichButton) {
					    	setStarLink(0);
					    	_isShowStarPopup = false;
					     	}
				    }).show();
			 }
			 else
			 {
				
					alert.setTitle("Review and rating")
					   .setMessage("If you love this game,Please leave a review and rating")
					   .setPositiveButton("rating", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int whichButton) {
						    	setStarLink(1);
						    	
						    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zallavo.GodStrike2"));
								startActivity(browserIntent);
								_isShowStarPopup = false;
						    	  }
						     }).setNegativeButton("later", new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int whichButton) {
						    	setStarLink(0);
						    	_isShowStarPopup = false;
						     	}
					    }).show();
				 
			 }
			 
			 
			}
									
		 }
	});
   }
	
	
	
	/**
	 * bindService returns before the connection exists, so m_Service may still be null when the
	 * IabHelper setup listener runs. The handler is created here, and native code can post to it
	 * only after this point. The signature check runs last, after analytics has sent its first
	 * hit.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);  
		// Starts Play Games sign-in at launch; the result arrives in onSignInSucceeded or
		// onSignInFailed.
		beginUserInitiatedSignIn();		
		// Facebook session changes reach callback, which passes them to onSessionStateChange.
		uiHelper = new UiLifecycleHelper(this, callback); 
		uiHelper.onCreate(savedInstanceState);	 
        
		// Binds the billing service through an explicit package, as newer Android versions require
		// for service intents; m_ServiceConn fills in m_Service later.
		bindService(new 
	            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),        
	            m_ServiceConn, Context.BIND_AUTO_CREATE);
        
        String base64EncodedPublicKey = BILLING_PUBLIC_KEY;

        m_Helper = new IabHelper(this, base64EncodedPublicKey);           

        m_Helper.enableDebugLogging(true);

        // Both outcomes call AlreadyPurchaseItems, so leftover purchases are consumed whether or
        // not setup succeeded.
        m_Helper.startSetup(new 
          IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) 
           {
              if (result.isSuccess()) 
              {
            	  AlreadyPurchaseItems();
              }			
              else
              {
            	  result.isSuccess();
            	  AlreadyPurchaseItems();
              }
           }
        });  
        setContentView(R.layout.main);
        mGLView = (Cocos2dxGLSurfaceView)findViewById(R.id.game_gl_surfaceview);
        // Requests an OpenGL ES 2.0 context for the cocos2d-x renderer.
        mGLView.setEGLContextClientVersion(2);
        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());

        // 핸들러 초기화
        handler =  new Handler() {
          public void handleMessage(Message msg)
          {
             // Kept in a field because callNativeFunction takes no arguments; the runnable it
             // queues copies the value.
             CallFuncNum = msg.what;                         
             callNativeFunction();
          }
        };
             
        facebookFragment = new FacebookFragment();
        
        // API 9 is the first level where sensor landscape exists, so older versions keep the
        // orientation set in the manifest.
        if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
        	setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);      	 
        }											
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger()
				.setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);				
			// PROPERTY_ID is declared further down in the class.
			Tracker t = analytics.newTracker(PROPERTY_ID);

		    // Set screen name.
		    t.setScreenName("TestScreen");

		    // Send a screen view.        
		    
		    
		    t.enableAdvertisingIdCollection(true);
		    // Sends one screen-view hit, with advertising id collection turned on before the send.
		    t.send(new HitBuilders.AppViewBuilder().build());
		    
		    // Ends the process if the certificate check fails.
		    wSex();
	}


    @Override 
    public Cocos2dxGLSurfaceView onCreateView() { 
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this); 
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8); 
        return glSurfaceView;
    }
    

    /**
     * Native callbacks: FacebookShareCheck after a share is posted, setStarLink with the rating
     * choice, CppPause and CppResume from the lifecycle, and addmobEnd when an ad closes.
     */
    public static native void FacebookShareCheck();
    
    public static native void setStarLink(int value);
    public static native void setInappPopup(int value);    
    private native void CppPause();
    private native void CppResume();
    public static native void addmobEnd();  
    
    /**
     * Every static entry point below only posts a message code, so native code can call them from
     * any thread. The work runs later on the main thread and then on the GL thread. Code 5 is the
     * rating prompt.
     */
    public static void StarLink() {  	 
   	 handler.sendEmptyMessage(5);        	  
         } 
         
    /**
     * Must be called before anything that shows localized dialogs.
     */
    public static void callCurrentLanguage(String _Language){

    m_currentLanguage = _Language;

    }	

    /**
     * Code 0 starts the Facebook login activity.
     */
    public static void JniTestFunc() {
    	handler.sendEmptyMessage(0);
    }

    public static void MoreGameLink() {
    	handler.sendEmptyMessage(15);
    }

    /**
     * Code 3 opens the friend picker; nothing happens while PERMISSIONS is null.
     */
    public static void FaceBookFriendInvite() {
    	if(PERMISSIONS!=null)
    	{
    		handler.sendEmptyMessage(3);
    	}
    }

    /**
     * Code 2 loads friends' scores and pictures.
     */
    public static void FaceBookFriendPicture() {
    	if(PERMISSIONS!=null)
    	{
    		handler.sendEmptyMessage(2);
    	}
    }

    /**
     * The score is stored before posting so the handler's action reads it. A second call made
     * before the first message is handled overwrites the shared value.
     */
    public static void FaceBookImageShare_Mission(String _score) {
    	m_ResultScore = _score;
    	handler.sendEmptyMessage(1);
    }

    public static void FaceBookImageShare_Survival(String _score) {
    	m_ResultScore = _score;
    	handler.sendEmptyMessage(16);
    }

    // 인앱 상품 번호("1"~"9")를 핸들러 메시지(6~14)로 전달
    public static void InappFunc(String _inapp) {
    	// Any other text, such as "0" or "10", posts nothing; a null argument throws.
    	if(_inapp.equals("1"))
    	{
    		handler.sendEmptyMessage(6);
    	}
    	else if(_inapp.equals("2"))
    	{
    		handler.sendEmptyMessage(7);
    	}
    	else if(_inapp.equals("3"))
    	{
    		handler.sendEmptyMessage(8);
    	}
    	else if(_inapp.equals("4"))
    	{
    		handler.sendEmptyMessage(9);
    	}
    	else if(_inapp.equals("5"))
    	{
    		handler.sendEmptyMessage(10);
    	}
    	else if(_inapp.equals("6"))
    	{
    		handler.sendEmptyMessage(11);
    	}
    	else if(_inapp.equals("7"))
    	{
    		handler.sendEmptyMessage(12);
    	}
    	else if(_inapp.equals("8"))
    	{
    		handler.sendEmptyMessage(13);
    	}
    	else if(_inapp.equals("9"))
    	{
    		handler.sendEmptyMessage(14);
    	}
    }
 //////////////////////////////////////////////////////////////////////////////   
	
    public static native void setFacebookLogIn(final int loginCheck);
    /**
     * Buy passes this same value as its purchase request code, so purchase results and
     * error-resolution results both arrive under it in onActivityResult.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a connection error is being resolved; onConnectionFailed ignores further failures
	 * until onDialogDismissed clears it.
	 */
	private boolean mResolvingError = false;
    
    private static final String STATE_RESOLVING_ERROR = "resolving_error";    
		
	private static final String DIALOG_ERROR = "dialog_error";	
	/**
	 * Code 20 shows achievements, 21 unlocks one, 17 shows leaderboards, and 18 and 19 submit
	 * mission and survival scores.
	 */
	public static void Show_Achivement() {  	 
		 handler.sendEmptyMessage(20);        	  
	     }
	
	/**
	 * The number is stored in a static field before posting, because the handler reads it later on
	 * another thread.
	 */
	public static void Set_AchivementUnlock(String _num) {
		
		
		m_AchievementNum = _num;
	 	 handler.sendEmptyMessage(21);        	  
	} 
    
	
	public static void Set_LeaderBoardMission(String _score) {
		
		
		 m_ResultScore = _score;
	 	 handler.sendEmptyMessage(18);        	  
	}
	
	public static void Set_LeaderBoardSurvival(String _score) {
		
		
		 m_ResultScore = _score;
		
	 	 handler.sendEmptyMessage(19);        	  
	}
	
	public static void Show_LeaderBoard() {
		
	
		handler.sendEmptyMessage(17);
	}
	
	
	 @Override
	 public void onConnectionSuspended(int cause) {
	 }
	
	 
	 public static native void InappFaild();
	 public static native void InappSuccess(final int money);
    
	 /**
	  * First friend picked, set by setSelectedUsers.
	  */
	 private static GraphUser selectedUser = null;
     
    
     /**
      * Runs on the main thread from the handler and queues the action on the GL thread, so each
      * action and the native calls it makes run on the render thread. Codes: 0 login; 1 and 16
      * Facebook posts; 2 friend scores; 3 friend picker; 4 ad; 5 rating; 6 to 14 purchases; 15
      * more-games link; 17 to 21 Play Games. Any other code does nothing.
      */
     public void callNativeFunction() {    	 
    	Log.d("Cocos2d-x", String.format("test AdMob num %d" ,  CallFuncNum));
    	
    	 mGLView.queueEvent(new Runnable() {
	            // Taken when the event is queued, so that a later message cannot change it before it runs.
	            private final int CallFuncNum = GodStrike2.this.CallFuncNum;
	            @Override
	            public void run() {	     
	               Log.d("Cocos2d-x", String.format("test AdMob num %d 안들어와??" ,  CallFuncNum)); 	
	   	           if(CallFuncNum==0)   // 페이스북 로그인 -------
	               {  
             		   FacebookLogin();
	               }
	               else if(CallFuncNum==1) // 페이스북 이미지 포스트
	               {            		 
            	      // Mission share; the stage text comes from m_ResultScore.
            	      performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);            	      
                   }
                   else if(CallFuncNum==2) // 페이스북 친구사진 불러오기
                   {
                 	  GetFriendPicture();            		 
                   } 
		           else  if(CallFuncNum==3) // 페이스북 친구 
		           {	   
		        	   startPickFriendsActivity();		 
		           } 
		           else  if(CallFuncNum==4) // 구글 애드먹
		           { 	
		        	    AdMobFunc();        	    		 // 광고함수		 
		           } 
		           else if(CallFuncNum==5) // 평가함수
		           {	   
		        	   StarLinkFunc();	   		 
		           } 
		           else if(CallFuncNum==6) // 인앱함수
		           { 			        	    		 		 
		        	   // Product order matches the InappSuccess value that onActivityResult
		        	   // chooses: cube1 to cube3 give 1 to 3, sp1 to sp3 give 4 to 6, and gold1 to
		        	   // gold3 give 7 to 9.
		        	   Buy("com.zallavo.godstrike2.cube1");
		           } 
		           else if(CallFuncNum==7) // 인앱함수
		           { 			        	    		 		 
		        	   Buy("com.zallavo.godstrike2.cube2");
		           } 
		           else if(CallFuncNum==8) // 인앱함수
		           {		        	    		 		 
		        	   Buy("com.zallavo.godstrike2.cube3");
		           } 
		           else if(CallFuncNum==9) // 인앱함수
		           { 			        	    		 		 
		        	   Buy("com.zallavo.godstrike2.sp1");
		           } 
		           else if(CallFuncNum==10) // 인앱함수
		           { 			        	    		 
		        	   Buy("com.zallavo.godstrike2.sp2");
		           } 
		           else if(CallFuncNum==11) // 인앱함수
		           { 			        	    		 
		        	   Buy("com.zallavo.godstrike2.sp3");
		           } 
		           
		           else if(CallFuncNum==12) // 인앱함수
		           { 			        	    		 
		        	   Buy("com.zallavo.godstrike2.gold1");
		           } 
		           
		           else if(CallFuncNum==13) // 인앱함수
		           { 			        	    		 
		        	   Buy("com.zallavo.godstrike2.gold2");
		           } 
		           
		           else if(CallFuncNum==14) // 인앱함수
		           { 			        	    		 
		        	   Buy("com.zallavo.godstrike2.gold3");
		           } 
		           else if(CallFuncNum==15) // 더 많은게임 링크
		           {	
		        	   // Opens the more-games page in an external app through ACTION_VIEW.
		        	   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/link/more_games.html"));
		        	   startActivity(browserIntent);
		           }   	   
		           else if(CallFuncNum==16) // 페이스북 서바이벌 이미지 포스트
		           {
		        	   performPublish(PendingAction.POST_SURVIVAL, canPresentShareDialogWithPhotos);  
		           } 
		           else if(CallFuncNum==17) // 리더보드
		           {	
		        	   // When not signed in, a new sign-in attempt starts instead of the screen,
		        	   // and the request is not repeated after sign-in succeeds.
		        	   if(m_signinCheck)
		        	   {
		        		   startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),1111);
		        	   }
		        	   else
		        	   {
		        		  beginUserInitiatedSignIn();
		        	   }
		        		  
		           } 
		           
		           else if(CallFuncNum==18) // 리더보드 숫자 세팅
		           {	
		        	   // Submits to the mission leaderboard (code 18); code 19 uses the survival
		        	   // id. When not signed in, the score is dropped without notice.
		        	   if(m_signinCheck)
					       {   
		        		   Games.Leaderboards.submitScore(getApiClient(), "CgkImrOQnO8DEAIQAQ", Integer.parseInt(m_ResultScore));
					       }   
		           } 
		           
		           
		           else if(CallFuncNum==19) // 리더보드 숫자 세팅
		           {	
		        	
		        	   if(m_signinCheck)
					       {   
		        		 
		        		   Games.Leaderboards.submitScore(getApiClient(), "CgkImrOQnO8DEAIQAg", Integer.parseInt(m_ResultScore));
					       }   
		           } 
		           
		           else if(CallFuncNum==20) // 업적 보기
		           {	
		        	
		        		   if(m_signinCheck)
		        		   {   
		        			   
		        			   startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),2222);
		        		   }   
		        		   else
			        	   {
			        		   beginUserInitiatedSignIn();
			        	   }
		           } 
		           
		           else if(CallFuncNum==21) // 업적언락
		           {	
		        	 
	        			   if(m_signinCheck)
	        			   {
	        				   
	        				   // A non-numeric value throws NumberFormatException on the GL
	        				   // thread.
	        				   int num = Integer.parseInt(m_AchievementNum);
	        				   Log.d("HelloFacebook",  String.format("들어오긴 하냐????? %d",num));
	        					   // Each number from 1 to 5 maps to one achievement id. The
	        					   // result callbacks are empty, so the game is never told whether
	        					   // an unlock failed.
	        					   if(num==1)
									{
	        						   Games.Achievements.unlockImmediate(getApiClient(), "CgkImrOQnO8DEAIQAw")
										.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult result) {
										}
									});
									}
	        					   else if(num==2)
									{
	        						   Games.Achievements.unlockImmediate(getApiClient(), "CgkImrOQnO8DEAIQBA")
										.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult result) {
										}
									});
									}
	        					   else if(num==3)
									{
	        						   Games.Achievements.unlockImmediate(getApiClient(), "CgkImrOQnO8DEAIQBQ")
										.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult result) {
										}
									});
									}
	        					   
	        					   else if(num==4)
									{
	        						   Games.Achievements.unlockImmediate(getApiClient(), "CgkImrOQnO8DEAIQBg")
										.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult result) {
										}
									});
									}
	        					   
	        					   else if(num==5)
									{
	        					   Games.Achievements.unlockImmediate(getApiClient(), "CgkImrOQnO8DEAIQBw")
										.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
										@Override
										public void onResult(Achievements.UpdateAchievementResult result) {
										}
									});
									}
	        			   }
	        		   
		           } 
		           
	             }         
             });  	         
       } 

	/**
	 * Returns false only for a null purchase; any non-null purchase passes, whatever its payload.
	 */
	boolean verifyDeveloperPayload(Purchase p) 
	{
	       if(p==null)
	       {
	          return false;
	       }
	       String payload = p.getDeveloperPayload();
	       return true;
	      
	}
			
					
	/**
	 * onPause runs on the main thread, where runOnUiThread runs the action at once, so CppPause is
	 * called before uiHelper.onPause.
	 */
	@Override
	 public void onPause() {
		super.onPause();		
		runOnUiThread(new Runnable() {			 
			 @Override
			 public void run() {									 		 						   						  		
			       CppPause();	 	 						   						  		
			 }
		});
		
		uiHelper.onPause();
		isResumed = false;

	}
	
	/**
	 * For the same reason, CppResume runs right after uiHelper.onResume and before isResumed is
	 * set.
	 */
	@Override 
	public void onResume() {
		super.onResume();	      			
		
		uiHelper.onResume();
		runOnUiThread(new Runnable() {			 
			 @Override
			 public void run() {									 		 						   						  		
			       CppResume();	 
			 }
		});
		isResumed = true;
	}
	

    
    /**
     * Passes errorCode to ErrorDialogFragment in its arguments; the fragment builds the Play
     * services error dialog from it.
     */
    private void showErrorDialog(int errorCode) {
    	ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);		
		uiHelper.onSaveInstanceState(bundle);
		
		// Saves the resolving flag together with the Facebook session state.
		bundle.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
		
	}

	/**
	 * Starts at most one resolution at a time, using REQUEST_RESOLVE_ERROR as the request code, so
	 * its result enters the purchase branch of onActivityResult. A failed send leaves
	 * mResolvingError true. When no resolution exists, the flag is also set, and later failures
	 * are ignored until onDialogDismissed.
	 */
	@Override  
	public void onConnectionFailed(ConnectionResult result) {
		if (mResolvingError) {
	        // Already attempting to resolve an error.
	        return;
	    } else if (result.hasResolution()) {
	        try {
	            mResolvingError = true;
	            result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
	        } catch (IntentSender.SendIntentException e) {
	        }
	    } else {
	        mResolvingError = true;
	    }
	}

	public void onDialogDismissed() {
	    mResolvingError = false;
	} 
	
    /**
     * Static with a public no-argument constructor so the framework can recreate it. It reads the
     * error code from its arguments and, when dismissed, tells the activity to clear
     * mResolvingError.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        public ErrorDialogFragment() { }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    this.getActivity(), REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((GodStrike2) getActivity()).onDialogDismissed();
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
    	
    }

	/**
	 * Analytics tracking id used by the tracker in onCreate.
	 */
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	
	private List<GraphUser> selectedUsers;

	public List<GraphUser> getSelectedUsers() {
		return selectedUsers;
	}

	/**
	 * Takes the first user in the list, so an empty list throws. A user's id goes to native
	 * getFriendInvite; a null first element sends null instead.
	 */
	public static void setSelectedUsers(List<GraphUser> _selectedUsers) {
		
		
		selectedUser = _selectedUsers.get(0);
		
		
		 if(selectedUser != null) {
			 selectedUser.getInnerJSONObject().optJSONObject("picture").optJSONObject("data").optString("url");
			 getFriendInvite(selectedUser.getId());
		 }
		 else
		 {
			 getFriendInvite(null);
		 }
	  }
	
	/**
	 * Opens a Facebook feed dialog addressed to _friendID. Only a completed post with a post_id
	 * reaches getFriendInviteSendOk; errors and cancelling report nothing.
	 */
	public static void callInviteFriend(String _friendID) {
		
		Bundle params = new Bundle();
		params.putString("to", _friendID);
		params.putString("name", "GodStrike2");
		params.putString("caption", "Invite your friend");
		params.putString(
				"description",
				String.format("%s invites you to play 'God strike 2'. Play the game with your friends!", m_MyName));
		params.putString("link", "https://share.example/posts/1");
		params.putString("picture", "http://images.example/icon/share_icon.png");
					
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getContext(),
				Session.getActiveSession(),
				
				params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			public void onComplete(Bundle values,
									FacebookException error) {
				if (error == null) {								
					final String postId = values.getString("post_id");
					if (postId != null) {
						getFriendInviteSendOk(postId);
					}
					} else if (error instanceof FacebookOperationCanceledException) {
						// User clicked the "x" button
					}
					}
				})
				.build();
		feedDialog.show();
		}
	
	
	/**
	 * Shows a notice in the current language that cannot be cancelled, saying the friend has
	 * already been invited; the OK button only closes it.
	 */
	public static void callInviteFriendSuccess()
	{
		 AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		 
		 if(m_currentLanguage.equals("ko"))
         	{    
		     alert.setTitle("페이스북")
			   .setMessage("이미 초대한 친구입니다.")
			   .setCancelable(false)
			   .setPositiveButton("확인", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int whichButton) {
						  
					   }
					 });
         	}
         	else if(m_currentLanguage.equals("jp"))
         	{
         	alert.setTitle("フェイスブック")
				   .setMessage("もう既に招待した友達です.")
				   .setCancelable(false)
				   .setPositiveButton("確認", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int whichButton) {
							  
						   }
						 });
         	}
         	else
         	{
         	alert.setTitle("Facebook")
				   .setMessage("You've already invited your friend.")
				   .setCancelable(false)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int whichButton) {
							  
						   }
						 });
         	}
		    
		    alert.create().show();
						
	}

	// 파일 전체를 바이트 배열로 읽는다
	public static byte[] getBytesFromFile(File file) throws IOException {
		// Reads chunks of at most 524288 bytes until the array is full; if each read fills its
		// chunk, a 1,200,000-byte file takes reads of 524288, 524288 and 151424 bytes. If the
		// stream ends early, the method throws instead of returning a short array, and the stream
		// is closed either way.
		InputStream is = new FileInputStream(file);
		try {
			long length = file.length();
			byte[] bytes = new byte[(int) length];
			int offset;
			int numRead;
			for (offset = 0; offset < bytes.length; offset += numRead) {
				numRead = is.read(bytes, offset, Math.min(bytes.length - offset, 524288));
				if (numRead < 0) {
					break;
				}
			}
			if (offset < bytes.length) {
				throw new IOException("Could not completely read file " + file.getName());
			}
			return bytes;
		} finally {
			is.close();
		}
	}
	
	// 친구의 스코어
	private native void getFriend(int score, String pictureUrl);
	// 친구를 불러오고 초대
	private static native void getFriendInvite(String key);
	// 친구 초대 글 게시 완료
	private static native void getFriendInviteSendOk(String key);	
	
	// 친구들의 점수와 사진을 불러온다.
	private void getFriendsFace() {
		
		// Requests the scores list from the Graph API. For each entry that does not belong to
		// m_MyId, it sends the parsed score and a 50x60 profile picture URL to native getFriend.
		// Results that arrive after the active session has changed are skipped.
		runOnUiThread(new Runnable() {
			 @Override
			 public void run() {	
				 
				 final Session session = Session.getActiveSession();			
				 
				 Request lbPathRequest = new Request(session,"/YOUR_FACEBOOK_APP_ID/scores",null,HttpMethod.GET);
				
				 lbPathRequest.setCallback(new Request.Callback(){
						@Override
	            public void onCompleted(Response response) {
					
					 FacebookRequestError error = response.getError();
				        
				     if(error == null &&
				          session == Session.getActiveSession()  &&
				          response != null) 
				        {
				          // A score that is not an integer throws NumberFormatException inside the
				          // callback, and the remaining entries are not processed.
				          JSONArray json = (JSONArray)response.getGraphObject().getProperty("data");
				          for (int i=0; i<json.length(); i++) 
				          {
				             JSONObject oneData = json.optJSONObject(i);  
				             
				             String userScore = oneData.optString("score");
							 String userID = oneData.optJSONObject("user").optString("id");							 
				             
							 if(!m_MyId.equals(userID))
							 {
								 String userPicture = "http://graph.facebook.com/"+userID+"/picture?width=50&height=60";
								 getFriend(Integer.parseInt(userScore),userPicture);
							 }
				          }
				        }
				 
				}
				} );
						lbPathRequest.executeAsync();
			 }
		});
		 
	}

	private static native void getFriendtest(String a);
	

	/**
	 * Consumes each owned in-app item through billing API version 3, so every product can be
	 * bought again. If m_Service is still null, the exception is caught and printed and nothing is
	 * consumed.
	 */
	public void AlreadyPurchaseItems()
	{		
		try {
	        Bundle ownedItems = m_Service.getPurchases(
	                             3,getPackageName(), "inapp", null);	        
	   
	                                 
	        int response = ownedItems.getInt("RESPONSE_CODE");	              
	                         
	        // 0 is the billing API's success response code.
	        if (response == 0) 
	        {
	      
	                                 
	                                 ArrayList<String> purchaseDataList =
	                                             ownedItems.getStringArrayList
	                                             ("INAPP_PURCHASE_DATA_LIST");
	                                 
	            String[] tokens = new String[purchaseDataList.size()]; 
	                                 for (int i = 0; i<purchaseDataList.size(); 
	                                                                        ++i) 
	                                 {
	                                     String purchaseData = 
	                                             purchaseDataList.get(i);
	                                     JSONObject o;
	                                     o = new JSONObject(purchaseData);
	                                     tokens[i] = o.getString("purchaseToken");	  
	                                   
	                                    int res =  m_Service.consumePurchase(3, getPackageName(), tokens[i]); 	                                    
	                                 }
	                             
	        }
		} catch (Exception e)
        {
           e.printStackTrace();
       }
	}

	
	//프리미엄 아이템 구매하기
	public void Buy(String id_item) {      
		// Asks the billing service for a purchase intent with payload "test" and launches it with
		// request code 1001; onActivityResult handles the result. A missing intent, or any
		// exception such as a null m_Service, reports InappFaild at once.
		try {  
	        Bundle buyIntentBundle = m_Service.getBuyIntent(3, getPackageName(), 
	                                   id_item, "inapp", "test");	        
	        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");	        
	        if(pendingIntent != null)
	        {
	        	startIntentSenderForResult(
		                	       pendingIntent.getIntentSender(), 
		                                      1001, new Intent(), 
		                                      Integer.valueOf(0),
		                                      Integer.valueOf(0), 
		                                      Integer.valueOf(0));		               
	        }
	        else
	        {
	        	InappFaild();
	        }              
		} catch (Exception e) {
			InappFaild();
	        e.printStackTrace();
		}
	  } 
	
	//구글 애드몹 호출함수
	public static void CallAdMobFunc() {		
		 // Code 4 shows an interstitial ad.
		 handler.sendEmptyMessage(4);        	  
	     }

    /**
     * Session status callback given to uiHelper; it only passes changes on to
     * onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
	    public void call(Session session, SessionState state, Exception exception) {
	        onSessionStateChange(session, state, exception);
	        
	        
	    }
	};
	
    /**
     * Sets m_Service when the billing service connects and clears it on disconnect; onDestroy
     * unbinds it.
     */
    ServiceConnection m_ServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_Service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                IBinder service) {
            m_Service = IInAppBillingService.Stub.asInterface(service);
        }
    };
	private UiLifecycleHelper uiHelper;

	/**
	 * handlePendingAction acts only on POST_PHOTO and POST_SURVIVAL; other values go to the
	 * default branch.
	 */
	private enum PendingAction {
        NONE,
        POST_PHOTO,
        GET_FRIEND_PICTURE,
        FRIEND_INVITE,
        POST_SURVIVAL
    }
    
	/**
	 * Tells native code 1 when the session opens and 0 when it closes; other states report
	 * nothing. PERMISSIONS is refreshed on every call, and a token refresh is passed to
	 * facebookFragment.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			setFacebookLogIn(1);		
			
		} else if (state.isClosed()) {
			setFacebookLogIn(0);
		}
		PERMISSIONS = session.getPermissions();
		if (state == SessionState.OPENED_TOKEN_UPDATED) {
			facebookFragment.tokenUpdated();
		}
	}
		
    /**
     * Login happens in a separate activity; this method only starts it.
     */
    public void FacebookLogin() {
    	Intent intent = new Intent(this, LoginUsingLoginFragmentActivity.class);
    	getContext().startActivity(intent);
   }
    
    public void GetFriendPicture() {
    	FacebookLoginCheck(this);    	
   } 
    
    /**
     * Opens the friend picker only while PERMISSIONS is non-null.
     */
    private void startPickFriendsActivity() {
        
    	
    	if(PERMISSIONS!=null)
    	{    		
    	Intent intent = new Intent(this, PickFriendsActivity.class);
    	getContext().startActivity(intent);
    	}
    }
    
    private void FacebookLoginCheck(Context context) {		    		
		
   	 getFriendsFace();
   	
	}    
		
	private boolean canPresentShareDialogWithPhotos = false;
		

    /**
     * Facebook results go to uiHelper first. Only REQUEST_RESOLVE_ERROR with RESULT_OK can lead to
     * a purchase credit. Every other request code, including 1111, 2222 and REAUTH_ACTIVITY_CODE,
     * and every result that is not OK, reports InappFaild.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);                       
        uiHelper.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode : "+requestCode);
        System.out.println("resultCode : "+resultCode);
        
          
         
    	if (requestCode == REQUEST_RESOLVE_ERROR) 
    	{ 	    		
    		if (resultCode == RESULT_OK) { 	    			
    			
    			
    			
    			// When IabHelper takes the result itself, this method reports nothing more to
    			// native code.
    			if (!m_Helper.handleActivityResult(requestCode, 
    					resultCode, data))   
    		{   
    	            super.onActivityResult(requestCode, resultCode, data);   
    	            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);   
    	            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");   
    	            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");  
    	      
    	            // Purchase data whose signature does not verify is never consumed or credited.
    	            if(!isSignedPurchase(purchaseData, dataSignature))
    	            {
    	            	InappFaild();
    	            }
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.cube1.*"))
    	            {
    	            	// Each branch consumes the purchase by its token before crediting it. A
    	            	// nonzero result, a remote failure or a missing token reports InappFaild
    	            	// instead of InappSuccess. Branches are tried in order from cube1 to
    	            	// gold3, and the first pattern that matches wins.
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, 
    	            	getPackageName(), token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild();
    	            	}
    	            	else {
    	               // Value 1 stands for cube1; the other branches follow the product order
    	               // used in callNativeFunction.
    	               InappSuccess(1);
    	            	}
    	            	
    	        		} catch (RemoteException e) {   
    	        			InappFaild();  
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {  
    	    			   InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
    	            }
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.cube2.*"))
    	            {
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, getPackageName(), 
    	            	token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild(); 
    	            	}
    	            	else {
    	            	InappSuccess(2);
    	            	}
    	        		} catch (RemoteException e) {   
    	        			InappFaild();  
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {  
    	        			InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
    	            }	   
    	            
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.cube3.*"))
    	            {
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, getPackageName(), 
    	            	token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild(); 
    	            	}
    	            	else {
    	            	InappSuccess(3);
    	            	}
    	        		} catch (RemoteException e) {    
    	        			InappFaild();
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {  
    	        			InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
    	            }     	            
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.sp1.*"))
    	            {
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, getPackageName(), 
    	            	token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild(); 
    	            	}
    	            	else {
    	            	InappSuccess(4);
    	            	}
    	        		} catch (RemoteException e) {    
    	        			InappFaild();
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {  
    	        			InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
    	            }
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.sp2.*"))
	            	{	            		
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, getPackageName(), 
    	            	token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild();
    	            	}
    	            	else {
    	               InappSuccess(5);
    	            	}
    	            	
    	        		} catch (RemoteException e) {    
    	        			InappFaild();
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {  
    	        			InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
	            	}
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.sp3.*"))
	            	{
    	            	try {   
    	            	JSONObject purchase = new JSONObject(purchaseData);  
    	            	String token = purchase.getString("purchaseToken");   
          	      
    	            	try {   
                     
    	            	int res = m_Service.consumePurchase(3, getPackageName(), 
    	            	token); 
    	            	if(res !=0)
    	            	{
    	            		InappFaild(); 
    	            	}
    	            	else {
    	            	InappSuccess(6);
    	            	}
    	        		} catch (RemoteException e) {    
    	        			InappFaild();
    	        			e.printStackTrace();
    	        		}  
    	        		} catch (JSONException e) {   
    	        			InappFaild();
    	        		e.printStackTrace();  
    	        		}	                   
	            	}
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.gold1.*"))
    	            {
    	  				try {   
    	  				JSONObject purchase = new JSONObject(purchaseData);  
    	  				String token = purchase.getString("purchaseToken");   
    	    	      
    	  				try {                      
    	  				
    	  					int res = m_Service.consumePurchase(3, getPackageName(), 
    	  					token); 
    	  					
    	  					
    	  					
    	  					if(res !=0)
    	  					{
    	  						InappFaild(); 
    	  					}
    	  					
    	  					else {
    	  						InappSuccess(7);
    	  						
    	  					}   
    	  					
    	  				} catch (RemoteException e) {    
    	  					InappFaild();
    	  					e.printStackTrace();
    	  				}  
    	  			} catch (JSONException e) {   
    	  				InappFaild();
    	  				e.printStackTrace();  
    	  			}
    	        
    	            }  
    	  			
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.gold2.*"))
    	            {
    	  			   try {   
    	  				JSONObject purchase = new JSONObject(purchaseData);  
    	  				String token = purchase.getString("purchaseToken");   
    	    	      
    	  				try {   
    	                 
    	  					int res = m_Service.consumePurchase(3, getPackageName(), 
    	  					token); 
    	  					if(res !=0)
    	  					{
    	  						InappFaild();
    	  					}
    	  					else {
    	  						InappSuccess(8);
    	  					}
    	  				} catch (RemoteException e) {  
    	  					InappFaild();
    	  					e.printStackTrace();
    	  				}  
    	  			} catch (JSONException e) {  
    	  				InappFaild();
    	  				e.printStackTrace();  
    	  			}	                   
    	            }
    	  			
    	            else if(purchaseData.matches(".*com.zallavo.godstrike2.gold3.*"))
    	  			{
    	  				try {   
    	  				JSONObject purchase = new JSONObject(purchaseData);  
    	  				String token = purchase.getString("purchaseToken");   
    	    	      
    	  				try {   
    	                 
    	  					int res = m_Service.consumePurchase(3, getPackageName(), 
    	  					token); 
    	  					if(res !=0)
    	  					{
    	  						InappFaild();
    	  					}
    	  					else {
    	  						InappSuccess(9);
    	  					}
    	  				} catch (RemoteException e) {    
    	  					InappFaild();
    	  					e.printStackTrace();
    	  				}  
    	  			} catch (JSONException e) { 
    	  				InappFaild();
    	  				e.printStackTrace();  
    	  			}	                   
    	  			}	
    	            }   
    	            else {   
    	            	
    	            	// Data that matches none of the nine product ids.
    	            	InappFaild();
    	                  
    	            }  
    		} 
    		else {
    			InappFaild();
    		}
    	} 	
    	else
    	{
    		InappFaild();
    	}
    	
    }
    
	
	
	/**
	 * Releases the Facebook helper, unbinds the billing service and disposes IabHelper, then sets
	 * m_Helper to null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		uiHelper.onDestroy();
		 // Unbind from the service
        if (m_ServiceConn != null) {
            unbindService(m_ServiceConn);
        }
        if (m_Helper != null) m_Helper.dispose();
        m_Helper = null;
}
		
	  /**
	   * Requests publish permissions for the names in PERMISSIONS, with a friends audience and
	   * REAUTH_ACTIVITY_CODE, then makes the session active.
	   */
	  void requestPublishPermissions(Session session) {
	        if (session != null) {
	            Session.NewPermissionsRequest newPermissionsRequest = new Session
	                    .NewPermissionsRequest(this,PERMISSIONS )
	                    .setDefaultAudience(SessionDefaultAudience.FRIENDS)
	                    .setRequestCode(REAUTH_ACTIVITY_CODE);
	            session.requestNewPublishPermissions(newPermissionsRequest);
	            Session.setActiveSession(session);	            
	        }
	    }
	  /**
	   * Refreshes PERMISSIONS from the active session, records the action and runs it at once
	   * through handlePendingAction; with no active session this throws.
	   */
	  private void performPublish(PendingAction action, boolean allowNoSession) {
		  Session session = Session.getActiveSession();
		  pendingAction = action;
		  PERMISSIONS = session.getPermissions();
		  handlePendingAction();
	    }
	  
	  private FragmentManager getSupportFragmentManager()
	  {
		  return null;
	  }
	  
	  private boolean hasPublishPermission() {
	        Session session = Session.getActiveSession();
	        session.getPermissions().contains("publish_actions");
	        return session != null && session.getPermissions().contains("publish_actions");
	    }
	  
	  private void handlePendingAction() {

		  // pendingAction is cleared before dispatch, so each queued action runs once.
		  PendingAction previouslyPendingAction = pendingAction;
	        pendingAction = PendingAction.NONE;
			

	        switch (previouslyPendingAction) {
	            case POST_PHOTO:
	            	postPhoto();	            	
	                break;
	            case POST_SURVIVAL:
	            	postPhoto_Survival();
	            	break;
	            default:
	            	break;
	         }
	    }
	  
	  /**
	   * Opens a Facebook feed dialog with the cleared stage from m_ResultScore; only a completed
	   * post with a post_id calls FacebookShareCheck, and errors or cancelling are ignored.
	   */
	  private void postPhoto() {
		  
		  
			runOnUiThread(new Runnable() {
				 @Override
				 public void run() {	
					Bundle params = new Bundle();
					params.putString("name", "GodStrike2 facebook");
					params.putString("caption", "https://share.example/posts/1");
					params.putString(
							"description",
							String.format("Just cleared Stage %s on 'God Strike 2'!", m_ResultScore));
					params.putString("link", "https://share.example/posts/1");
					params.putString("picture", "http://images.example/icon/share_icon.png");
								
					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(GodStrike2.this,
							Session.getActiveSession(),
							
							params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

						public void onComplete(Bundle values,
												FacebookException error) {
							if (error == null) {								
								final String postId = values.getString("post_id");
								if (postId != null) {
									
									Log.d("HelloFacebook",  String.format("facebook share Success")); 	
									
									FacebookShareCheck();
								}
								} else if (error instanceof FacebookOperationCanceledException) {
									// User clicked the "x" button
								}
							}
						})
						.build();
					feedDialog.show();						 
				 }
			});	           
	    }
	  
		 /**
		  * Same flow as postPhoto, with the endless-mode score in the description.
		  */
		 private void postPhoto_Survival() {
	      	  
			  
				runOnUiThread(new Runnable() {
					 @Override
					 public void run() {	
						Bundle params = new Bundle();
						params.putString("name", "GodStrike2 facebook");
						params.putString("caption", "https://share.example/posts/1");
						params.putString(
								"description",
								String.format("Just scored %s in the endlessmode on 'God Strike 2'! ", m_ResultScore));
						params.putString("link", "https://share.example/posts/1");
						params.putString("picture", "http://images.example/icon/share_icon.png");
									
						WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(GodStrike2.this,
								Session.getActiveSession(),
								
								params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

							public void onComplete(Bundle values,
													FacebookException error) {
								if (error == null) {								
									final String postId = values.getString("post_id");
									if (postId != null) {
										
										Log.d("HelloFacebook",  String.format("facebook share Success")); 	
										
										FacebookShareCheck();
									}
									} else if (error instanceof FacebookOperationCanceledException) {
										// User clicked the "x" button
									}
								}
							})
							.build();
						feedDialog.show();						 
					 }
				});	           
		    }
		 
    /**
     * On success, reads the id of the created object from the response.
     */
    Request.Callback uploadPhotoRequestCallback = new Request.Callback() {
       @Override
       public void onCompleted(Response response) {  
          if (response.getError() == null) {  
             String photoId = (String)response.getGraphObject()
                    .getProperty("id");   
          }  
       }  
    };   
	 
	 /**
	  * Sign-in results from BaseGameActivity set m_signinCheck, which controls every Play Games
	  * action in callNativeFunction.
	  */
	 @Override
	 public void onSignInFailed() 
	 {		
		 m_signinCheck = false;		
		
	 }

	 @Override
	 public void onSignInSucceeded() {
		 m_signinCheck = true;
		
	 }
	 
	 @Override
	 protected void onStart() {
		    super.onStart();
		   }
		 
		 @Override
		 protected void onStop() {
		    super.onStop();
		   }
		 @Override
		 protected void onUserLeaveHint() {
		     super.onUserLeaveHint();
		 }
	 
	private boolean m_signinCheck = false;
	
    /**
     * Shows the interstitial only once it has finished loading; onAdLoaded calls this method.
     */
    public void displayInterstitial(){ // 광고 
		
		 if (adinterstitial.isLoaded()) {   
			  adinterstitial.show();  
			  }
		 
		}

}
