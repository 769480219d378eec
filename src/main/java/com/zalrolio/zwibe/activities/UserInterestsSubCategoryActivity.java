package com.zalrolio.zwibe.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Subcategory;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.UserInterest;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * This class displays the subcategory images of the user interests
 * passed in the intent and lets the user select them.
 * 
 * 1.Recyclerview is used to display a grid of images.The data for
 * this view is delivered by InterestsAdapter which implements its cards(image views)
 */
public class UserInterestsSubCategoryActivity extends Activity implements View.OnClickListener
{
	private Context context;
	private RecyclerView.Adapter adapter;
	private RecyclerView recyclerView;
	private LinearLayout bottomLayout;
	private ImageButton backButton;
	private Button submitButton;
	/**
	 * Set only through updateSubmitState and keyed "parentid_id". The submit branch reads it only
	 * while the button is enabled.
	 */
	private Hashtable<String,Subcategory> selectedSubcategories;
	private final int defaultMode = 1;
	private  int itemSpacing = 0;
	private String selectedInterests;
	
	/**
	 * Method to update the state of the submit button and collect the selected images.
	 * The function gets called whenever the selection of the cards changes.
	 * @param selectedCount number of items selected by the user as interests
	 * @param selectedSubCatData selected subcategories keyed by parent id and id.
	 */
	public void updateSubmitState(int selectedCount,Hashtable<String,Subcategory> selectedSubCatData)
	{
		// Keeps the adapter's own table by reference, so toggles made in the adapter afterwards
		// are seen here.
		this.selectedSubcategories =selectedSubCatData;
		// One selected card is enough to enable submit. Zero disables both enabled and clickable.
		if(selectedCount>=1)
		{
			this.submitButton.setEnabled(true);
			this.submitButton.setClickable(true);
 		}
		else
		{
			this.submitButton.setEnabled(false);
			this.submitButton.setClickable(false);
		}
	}
	
	/**
	 * Click listener for submit and back buttons.
	 * On clicking submit once the button gets enabled, a concatenated list of the
	 * selected subcategory names is formed, the service api is called, the
	 * updated user information returned by the service is saved and the app
	 * is restarted.
	 *
	 * On clicking back button the activity is finished.
	 * 
	 * @param view that is clicked
	 * @see UserService.updateUserInterests
	 * @see updateSubmitState
	 */

	@Override
	public void onClick(View v)
	{
		v.setSelected(true);

		switch (v.getId())
		{
		case R.id.submitButton:
			if (this.submitButton.isEnabled() == true)
			{			
				// Hashtable iteration order is not insertion order, so the joined names come out
				// in no fixed order.
				Set<String> keys=selectedSubcategories.keySet();
				
				StringBuilder names=new StringBuilder();
				for(String key:keys)
				{ 
                   // A comma goes before every name but the first, e.g. "A,B,C" with no trailing
                   // comma.
                   if(names.length()>0)
                	   names.append(',');
				   Subcategory subcategory=selectedSubcategories.get(key);
				   names.append(subcategory.name);
				}
				
				// Only the callback saves the returned user. The restart below is issued right
				// after this call and does not use the callback's result.
				UserService.updateUserInterests(context, UserService.getCurrentUser(),names.toString(),selectedInterests,new ResultCallback<User>() {
					@Override
					public void onResult(User interestsUser){
						UserService.saveUser(interestsUser);
					}
				});
					
				// NEW_TASK with CLEAR_TASK empties the current task, so the restarted screen
				// becomes the root and back cannot return here.
				IntentNavigator.restartAppActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, names.toString());
			}
			else{
				Toast.makeText(getApplicationContext(), "Select a minimum of 3 items", Toast.LENGTH_LONG).show();
			}
					
			break;
		case R.id.backButton:
			finish();
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.user_interests_products);
		AnalyticsTracker.trackViewUserInterestSubCategoryPage();
		
		Bundle extras=getIntent().getExtras();
		if(extras!=null)
		{
			this.selectedInterests=extras.getString("selectedInterests");
		}
				
