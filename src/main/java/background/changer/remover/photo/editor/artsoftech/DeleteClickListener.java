/*
 * Handles a tap on a saved image's delete button. It plays the click animation on the tapped view,
 * and once the animation ends DeleteAnimationListener asks the adapter to show the delete dialog
 * for the stored position.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

//Click listener for delete button
class DeleteClickListener implements View.OnClickListener {
    final SavedImages.SavedImagesAdapter adapter;
    final int position;

    DeleteClickListener(SavedImages.SavedImagesAdapter _adapter,int _position){
        adapter  = _adapter;
        position = _position;
    }

    public void onClick(View v) {
        final Animation animation1 = AnimationUtils.loadAnimation(adapter.getSavedImages().getApplicationContext(), R.anim.clickanim);
        v.startAnimation(animation1);
        animation1.setAnimationListener(new DeleteAnimationListener(DeleteClickListener.this));
    }
}
