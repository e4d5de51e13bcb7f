/*
 * Shows a horizontal row of sticker category names above a four-column grid of that category's
 * sticker drawables. The grid starts on the first category, and a tap on a name swaps in a new
 * StickerAdapter built from AppConstants.getStickerIds for that name. A tap on a sticker ends the
 * activity with RESULT_OK and an intent holding "sticker_type" = "static" and the drawable id
 * under "stickerpos". The back button only calls onBackPressed and sets no result.
 */
package background.changer.remover.photo.editor.artsoftech;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import background.changer.remover.photo.editor.artsoftech.config.AppConstants;

/**
 * Sticker picker: a row of the categories over a grid of the chosen category's stickers. A tap on
 * a sticker returns its drawable id as "stickerpos".
 */
public class Mystickers extends AppCompatActivity {

    /**
     * Kept as a field because category taps replace its adapter long after onCreate has returned.
     */
    RecyclerView stickersView;

    /**
     * One row per entry of AppConstants.stickerCategories, in array order.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        private final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        class CategoryHolder extends RecyclerView.ViewHolder {
            private final TextView nameText;

            CategoryHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.textview);
            }
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(inflater.inflate(R.layout.styles_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, final int position) {
            holder.nameText.setText(AppConstants.stickerCategories[position]);
            // The listener is set again on every bind, so a recycled holder always carries the
            // position of the row it now shows.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh adapter on each tap makes the grid reload from its first sticker,
                    // even when the same category is tapped again.
                    stickersView.setAdapter(new StickerAdapter(AppConstants.getStickerIds(AppConstants.stickerCategories[position])));
                }
            });
        }

        @Override
        public int getItemCount() {
            return AppConstants.stickerCategories.length;
        }
    }

    /**
     * Holds drawable resource ids, and a tap returns the id itself rather than the position in the
     * grid.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        private final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        private final int[] stickerIds;

        StickerAdapter(int[] stickerIds) {
            this.stickerIds = stickerIds;
        }

        class StickerHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            StickerHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.sticker_image);
            }
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(inflater.inflate(R.layout.bg_images_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, final int position) {
            // Positions count from 0 but the description counts from 1: position 0 reads "Sticker
            // 1".
            holder.imageView.setContentDescription("Sticker " + (position + 1));
            holder.imageView.setImageResource(stickerIds[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("sticker_type", "static");
                    // The value under "stickerpos" is the drawable's resource id, not the grid
                    // position.
                    intent.putExtra("stickerpos", stickerIds[position]);
                    // The result must be set before finish so that the calling activity receives
                    // it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView categoriesView = (RecyclerView) findViewById(R.id.sticker_categories);
        categoriesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesView.setAdapter(new CategoryAdapter());
        stickersView = (RecyclerView) findViewById(R.id.stickers);
        stickersView.setLayoutManager(new GridLayoutManager(this, 4));
        // The first category shows until another is tapped; an empty stickerCategories array would
        // make this index throw.
        stickersView.setAdapter(new StickerAdapter(AppConstants.getStickerIds(AppConstants.stickerCategories[0])));
    }
}