		this.submitButton = (Button) findViewById(R.id.submitButton);
		this.bottomLayout = (LinearLayout) findViewById(R.id.layoutBottom);
		this.backButton = (ImageButton) findViewById(R.id.backButton);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		// The density is cast to int before multiplying, e.g. density 2.75 gives 2 * 10 = 20 px,
		// not 27.
		this.itemSpacing = (int) ZwibeApplication.getInstance().getScreenDensity() * 10;
		recyclerView.addItemDecoration(new SpacingDecoration(this.itemSpacing));
		// The column count is AppUtils.tileColumnCount. The adapter divides the screen
		// width by the same value, so the two must stay equal.
		GridLayoutManager mLayoutManager = new GridLayoutManager(this, AppUtils.tileColumnCount, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		// Placeholder adapter with empty lists. It is replaced below when the intent carries the
		// category data.
		adapter = new InterestsAdapter(UserInterestsSubCategoryActivity.this,new ArrayList<Subcategory>(),new ArrayList<String>(), this.itemSpacing);
		// No item animator, so cards show no change animation when they are rebound.
		recyclerView.setItemAnimator(null);
		
		if(this.getIntent() != null){
			String categoryData = this.getIntent().getStringExtra("categorySelection");
			// categorySelection holds a JSON array of UserInterest, each with its own
			// subcategories.
			UserInterest[] categories = ZwibeApplication.getInstance().getGson().fromJson(categoryData,UserInterest[].class);
			List<Subcategory> subcategories = new ArrayList<Subcategory>();
			for(int i=0;i<categories.length;i++){
				UserInterest category = categories[i];
				for(Subcategory subCat: category.subcategories){
					// Each subcategory is stamped with its parent interest's id. This keeps the
					// "parentid_id" keys distinct when the same id occurs under two interests.
					subCat.parentid=category.id;
					subcategories.add(subCat);
				}
			}
			// Earlier selections come from the current user's interestList and are matched to
			// cards by name in the adapter.
			adapter = new InterestsAdapter(this,subcategories,UserService.getCurrentUser().interestList, this.itemSpacing);
			recyclerView.setAdapter(adapter);
		}
		else{
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * The class InterestsAdapter is an extension of the 
	 * RecyclerView.Adapter. It binds the subcategories to interest cards
	 * displayed in a grid and keeps track of the selected ones.
	 *
	 * context => the activity, which is notified when the selection changes.
	 * subcategoryList => the subcategories of the chosen interests.
	 * selectedsubs => names of the subcategories already selected by the user.
	 * spacing => spacing between the cards, used to compute the card size.
	 * @see GridLayoutManager
	 * @see RecyclerView
	 */
	
	 public class InterestsAdapter extends RecyclerView.Adapter 
	 {
		    private Context context;
			private List<Subcategory> subcategories;
			/**
			 * Names from earlier selections. An entry is removed once its card has been bound and
			 * selected, so a later deselect is not undone when the card is rebound.
			 */
			private HashMap<String,String> selectedNames;
			private int cardWidth=0,cardHeight=0;
			/**
			 * Keyed "parentid_id". This same table is handed to the activity on every change.
			 */
			private Hashtable<String,Subcategory> selectedItems ;
			/**
			 * Overwritten on every bind and click, so it carries no meaning between calls.
			 */
			private Subcategory selectedItem;
		  	  
			/* Constructor
			 * @param context the activity showing the cards.
			 * @param subcategoryList data.
			 * @param selectedsubs names of the previously selected subcategories.
			 * spacing => used to compute the square card size from the screen width.
			 */
			public InterestsAdapter(Context context,List<Subcategory>  subcategoryList,List<String> selectedsubs, int spacing){
				this.context=context;
				this.subcategories = subcategoryList;
				this.selectedNames = buildNameMap(selectedsubs);
		        // Square card size: screen width minus four spacings, divided by the column count.
		        // E.g. 1080 px, spacing 20, 3 columns gives (1080 - 80) / 3 = 333 px.
		        this.cardWidth = (ZwibeApplication.getInstance().getScreenWidth() - spacing * 4) / AppUtils.tileColumnCount;
                this.cardHeight = this.cardWidth;
                this.selectedItems = new Hashtable<String,Subcategory>();
		       
			}
			
			/**
			 * Maps each name to itself and serves as a set. Duplicate names collapse into one
			 * entry, and an empty list gives an empty map.
			 */
			private HashMap<String,String> buildNameMap(List<String> selectedsubs){
				HashMap<String,String> names = new HashMap<String,String>();
				for(int i=0;i<selectedsubs.size();i++){
					names.put(selectedsubs.get(i),selectedsubs.get(i));
				}
				return names;
			}
			

			/* getItemCount()
			 * 
			 * returns the size of the list.
			 */ 
			 @Override
			 public int getItemCount() 
			 {
				    // A null list counts as zero cards.
				    return (subcategories != null ? subcategories.size() : 0);
			 }
			 
			
			  /* public inflateCard()
				 * Inflates the card view from R.layout.interests_card without attaching it
				 * to the parent, and sizes the mask and select images to the card size.
				 * 
				 * @param parent the view group the card belongs to
				 * @param viewtype corresponding to the viewHolder to be created
				 * @see CardViewHolder
				 */	
			 				   	    
			    public CardViewHolder inflateCard(ViewGroup parent,int viewtype) 
			    {
			    	
			    	// Not attached to the parent because RecyclerView attaches the card itself.
			    	// The parent still supplies the layout params resized below.
			    	View v = LayoutInflater.from(context).inflate(R.layout.interests_card,parent, false);
			    	CardViewHolder viewHolder = new CardViewHolder(v);
			    	// Only the mask and select overlays are sized to the card here.
			    	viewHolder.maskImage.getLayoutParams().height = cardHeight;
			    	viewHolder.maskImage.getLayoutParams().width = cardWidth;
			    	viewHolder.selectImage.getLayoutParams().height = cardHeight;
			    	viewHolder.selectImage.getLayoutParams().width = cardWidth;
			    	
			    	return viewHolder;
				}
			    
			    
				 /**
				 * Binds the card at the given position.
				 * 
				 * @param holder associated with the view
				 * @param position of the subcategory in the list
				 * @see CardViewHolder
				 */	
			       @Override
			       public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				   	   CardViewHolder viewholder = (CardViewHolder)holder;
				   	   bindCard(viewholder,position);
			       }
			       
			       
			       /* Passes the recycled card on to the default handling.
			        * @see CardViewHolder
			        */
			       public void recycleCard(CardViewHolder holder) {
			    	   super.onViewRecycled(holder);
			    }
				
			       
				 /**
				 * Loads the thumb image of the subcategory into the card, marks the card as
				 * selected if its name is among the previously selected names, and sets a
				 * click listener that toggles the selection of the card.
				 * After every change the activity is told the number of selected items,
				 * so it can update the state of the submit button.
				 * @param holder associated with the view
				 * @param position of the subcategory in the list.
				 * @see CardViewHolder
				 */	
			    public void bindCard(final CardViewHolder holder,final int position) 
			    {
			    
			    	Glide.with(this.context)
					.load(this.subcategories.get(position).getImageUrl())
					.override(cardWidth, cardHeight)
					.centerCrop()
					.bitmapTransform(new Transformation[] { new CropCircleTransformation(UserInterestsSubCategoryActivity.this.getApplicationContext()) })
					.into(holder.thumbImage);

			    	// A name-only match preselects the card without a click and tells the
			    	// activity, so submit can be enabled from earlier choices. Removing the name
			    	// afterwards applies this once, so if two subcategories share a name, only the
			    	// first one bound is preselected.
			    	if (selectedNames.containsKey(this.subcategories.get(position).name)) {
						Drawable background = holder.maskImage.getBackground();
						selectedItem = subcategories.get(position);

						if(background instanceof GradientDrawable) {
							GradientDrawable shapeDrawable = (GradientDrawable) background;
							shapeDrawable.setColor(getResources().getColor(R.color.grey_transparent));
						}
						holder.selectImage.setVisibility(View.VISIBLE);
						selectedItems.put(selectedItem.parentid + "_"+selectedItem.id,selectedItem);
						((UserInterestsSubCategoryActivity) this.context).updateSubmitState(selectedItems.size(), selectedItems);
						selectedNames.remove(this.subcategories.get(position).name);
					}

					// The listener captures this bind's position. Deselecting also drops the name,
					// so the preselection above cannot reapply.
					holder.cardLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedItem = subcategories.get(position);
							if (selectedItems != null && selectedItems.containsKey(selectedItem.parentid + "_" +selectedItem.id)) {
								selectedItems.remove(selectedItem.parentid + "_"+selectedItem.id);
								selectedNames.remove(selectedItem.name);
								Drawable background = holder.maskImage.getBackground();
								
								if (background instanceof GradientDrawable) {
									GradientDrawable shapeDrawable = (GradientDrawable) background;
									shapeDrawable.setColor(getResources().getColor(R.color.teal_transparent));
								}
								
								holder.selectImage.setVisibility(View.INVISIBLE);
							} else {
								Drawable background = holder.maskImage.getBackground();
								
								if (background instanceof GradientDrawable) {
									GradientDrawable shapeDrawable = (GradientDrawable) background;
									shapeDrawable.setColor(getResources().getColor(R.color.grey_transparent));
								}
								holder.selectImage.setVisibility(View.VISIBLE);
								
								selectedItems.put(selectedItem.parentid + "_"+selectedItem.id, selectedItem);

							}
							((UserInterestsSubCategoryActivity) context).updateSubmitState(selectedItems.size(), selectedItems);

						}
					});
					holder.label.setText(subcategories.get(position).description);

