/*
 * Builds a rate-the-app popup from a custom layout, with a button that opens this app's store
 * listing and a close icon that dismisses it. onCreateDialog inflates the layout, wires both
 * listeners, starts a zoom-in on the inner layout and returns the AlertDialog built around that
 * view.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Random;

import velvofen.prankcall.R;

public class RateUsDialogFragment extends DialogFragment {
	
    public RelativeLayout animatedLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View view = inflater.inflate(R.layout.fragment_rate_us_popup, null);
    	builder.setView(view);
    	
    	Button rateUs = view.findViewById(R.id.rate_us_button);
    	ImageView closePopup = view.findViewById(R.id.close_popup);
    	
    	rateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store URI is keyed by this app's own package name, so the link follows
				// whatever package the app is installed under.
				String url = "market://details?id=" + getActivity().getPackageName();
				Uri uri = Uri.parse(url);
		        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
		        
		        // NO_HISTORY drops the store screen from the back stack once the user leaves it,
		        // and NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its own
		        // rather than on top of this one.
		        goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		                       Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		                       Intent.FLAG_ACTIVITY_MULTIPLE_TASK); 
		        try {
		            startActivity(goMarket);
		        } catch (ActivityNotFoundException e) {
		            startActivity(new Intent(Intent.ACTION_VIEW,
		                Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
		        }
			}
		});
    	
    	closePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	
    	animatedLayout = view.findViewById(R.id.relayy);
    	// Scales from zero to full size on both axes, pivoting on the layout's own centre (0.5 of
    	// its width and height).
    	ScaleAnimation zoomInAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // nextInt(501) yields 0 to 500 inclusive, so the zoom lasts a random 0 to 500 ms; at 0 the
        // layout shows at full size at once.
        int randomInt = new Random().nextInt(501);
        zoomInAnim.setDuration(randomInt);
        animatedLayout.startAnimation(zoomInAnim);
    	
        return builder.create();
    }
}
