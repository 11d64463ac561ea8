/*
 * Shows a share popup offering three targets for a fixed invitation message that ends with this
 * app's store link. onCreateDialog inflates the layout, starts a random 0 to 500 ms zoom-in, and
 * wires a close icon plus three share icons; each share path rebuilds shareText from its opening
 * sentence before appending the link, so repeated taps never stack links. The general icon goes
 * through a system chooser, one messaging icon targets a single package directly, and the third
 * asks createFacebookShareIntent to pick a matching installed package. isPackageInstalled gates
 * the two targeted icons.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.Random;

import velvofen.prankcall.R;

public class ShareDialogFragment extends DialogFragment {
	
    public RelativeLayout animatedLayout;
    /**
     * Written by every share path and by createFacebookShareIntent; each assigns it afresh before
     * putting it in an intent, so its initial value is never sent.
     */
    public String shareText="";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	

    	View view = inflater.inflate(R.layout.fragment_share_popup, null);
    	builder.setView(view);
    	
    	animatedLayout = view.findViewById(R.id.relayy);
    	ScaleAnimation zoomInAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        int randomInt = new Random().nextInt(501);
        zoomInAnim.setDuration(randomInt);
        animatedLayout.startAnimation(zoomInAnim);
        
    	ImageView whatsApp=view.findViewById(R.id.whatsapp);
    	ImageView facebook=view.findViewById(R.id.facebook);
    	ImageView moreApps=view.findViewById(R.id.moreapps);
    	ImageView closePopup = view.findViewById(R.id.close_popup);
    	
    	closePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	
    	moreApps.setOnClickListener(new View.OnClickListener()
        {
        	@Override
            public void onClick(View v)
            {
        		// Reset first so that a second tap doesn't append another link to the text left by
        		// the first.
        		shareText="\nHello, Have you received any video call from the girl? Install "+getString(R.string.app_name)+
        				" app and you can receive video call from the girl."+"\n\nApp Link :-\n"; 
        		
        			try {
            			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                		sharingIntent.setType("text/plain");
                		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)); 
                		shareText=shareText+"https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            			
                		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                		// The chooser lists any app that accepts plain text; any exception from
                		// building or starting it is caught and ignored, so a failure leaves the
                		// popup open with no message.
                		startActivity(Intent.createChooser(sharingIntent, "Share with"));  
            			}catch(Exception e){
            				
            			}
                	
            }            
        });
       
        facebook.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
            public void onClick(View v)
            {
        		// The chooser opens only when one of these two packages is installed; otherwise a
        		// short toast appears and nothing is shared.
        		if(isPackageInstalled("com.facebook.katana") || isPackageInstalled("com.facebook.lite")){
        			startActivity(Intent.createChooser(
                			createFacebookShareIntent(), "Share"));  
        		}else{
        			Toast.makeText(getActivity(), "App is Not Installed..", Toast.LENGTH_SHORT).show();
        		}
            }            
        });
        
        whatsApp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// The install check gates the direct launch below, which has no chooser to fall
            	// back on.
            	if(isPackageInstalled("com.whatsapp")){
            		shareText="\nHello, Have you received any video call from the girl? Install "+getString(R.string.app_name)+
            				" app and you can receive video call from the girl."+"\n\nApp Link :-\n";  
                		
        			Intent sendIntent = new Intent();
        			sendIntent.setAction(Intent.ACTION_SEND);
        			sendIntent.setType("text/plain");
        			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        			shareText=shareText+"https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        			
                	sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                	// setPackage sends the intent straight to this one package, skipping any
                	// chooser.
                	sendIntent.setPackage("com.whatsapp");
                	startActivity(sendIntent);
                    
        		}
            	else{
            			Toast.makeText(getActivity(), "App is Not Installed..", Toast.LENGTH_SHORT).show();
            	}
            }
        });
    	
        return builder.create();
    }
    
    // Share intent targeted at the first installed Facebook app, in order of preference
    public Intent createFacebookShareIntent()  {
    	// Stays null unless a resolved activity matches one of facebookPackages, so the caller
    	// gets null when none matches.
    	Intent intent = null;
		String[] facebookPackages = {"com.facebook.katana", "com.facebook.lite", "com.facebook.orca", "com.facebook.mlite"};

		try{
			shareText="\nHello, Have you received any video call from the girl? Install "+getString(R.string.app_name)+
					" app and you can receive video call from the girl."+"\n\nApp Link :-\n";
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)); 
			shareText=shareText+"https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
				
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

			// queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that can take
			// this text/plain ACTION_SEND intent; the loops below choose from that list.
			PackageManager pm = getActivity().getPackageManager();
		    boolean found=false; 
			List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
				// The outer loop follows facebookPackages order, so an earlier entry wins whatever
				// order the resolver returns. Matching is by prefix, not by exact name.
				for (int x = 0; x < facebookPackages.length; x++) {
					// Example: if the list holds com.facebook.lite before com.facebook.katana, x =
					// 0 already matches katana, so katana is chosen and lite is never considered.
					for (final ResolveInfo app : activityList) {
						String appPackage = app.activityInfo.packageName;
						if (appPackage != null && appPackage.startsWith(facebookPackages[x])) {
							// The same sharingIntent is returned with its package pinned to the
							// matched name, so the chooser it is wrapped in offers just that app.
							intent = sharingIntent;
							intent.setPackage(appPackage);
							found=true;
							break;
						}
					}
					// The inner break leaves only the inner loop; found stops the outer one so a
					// later, lower-ranked package can't overwrite the match.
					if(found)
						break;
				}
		}catch(ActivityNotFoundException activityNotFoundException){
			Toast.makeText(getActivity(), "Try Again Later..",Toast.LENGTH_SHORT).show();
		}
		return intent;
	}
    
    public final boolean isPackageInstalled(String packagename)  {
		PackageManager pm = getActivity().getPackageManager();
		boolean appInstalled = false;
		try {
		    // The returned info is discarded; only whether the call throws NameNotFoundException
		    // decides the result.
		    pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		    appInstalled = true;
		   
		}
		catch (PackageManager.NameNotFoundException e) {
		    appInstalled = false;
		}
		return appInstalled;
	}
}
