package background.changer.remover.photo.editor.artsoftech;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import background.changer.remover.photo.editor.artsoftech.PromotionApps.PromotionAppsActivity;
import background.changer.remover.photo.editor.artsoftech.freecropping.FreeCroppingActivity;

/**
 * Home: pick a photo to cut out, or open the saved art. The picked photo goes to the crop screen,
 * and its cut-out to the editor.
 */
public class MainActivity extends AppCompatActivity {

    private static final int PICK_PHOTO = 1;
    private static final int CROP_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        findViewById(R.id.my_art).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SavedImages.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            Intent intent = new Intent(this, FreeCroppingActivity.class);
            intent.putExtra("uri", data.getData());
            startActivityForResult(intent, CROP_PHOTO);
        } else if (requestCode == CROP_PHOTO) {
            // The cut-out waits in FreeCroppingActivity.resultBitmap.
            startActivity(new Intent(this, MainActivityEdit.class));
        }
    }

    /**
     * Back opens the exit screen, which either comes back here or closes the app.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PromotionAppsActivity.class));
    }
}
