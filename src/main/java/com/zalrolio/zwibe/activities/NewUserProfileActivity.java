/*
 * Collects a new user's full name, email, gender and optional profile picture, then signs the user
 * up with the Account Kit access token. A picture comes from the gallery or the camera, each
 * behind a runtime permission check on API 23 and up. It then goes through a square crop into
 * croppedUri, and loadProfileImage copies the crop into an app file whose path is kept in
 * imagePath. The gender field is set by the three select methods, and validateInput checks name,
 * then email, then gender before the sign-up button builds the User. Whether imagePath is set
 * decides which sign-up call is used, and success leads to home or to interests.
 */
package com.zalrolio.zwibe.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.ImageCropIntentBuilder;
import com.zalrolio.zwibe.service.AppPrefs.LoginType;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.ContactsHelper;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.InputValidator;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;

import java.io.File;

public class NewUserProfileActivity extends AppCompatActivity {

	private LinearLayout profileImageLayout;

	private View profileImageBorder;

	/**
	 * validateInput returns these as their toString names, and the sign-up handler compares
	 * strings against them.
	 */
	private enum ValidationResult {
		VALIDATION_EMAIL, VALIDATION_NAME, VALIDATION_GENDER, VALID
	}

    private ImageView femaleImage;

    private TextView femaleText;

    private ImageView maleImage;

    private TextView maleText;

    private ImageView otherImage;

    private TextView otherText;

    private EditText nameField;

    private EditText emailField;

    private RelativeLayout femaleBorder;

    private RelativeLayout maleBorder;

    private RelativeLayout otherBorder;

    private ImageView profileImage;

    /**
     * Null until a cropped picture has been loaded; once set, sign-up uploads the file at this
     * path.
     */
    private String imagePath;

    /**
     * Empty until one of the select methods runs; an empty value makes validateInput report
     * VALIDATION_GENDER.
     */
    private String gender = "";

    private Uri galleryUri;
    /**
     * Output file handed to the camera by openCamera; also mirrored in SharedData.imageUri.
     */
    private Uri cameraUri;
    /**
     * Fixed destination of every crop, so each new crop overwrites the previous one.
     */
    private Uri croppedUri;
    
	private RelativeLayout rootView;

	private Button signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackNewUserProfilePage();

		setContentView(R.layout.activity_new_user_profile);
		getWindow().setBackgroundDrawableResource(R.drawable.splash_background);
		findViewById(android.R.id.content).setBackgroundResource(R.color.black_less_transparent);

        signUpButton = (Button) findViewById(R.id.button_sign_up);

        emailField = (EditText) findViewById(R.id.email);

        nameField = (EditText) findViewById(R.id.name);

        profileImage = (ImageView) findViewById(R.id.profile_img);

        femaleImage = (ImageView) findViewById(R.id.image_female);
        maleImage = (ImageView) findViewById(R.id.image_male);
        otherImage = (ImageView) findViewById(R.id.image_other);

        maleText = (TextView) findViewById(R.id.text_male);
        femaleText = (TextView) findViewById(R.id.text_female);
        otherText = (TextView) findViewById(R.id.text_other);

        femaleBorder = (RelativeLayout) findViewById(R.id.border_female);
        maleBorder = (RelativeLayout) findViewById(R.id.border_male);
        otherBorder = (RelativeLayout) findViewById(R.id.border_other);
        
        LinearLayout femaleFieldLayout = (LinearLayout) findViewById(R.id.female_layout);
        LinearLayout maleFieldLayout = (LinearLayout) findViewById(R.id.male_layout);
        LinearLayout otherFieldLayout = (LinearLayout) findViewById(R.id.other_layout);
    	profileImageLayout = (LinearLayout) findViewById(R.id.user_profile_img_layout);
    	profileImageBorder = findViewById(R.id.profile_img_border);
    	rootView = (RelativeLayout)findViewById(R.id.root_view);

        // A single cache file named "cropped" serves every crop; loadProfileImage copies it out so
        // imagePath does not point at a file the next crop replaces.
        croppedUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

        // Captured once here; the sign-up callbacks later read its account id and token string.
        final AccessToken token = AccountKit.getCurrentAccessToken();

