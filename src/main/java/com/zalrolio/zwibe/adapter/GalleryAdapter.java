/*
 * Displays a grid of image files given as paths. On a tap it copies the tapped file into a new app
 * picture file and opens the transformation screen on that copy. The tile size is computed once in
 * the constructor. It is reused both to size the selection overlay when a card is created and to
 * tell Glide what size to decode each image to. The RecyclerView callbacks only delegate to the
 * public inflateCard, bindCard and recycleCard methods.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of local image files. Every tile is square, sized from the screen width divided by
 * AppUtils.tileColumnCount.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>{

    private Context context;
    private ArrayList<String> imagePaths;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public GalleryAdapter(Context context, ArrayList<String> imagePaths){
        this.context = context;
        this.imagePaths = imagePaths;
        // Integer division drops any remainder. If tileColumnCount were 3 on a 1080 px wide
        // screen, each tile would be 360 px square.
        itemWidth = ZwibeApplication.getInstance().getScreenWidth()/AppUtils.tileColumnCount;
        itemHeight = itemWidth;
    }

    @Override
    public int getItemCount() {
        // imagePaths must not be null, since there is no guard here.
        return imagePaths.size();
    }

    public GalleryViewHolder inflateCard(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.gallery_card_layout,parent,false);
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(v);
        // Density is cast to int before multiplying, so at density 2.625 the factor is 2. A 360 px
        // tile then gets an overlay 360 - 12 = 348 px high and 360 - 16 = 344 px wide.
        galleryViewHolder.selectImage.getLayoutParams().height = (itemHeight - (int)ZwibeApplication.getInstance().getScreenDensity()*6);
        galleryViewHolder.selectImage.getLayoutParams().width = (itemWidth - (int)ZwibeApplication.getInstance().getScreenDensity()*8);
        return galleryViewHolder;
    }

    public void bindCard(final GalleryViewHolder holder, final int position) {
        // override makes Glide decode to the tile size, and centerCrop fills the square without
        // stretching.
        Glide.with(context).load(new File(imagePaths.get(position))).override(itemWidth, itemHeight).centerCrop().into(holder.galleryImage);

        //Add click listener on the tile
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transformation screen is given the path of the new copy, not the path shown
                // in the grid.
                File destDir = ImageFileUtils.createAppPictureFile(context);
                ImageFileUtils.copyFile(imagePaths.get(position),destDir);
                String copiedImagePath = destDir.getAbsolutePath();
                IntentNavigator.openImageTransformation(context,copiedImagePath);
            }
        });
    }

    public void recycleCard(GalleryViewHolder holder) {
        // Calls the base implementation, then stops any running animation so a reused card starts
        // still.
        super.onViewRecycled(holder);
        holder.cardView.clearAnimation();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCard(parent,viewType);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        bindCard(holder,position);
    }

    @Override
    public void onViewRecycled(GalleryViewHolder holder) {
        recycleCard(holder);
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        ImageView galleryImage;
        ImageView selectImage;
        RelativeLayout selectContainer;
        /**
         * The views are looked up once here, so binding never searches the hierarchy.
         */
        public GalleryViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(R.id.card_view);
            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
            selectImage = (ImageView)itemView.findViewById(R.id.selectImage);
            selectContainer = (RelativeLayout)itemView.findViewById(R.id.selectImageVw);
        }
    }
}
