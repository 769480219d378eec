/*
 * Lets the user choose one or more interest categories before choosing subcategories. onCreate
 * fetches all categories, then builds CategoryAdapter with the current user's categoryList, so
 * earlier choices start selected. The adapter's selected list is the shared state: each card tap
 * toggles an entry in it and calls updateNextButton, which enables Next only while at least one
 * category is chosen. openSubCategories serializes that list with the app's Gson and starts the
 * next screen.
 */
package com.zalrolio.zwibe.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Subcategory;
import com.zalrolio.zwibe.model.UserInterest;
import com.zalrolio.zwibe.service.ApiUrls;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ButtonStyler;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 1 of picking interests: the categories as a grid of cards. The chosen categories, with
 * their subcategories, go on to UserInterestsSubCategoryActivity as "categorySelection" (a JSON
 * array of UserInterest) and "selectedInterests" (the chosen category names joined with ',', the
 * user's category_list).
 */
public class UserInterestsCategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button nextButton;
    private AnimatedGifImageView loader;
    /**
     * Null until the categories arrive; Next stays disabled until then, so openSubCategories does
     * not run without an adapter.
     */
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_interests_category);
        AnalyticsTracker.trackViewUserInterestCategoryPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.interests_category_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        nextButton = (Button) findViewById(R.id.interests_next_button);
        // Next starts disabled and styled as inactive.
        updateNextButton(0);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubCategories();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.interests_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.gridColumnCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);

        UserService.fetchUserInterests(this, new ResultCallback<List<UserInterest>>() {
            @Override
            public void onResult(List<UserInterest> interests) {
                loader.setVisibility(View.GONE);
                adapter = new CategoryAdapter(UserInterestsCategoryActivity.this, interests,
                        UserService.getCurrentUser().categoryList);
                recyclerView.setAdapter(adapter);
                updateNextButton(adapter.selected.size());
            }

            @Override
            public void onDone(boolean isNetworkError) {
                // Hides the loader in every case; if no categories came back, the grid stays empty
                // and Next stays disabled.
                loader.setVisibility(View.GONE);
            }
        });
    }

    private void updateNextButton(int selectedCount) {
        nextButton.setEnabled(selectedCount > 0);
        // State 1 styles the button as active and 0 as inactive, matching whether it is enabled.
        ButtonStyler.setButtonState(this, nextButton, selectedCount > 0 ? 1 : 0);
    }

    private void openSubCategories() {
        // Builds selectedInterests in the order of the selected list; for example, Shoes then Bags
        // gives "Shoes,Bags". Earlier categories come first, in list order, and new taps follow in
        // tap order.
        StringBuilder names = new StringBuilder();
        for (UserInterest interest : adapter.selected) {
            // The next screen walks every category's subcategories, so none may be null.
            if (interest.subcategories == null) {
                // Gson leaves null fields out, so this makes the JSON carry an empty array instead
                // of omitting the field; the change is made on the shared objects themselves.
                interest.subcategories = new ArrayList<Subcategory>();
            }
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(interest.name);
        }
        Intent intent = new Intent(this, UserInterestsSubCategoryActivity.class);
        // Serializes the same list the adapter holds, so the JSON order matches selectedInterests.
        intent.putExtra("categorySelection", ZwibeApplication.getInstance().getGson().toJson(adapter.selected));
        intent.putExtra("selectedInterests", names.toString());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Category cards (layout interests_card): image, name, and a mask that turns grey with a tick
     * while selected. The user's earlier categories start selected, in list order.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<UserInterest> interests;
        /**
         * Holds the same objects as interests, so contains and remove find them. It is
         * package-private because the activity reads it for the button and for the next screen.
         */
        final List<UserInterest> selected = new ArrayList<>();
        private int cardSize;

        CategoryAdapter(Context context, List<UserInterest> interests, List<String> earlierNames) {
            this.context = context;
            // A null category list becomes an empty one, so getItemCount returns 0 instead of
            // failing.
            this.interests = interests != null ? interests : new ArrayList<UserInterest>();
            // Card side in pixels: the screen width divided evenly over the grid columns with
            // integer division; for example, 1080 over 3 gives 360.
            this.cardSize = ZwibeApplication.getInstance().getScreenWidth() / AppUtils.gridColumnCount;
            for (UserInterest interest : this.interests) {
                // Matches categories by name; a null earlierNames selects nothing.
                if (earlierNames != null && earlierNames.contains(interest.name)) {
                    selected.add(interest);
                }
            }
        }

        @Override
        public int getItemCount() {
            return interests.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.interests_card, parent, false);
            CardHolder holder = new CardHolder(v);
            // The mask and tick overlays are sized to a full card, so they cover the image.
            holder.maskImage.getLayoutParams().height = cardSize;
            holder.maskImage.getLayoutParams().width = cardSize;
            holder.selectImage.getLayoutParams().height = cardSize;
            holder.selectImage.getLayoutParams().width = cardSize;
            // Each card recolours its own copy of the shared mask shape.
            holder.maskImage.setBackground(holder.maskImage.getBackground().mutate());
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final CardHolder holder = (CardHolder) viewHolder;
            final UserInterest interest = interests.get(position);

            // Loads the category image from its name-based URL at card size, cropped to a circle.
            Glide.with(context)
                    .load(ApiUrls.interestImageUrl(interest.name))
                    .override(cardSize, cardSize)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(holder.thumbImage);
            holder.label.setText(interest.name);
            // The selection state is read from selected, so a recycled card shows the right mask
            // for its new position.
            showSelected(holder, selected.contains(interest));

            // A new listener on each bind captures this position's interest and replaces the one
            // from the holder's previous use.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(interest)) {
                        selected.remove(interest);
                    } else {
                        selected.add(interest);
                    }
                    showSelected(holder, selected.contains(interest));
                    // Each tap updates the Next button from the new count; for example, removing
                    // the last choice disables it.
                    updateNextButton(selected.size());
                }
            });
        }

        private void showSelected(CardHolder holder, boolean isSelected) {
            Drawable background = holder.maskImage.getBackground();
            // Only a GradientDrawable mask can be recoloured; any other background keeps its
            // colour, and only the tick changes.
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(getResources().getColor(
                        isSelected ? R.color.grey_transparent : R.color.teal_transparent));
            }
            // INVISIBLE keeps the tick's space in the layout, so the card does not shift when
            // toggled.
            holder.selectImage.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        class CardHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;
            ImageView maskImage;
            TextView label;
            ImageView selectImage;
            RelativeLayout cardLayout;

            CardHolder(View view) {
                super(view);
                thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
                maskImage = (ImageView) view.findViewById(R.id.interest_mask);
                label = (TextView) view.findViewById(R.id.interest_label);
                selectImage = (ImageView) view.findViewById(R.id.selectImage);
                cardLayout = (RelativeLayout) view.findViewById(R.id.interest_card_lay);
            }
        }
    }
}
