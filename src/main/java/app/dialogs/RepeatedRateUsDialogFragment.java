/*
 * Shows the repeated rate-the-app popup, which adds never and later choices to the store button
 * and close icon. onCreateDialog inflates the layout, creates a UserPrefs from the activity,
 * starts a random-length zoom-in on the inner layout, wires four listeners and returns the built
 * AlertDialog. Never persists a false flag and then dismisses; later, close and rate only dismiss
 * or leave for the store.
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

import app.permission.UserPrefs;

import java.util.Random;

import velvofen.prankcall.R;

public class RepeatedRateUsDialogFragment extends DialogFragment {
	
    public UserPrefs prefs;
    public RelativeLayout animatedLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View view = inflater.inflate(R.layout.fragment_repeted_rate_us, null);
    	builder.setView(view);
    	
    	Button rateUs = view.findViewById(R.id.rate_us_button);
    	// Its listener below is the only one that writes ShowRate_popup.
    	Button neverButton = view.findViewById(R.id.btn_never);
    	Button laterButton = view.findViewById(R.id.btn_later);
    	// Rebuilt on each onCreateDialog and must exist before any tap, since the never listener
    	// writes through its editor field when clicked.
    	prefs=new UserPrefs(getActivity());
    	animatedLayout = view.findViewById(R.id.relayy);
    	ScaleAnimation zoomInAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The duration is picked anew, from 0 to 500 ms inclusive, every time the dialog is
        // created.
        int randomInt = new Random().nextInt(501);
        zoomInAnim.setDuration(randomInt);
        animatedLayout.startAnimation(zoomInAnim);
    	
    	ImageView closePopup = view.findViewById(R.id.close_popup);
    	
    	neverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop showing the rate popup from now on
				prefs.editor.putBoolean("ShowRate_popup", false);
				// commit() stores synchronously, so the false value is saved before dismiss()
				// takes the dialog away.
				prefs.editor.commit();
				dismiss();
			}
		});
    	
    	laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Later only dismisses and leaves ShowRate_popup exactly as it was.
				dismiss();
			}
		});
    	
    	rateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "market://details?id=" + getActivity().getPackageName();
				Uri uri = Uri.parse(url);
		        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
		        
		        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
		        // MULTIPLE_TASK starts it in its own task.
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
				// The close icon behaves the same as later: dismiss only, no preference change.
				dismiss();
			}
		});
    	
        return builder.create();
    }
}
