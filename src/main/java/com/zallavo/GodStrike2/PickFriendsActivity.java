/*
 * Friend picker screen limited to a single selection. Callers fill the launching Intent with
 * populateParameters. On first creation those extras configure a new FriendPickerFragment; after
 * recreation the restored fragment is looked up in its container. Pressing Done hands a non-empty
 * selection to GodStrike2.setSelectedUsers and finishes with RESULT_OK, and onStart reloads the
 * picker each time the screen becomes visible.
 */
package com.zallavo.GodStrike2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

public class PickFriendsActivity extends FragmentActivity {
    FriendPickerFragment friendPickerFragment;
    
    /**
     * Ends the app's process when a signing certificate's character form lacks the fixed key;
     * failures during lookup are only printed.
     */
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
    
    /**
     * These extras become the fragment's arguments in onCreate; the multiSelect value given here
     * is overridden there by setMultiSelect(false).
     */
    public static void populateParameters(Intent intent, String userId, boolean multiSelect, boolean showTitleBar) {
        intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userId);
        intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", multiSelect);
        intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", showTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_friends_activity);

        FragmentManager fm = getSupportFragmentManager();

        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // First time, so create the fragment and populate with parameters

            Log.d("HelloFacebook",String.format("Here?? 이쪽? 111111"));
            Bundle args = getIntent().getExtras();

            friendPickerFragment = new FriendPickerFragment(args);
            friendPickerFragment.setMultiSelect(false);
            fm.beginTransaction()
                    .add(R.id.friend_picker_fragment, friendPickerFragment)
                    .commit();
        } else {
        	Log.d("HelloFacebook",String.format("Here?? 이쪽? 222222"));
            friendPickerFragment = (FriendPickerFragment) fm.findFragmentById(R.id.friend_picker_fragment);
        }

        // The listeners are attached after either branch, so a restored fragment gets them too.
        friendPickerFragment.setOnErrorListener(new PickerFragment.OnErrorListener() {
            @Override
            public void onError(PickerFragment<?> fragment, FacebookException error) {
                
            } 
        });

        friendPickerFragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
			
			@Override
			public void onDoneButtonClicked(PickerFragment<?> fragment) {
				Log.d("HelloFacebook",String.format("Here?? 이쪽? 333333"));
				
				// An empty selection leaves GodStrike2 unchanged, yet the screen still returns
				// RESULT_OK with no data.
				if(friendPickerFragment.getSelection().size() > 0){
					GodStrike2.setSelectedUsers(friendPickerFragment.getSelection());					
				}
				setResult(RESULT_OK, null );
				finish();
			}
		});
        
        verifySignature(); 
        
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("HelloFacebook",String.format("Here?? 이쪽? 4444"));
        // Runs on every start, after onCreate has assigned the fragment in both branches.
        friendPickerFragment.loadData(false);
    }

    
    
}