        emailField.setText(UserService.getAccountEmail(this));

        // Fills the name asynchronously, after the email was set synchronously from stored account
        // data.
        prefillNameFromAccount();

        profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	DialogUtils.showChoiceDialog(
            			NewUserProfileActivity.this,
            			getResources().getString(R.string.new_user_dialog_profile_img_title), null, null,
            			null, -1, AppUtils.gallerySource, AppUtils.cameraSource,
            			new ResultCallback<Pair<String, String>>() {
            				public void onResult(Pair<String, String> selection) {
            					// Compared case-insensitively with the gallery label; any other
            					// choice takes the camera path.
            					if (selection.first.equalsIgnoreCase(AppUtils.gallerySource)) {
            						// Runtime permissions exist only from API 23; older versions
            						// open the gallery directly.
            						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            							if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            								String[] permissionStrings = { Manifest.permission.READ_EXTERNAL_STORAGE };

											if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
												// Passes code 15, the same code
												// onRequestPermissionsResult uses to open the
												// gallery after a grant.
												DialogUtils.showPermissionRationale(NewUserProfileActivity.this,
														15, "Gallery Permission",
														"Please allow gallery access to help you upload a post.",
														permissionStrings);
											} else {
												requestPermissions(permissionStrings, 15);
											}
										} else {
											openGallery();
										}
            						} else {
										openGallery();
									}
                				} else {
                					// Mirrors the gallery branch, with the CAMERA permission and
                					// request code 11.
                					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                						if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                							String[] permissionStrings = { Manifest.permission.CAMERA };

											if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
												DialogUtils.showPermissionRationale(NewUserProfileActivity.this, 11,
														"Camera Permission", "Please allow camera access to help you upload a post.",
														permissionStrings);
											} else {
												requestPermissions(permissionStrings, 11);
											}
										} else {
											openCamera();
										}
                					} else {
										openCamera();
									}
                				}
                			}
                		});
            }
        });
        
        // hide the profile image while the soft keyboard takes up the screen
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				View view = rootView.getRootView();
				// Difference between the window's root height and this layout's height. For
				// example, 1920 vs 1200 gives 720, which hides the picture views; 1920 vs 1880
				// gives 40, which shows them.
				int heightDiff = view.getHeight() - rootView.getHeight();
				if (heightDiff >= 120){
					profileImage.setVisibility(View.GONE);
					profileImageBorder.setVisibility(View.GONE);
					profileImageLayout.setVisibility(View.GONE);
				}if (heightDiff < 120){
					profileImage.setVisibility(View.VISIBLE);
					profileImageBorder.setVisibility(View.VISIBLE);
					profileImageLayout.setVisibility(View.VISIBLE);
				}
			}
        });

        maleFieldLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectMale();
            }
        });

        femaleFieldLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectFemale();
            }
        });

        otherFieldLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectOther();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Sign-up starts only when all three checks pass; otherwise the else-if chain
            	// shows a dialog for the first failing check.
            	if(validateInput().equals(ValidationResult.VALID.toString())){
	    			// Shown before the asynchronous account lookup; the error callback, onDone and
	    			// onSignUpSuccess each dismiss it.
	    			final AlertDialog progressDialog = DialogUtils.showProgressDialog(NewUserProfileActivity.this, false);
	    			AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
						@Override
						public void onSuccess(Account account) {

							String name = nameField.getText().toString().trim();
							// Splits on single spaces. For "Ana Maria Lopez", first_name becomes
							// "Ana" and last_name becomes everything after the first space, "Maria
							// Lopez"; for "Ana", last_name is "".
							String[] parts = name.split(" ");

							// Fills in the existing current-user object rather than a new User.
							User newUser = UserService.getCurrentUser();

							newUser.login_type = LoginType.FB_ACCOUNTKIT.toString();

							newUser.user_given_email = emailField.getText().toString();
							// The same entered email is written to both email fields.
							newUser.email = emailField.getText().toString();

							newUser.first_name = parts[0];
							if (parts.length > 1) {
								newUser.last_name = name.substring(parts[0].length() + 1, name.length());
							} else {
								newUser.last_name = "";
							}
							newUser.name = name;
							newUser.accountkit_id = token.getAccountId();
							newUser.gender = gender;
							// A chained assignment stores the account's phone number in both phone
							// fields.
							newUser.acckit_phone_number = newUser.user_given_phone_number = account.getPhoneNumber().toString();

			    			// Without a picture, sign-up sends only the token and user; with one,
			    			// the file is compressed first and then uploaded with the user.
			    			if (imagePath == null) {
			    				UserService.signUpWithAccessToken(ZwibeApplication.getInstance(), token.getToken(), newUser, false,
			    						new ResultCallback<User>() {
			    					public void onResult(User user) {
			    						onSignUpSuccess(user, progressDialog);
			    					}

			    					public void onDone(boolean isNetworkError) {
			    						progressDialog.dismiss();
			    					}
			    				});
			    			} else {
			    				BitmapDecoder.compressImage(imagePath, true);
			    				UserService.signUpWithImage(ZwibeApplication.getInstance(), token.getToken(), newUser, imagePath,
		                                new ResultCallback<User>() {
		        					public void onResult(User user) {
		        						onSignUpSuccess(user, progressDialog);
		        					}

		        					public void onDone(boolean isNetworkError) {
		        						progressDialog.dismiss();
		        					}
		                        });
			    			}
						}

						@Override
						public void onError(AccountKitError accountKitError) {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_LONG).show();
						}
	    			});
                } else if(validateInput().equals(ValidationResult.VALIDATION_NAME.toString())) {
                	DialogUtils.showMessageDialog(NewUserProfileActivity.this,
                            "Uh-oh!", "Please provide your Full Name", "OK");
                } else if(validateInput().equals(ValidationResult.VALIDATION_EMAIL.toString())) {
                	DialogUtils.showMessageDialog(NewUserProfileActivity.this,
                            "Uh-oh!", "Please provide your Email", "OK");
                } else if(validateInput().equals(ValidationResult.VALIDATION_GENDER.toString())) {
                	DialogUtils.showMessageDialog(NewUserProfileActivity.this,
                        	"Uh-oh!", "Please select a gender", "OK");
                }
            }
        });
    }
    

	/**
	 * Codes 11 and 15 match the camera and gallery requests above. An empty grantResults or a
	 * denial opens nothing, leaving the form as it was.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == 11) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			}
		}

		if (requestCode == 15) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openGallery();
			}
		}
	}

	/**
	 * Content URIs are resolved to a file path through BitmapDecoder; any other URI, such as the
	 * file URI in croppedUri, uses its path directly. The result is then copied into a new app
	 * picture file, and imagePath is repointed to that copy.
	 */
	private void loadProfileImage(Uri image){
    	if(image.toString().startsWith("content"))
			imagePath = BitmapDecoder.getRealPathFromUri(this, image);
		else
			imagePath = image.getPath();

        File destinationFile = ImageFileUtils.createAppPictureFile(this);

        ImageFileUtils.copyFile(imagePath, destinationFile);

        imagePath = destinationFile.getPath();
        if (imagePath != null) {
            // Glide draws the copied file into profileImage through a circular crop.
            Glide.with(this)
                    .load(new File(imagePath))
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(this)})
                    .into(profileImage);
        }
        else {
            Toast.makeText(getApplicationContext(), "Unable to retrieve image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hiding the button keeps it from being tapped again after success. Users with categories go
     * home; others go to the interests screen.
     */
    private void onSignUpSuccess(User user, AlertDialog progressDialog) {
        progressDialog.dismiss();
        signUpButton.setVisibility(View.GONE);

        AnalyticsTracker.trackFreshLogin(user);
        if(user.hasCategories()) {
            IntentNavigator.openHomeForUser(NewUserProfileActivity.this, user);
        } else {
            IntentNavigator.goToInterestsIfLoggedIn(NewUserProfileActivity.this);
        }
    }

	/**
	 * Handles three stages: code 1 (camera) and code 2 (gallery) both start a square crop into
	 * croppedUri, and a 6709 result loads croppedUri as the profile picture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // pressed the camera button
		if (requestCode == 1 && resultCode == RESULT_OK) {

	        // Clears any earlier gallery pick so only the camera source is remembered.
	        this.galleryUri = null;
			// already have a result; we can use it directly
			if (cameraUri != null) {
	            ImageCropIntentBuilder.create(cameraUri, croppedUri).withSquareAspect().start(this);
	            AnalyticsTracker.trackViewCameraPage();
			} else {
				if (SharedData.imageUri != null) {
					cameraUri = SharedData.imageUri;
					ImageCropIntentBuilder.create(cameraUri, croppedUri).withSquareAspect().start(this);
	                AnalyticsTracker.trackViewCameraPage();
				} else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.image_error),
                            Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The picked image's URI from the gallery's result Intent.
			galleryUri = data.getData();
            AnalyticsTracker.trackViewGalleryPage();
            ImageCropIntentBuilder.create(galleryUri, croppedUri).withSquareAspect().start(this);
		}

		// A separate if, since 6709 is checked independently of the camera and gallery codes.
		if (requestCode == 6709 && resultCode == RESULT_OK) {
			loadProfileImage(croppedUri);
		}

		// Reset after every result, whatever its code or outcome.
		SharedData.isDataLoaded = false;
	}

	private void openGallery() {
		Intent openGalleryIntent = new Intent(Intent.ACTION_PICK,
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openGalleryIntent, 2);
	}

	private void openCamera() {
		Intent intentCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file through EXTRA_OUTPUT. Its URI is kept in
        // cameraUri and in SharedData.imageUri so onActivityResult can find it.
        File file = ImageFileUtils.createPictureFile();
        cameraUri = Uri.fromFile(file);
        SharedData.imageUri = cameraUri;
        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intentCapture, 1);
	}

    /**
     * Looks up a contact name for the account's phone number and puts it in the name field. Errors
     * are ignored, so the field keeps whatever it held.
     */
    private void prefillNameFromAccount() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {

                String name = ContactsHelper.getInstance().getContactName(NewUserProfileActivity.this, account.getPhoneNumber().getPhoneNumber());

                nameField.setText(name);
            }

            @Override
            public void onError(AccountKitError accountKitError) {
            }
        });
    }

	/**
	 * Checks run in a fixed order (name, email, gender), and only the first failure is reported.
	 */
	private String validateInput() {

		if(!InputValidator.validateName(nameField, true)) {
			return ValidationResult.VALIDATION_NAME.toString();
		}
		else if(!InputValidator.validateEmail(emailField, true)) {
			return ValidationResult.VALIDATION_EMAIL.toString();
		}
		else if(gender.length() == 0) {
			return ValidationResult.VALIDATION_GENDER.toString();
		}
		return ValidationResult.VALID.toString();
	}

	private void selectMale() {
        gender = "male";
        // Everything is greyed first, so only the chosen option ends up teal.
        resetGenderViews();
        maleBorder.setBackground(getResources().getDrawable(R.drawable.teal_circle));
        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_male_teal));
        maleText.setTextColor(getResources().getColor(R.color.teal));
    }

    private void selectFemale() {
        gender = "female";
        resetGenderViews();
        femaleBorder.setBackground(getResources().getDrawable(R.drawable.teal_circle));
        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_female_teal));
        femaleText.setTextColor(getResources().getColor(R.color.teal));
    }

    private void selectOther() {
        gender = "other";
        resetGenderViews();
        otherBorder.setBackground(getResources().getDrawable(R.drawable.teal_circle));
        otherImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_male_female_teal));
        otherText.setTextColor(getResources().getColor(R.color.teal));
    }

    /**
     * Returns all three gender options to their grey, unselected look; each select method calls
     * this before highlighting its own option.
     */
    private void resetGenderViews() {
        femaleBorder.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        maleBorder.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        otherBorder.setBackground(getResources().getDrawable(R.drawable.grey_circle));

        femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_female));
        maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_male));
        otherImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gender_male_female));

        maleText.setTextColor(getResources().getColor(R.color.text_secondary));
        femaleText.setTextColor(getResources().getColor(R.color.text_secondary));
        otherText.setTextColor(getResources().getColor(R.color.text_secondary));
    }
}
