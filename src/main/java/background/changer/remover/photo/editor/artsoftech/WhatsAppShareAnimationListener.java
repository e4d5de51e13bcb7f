/*
 * Shares one saved image directly to the com.whatsapp package once the click animation ends. The
 * click listener passed in supplies the position and the adapter, whose getSavedImages gives the
 * activity's context, package name and savedPaths list. If the package is not installed, a short
 * toast is shown instead.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

// Animation listener for WhatsApp Share button, shares the image when the animation ends
class WhatsAppShareAnimationListener implements Animation.AnimationListener {
    final WhatsAppShareClickListener clickListener;
    WhatsAppShareAnimationListener(WhatsAppShareClickListener _clickListener){
        clickListener = _clickListener;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        if(clickListener.adapter.isPackageInstalled("com.whatsapp")) {
            Uri photoURI = null;
            // Above API 22 the file is exposed through the app's FileProvider, whose authority is
            // the package name plus ".fileprovider"; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT > 22) {
                photoURI = FileProvider.getUriForFile(clickListener.adapter.getSavedImages().getApplicationContext(),
                        clickListener.adapter.getSavedImages().getPackageName() + ".fileprovider",
                        new File(clickListener.adapter.getSavedImages().savedPaths.get(clickListener.position)));
            } else {
                photoURI = Uri.fromFile(new File(clickListener.adapter.getSavedImages().savedPaths.get(clickListener.position)));
            }
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            whatsappIntent.setType("image/*");
            // Lets the receiving app read the content URI; without this grant it could not open
            // the FileProvider stream.
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            clickListener.adapter.getSavedImages().startActivity(whatsappIntent);
        } else {
            Toast.makeText(clickListener.adapter.getSavedImages(), "Sorry can't share", Toast.LENGTH_SHORT).show();
        }
    }
}
