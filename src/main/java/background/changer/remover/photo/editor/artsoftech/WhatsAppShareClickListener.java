/*
 * Handles a tap on a saved image's share button for the com.whatsapp package. It plays the click
 * animation, and WhatsAppShareAnimationListener does the share once the animation ends, using the
 * adapter and position kept here.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

//Click Listener for WhatsApp Share button
class WhatsAppShareClickListener implements View.OnClickListener {
    final SavedImages.SavedImagesAdapter adapter;
    final int position;

    WhatsAppShareClickListener(SavedImages.SavedImagesAdapter _adapter,int _position){
        adapter  = _adapter;
        position = _position;
    }

    public void onClick(View v) {
        final Animation animation1 = AnimationUtils.loadAnimation(adapter.getSavedImages().getApplicationContext(), R.anim.clickanim);
        v.startAnimation(animation1);
        animation1.setAnimationListener(new WhatsAppShareAnimationListener(WhatsAppShareClickListener.this));
    }
}
