package background.changer.remover.photo.editor.artsoftech;

import android.view.animation.Animation;

//Animation listener for delete button, opens the delete dialog when the animation ends
class DeleteAnimationListener implements Animation.AnimationListener {
    final DeleteClickListener clickListener;

    DeleteAnimationListener(DeleteClickListener _clickListener){
        clickListener = _clickListener;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Opens the confirmation for the position captured when the cell was bound, and only after the
     * click animation ends.
     */
    public void onAnimationEnd(Animation animation) {
        clickListener.adapter.showDeleteDialog(clickListener.position);
    }
}