					// Recycled holders keep the previous card's mask colour and overlay
					// visibility, so both branches set them from selectedItems. Grey with the
					// overlay visible means selected; teal with it hidden means not selected.
					Subcategory categorySelected = subcategories.get(position);
					if (selectedItems != null && selectedItems.containsKey(categorySelected.parentid + "_" +categorySelected.id)) {
						Drawable background = holder.maskImage.getBackground();
						if(background instanceof GradientDrawable) {
							GradientDrawable shapeDrawable = (GradientDrawable) background;
							shapeDrawable.setColor(getResources().getColor(R.color.grey_transparent));
					}
						holder.selectImage.setVisibility(View.VISIBLE);
					}				

					else {
						Drawable background = holder.maskImage.getBackground();
						if(background instanceof GradientDrawable) {
							GradientDrawable shapeDrawable = (GradientDrawable) background;
							shapeDrawable.setColor(getResources().getColor(R.color.teal_transparent));
						}
						holder.selectImage.setVisibility(View.INVISIBLE);
					}
				}
				
			    @Override
			    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					return inflateCard(parent,viewType);
				  }

				@Override
				  public void onViewRecycled(RecyclerView.ViewHolder holder) {
						// Every holder comes from onCreateViewHolder, so this cast always holds.
						CardViewHolder viewholder = (CardViewHolder) holder;
						recycleCard(viewholder);
				  }
				
				/* ViewHolder of an interest card.
				 * thumbImage => the subcategory image,
				 * maskImage => the colour overlay of the card,
				 * label => the subcategory description,
				 * selectImage => shown while the card is selected,
				 * cardLayout => the clickable card layout.
				 * @see CardViewHolder
				 */	
				class CardViewHolder extends RecyclerView.ViewHolder {
					
					ImageView thumbImage;
					ImageView maskImage;
					TextView label;
					ImageView selectImage;
					RelativeLayout cardLayout;
		
		            public CardViewHolder(View view)
					{
						super(view);
						thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
						maskImage = (ImageView) view.findViewById(R.id.interest_mask);
						label = (TextView)view.findViewById(R.id.interest_label);
						selectImage =  (ImageView) view.findViewById(R.id.selectImage);
						cardLayout =  (RelativeLayout) view.findViewById(R.id.interest_card_lay);
		            }
		
				}
			    
			}
	 
 
	 /**
		 * Item decoration that sets half of the given spacing around every card
		 * and pads the RecyclerView by the same amount.
		 */
	     public class SpacingDecoration extends RecyclerView.ItemDecoration {
	     	private int spacing;

	     	public SpacingDecoration(int spacing) {
	     		// Each side of a card gets half the spacing, so neighbouring cards end up a full
	     		// spacing apart. E.g. 20 gives 10 per side and 20 between cards.
	     		this.spacing = spacing / 2;
	     	}
	     	@Override
	    	public void getItemOffsets(Rect outRect, View view,
	    	                           RecyclerView parent, RecyclerView.State state) {
	    		   // The padding is set only when the left padding differs, so it is applied once
	    		   // rather than on every offset call. Turning off clip-to-padding lets cards
	    		   // scroll through the padded edge.
	    		   if (parent.getPaddingLeft() != spacing) {
	                    parent.setPadding(spacing, spacing, spacing, spacing);
	                    parent.setClipToPadding(false);
	                }

	                // apply offsets to the item views
	                outRect.top = spacing;
	                outRect.bottom = spacing;
	                outRect.left = spacing;
	                outRect.right = spacing;
	    	}
	     	
	    }
	
	
	
	
	
	
}
