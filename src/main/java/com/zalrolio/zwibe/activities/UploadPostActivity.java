/*
 * A screen that previews an image and collects a description and space-separated tags, then
 * creates a new post or updates an existing one, with an optional Facebook share afterwards.
 * onCreate reads the mode, image source, text and post id from the launching intent. It then
 * either decodes a local file or downloads a remote image on a background task. Two text watchers
 * keep the tag chip field, the suggestion adapter and selectedTags in step while the user types or
 * deletes. The upload button pulls hashtags out of the description, shows the loader and calls
 * submitPost, whose callbacks lead to onUploadSuccess or to setUploading(false).
 */
package com.zalrolio.zwibe.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.db.CacheStore;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.Tags;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.ImageFileInfo;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.SpaceTokenizer;
import com.zalrolio.zwibe.views.ChipsMultiAutoCompleteTextView;
import com.facebook.CallbackManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadPostActivity extends AppCompatActivity {
    /**
     * Chip field whose text holds the tags separated by spaces; submitPost splits this text to
     * build the tag list it sends.
     */
    private ChipsMultiAutoCompleteTextView tagsInput;
    private EditText descriptionEdit;
    /**
     * Tags the user picked from the suggestion list. They are hidden from later suggestions, are
     * not saved as new tags in submitPost, and are dropped again when the user deletes them.
     */
    private List<String> selectedTags;
    private ArrayAdapter<String> tagsAdapter;
    /**
     * Sent only with new uploads, as the privacy argument of uploadPost.
     */
    private String privacy = "S";
    private Context context;
    private TextView charCountView;
    private CacheStore tagRepository;
    /**
     * Local file the upload compresses. It comes from the "imageLoc" extra, or it is filled once a
     * remote image has been saved to a file.
     */
    private String imagePath;
    /**
     * Picks the edit, share or new-post branch in submitPost, which calls equals on it, so the
     * launching intent must supply it.
     */
    private String uploadMode;
    private ImageView imageView;
    /**
     * When non-empty, onCreate downloads the image from here and fills the form from the intent's
     * text instead of decoding imagePath.
     */
    private String imageUrl;
    private String tagsText;
    private String descriptionText;
    /**
     * Defaults to -1 when the intent has no post id; edit mode sends it to updatePost and opens
     * that post afterwards.
     */
    private int postId;
    private RelativeLayout fbLayout;
    /**
     * Flipped by each tap on fbLayout and checked only after a successful upload.
     */
    private boolean shareToFacebook;
    private ImageView fbImage;
    private ImageView fbTickImage;
    /**
     * Created only when a post is shared after upload; onActivityResult hands activity results to
     * it.
     */
    private CallbackManager callbackManager;
    private FloatingActionButton uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_post);
        AnalyticsTracker.trackViewUploadImagePage();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("Upload");
        imagePath = this.getIntent().getStringExtra("imageLoc");
        uploadMode = getIntent().getStringExtra(AppUtils.uploadTypeKey);
        imageUrl = getIntent().getStringExtra(AppUtils.imagePathKey);
        descriptionText = getIntent().getStringExtra(AppUtils.descriptionKey);
        tagsText = getIntent().getStringExtra(AppUtils.tagsKey);
        postId = getIntent().getIntExtra(AppUtils.editPostIdKey, -1);
        context = this;
        tagRepository = CacheStore.getInstance(getApplicationContext());
        imageView = (ImageView) findViewById(R.id.image);
        descriptionEdit = (EditText) findViewById(R.id.post_desc);
        fbLayout = (RelativeLayout) findViewById(R.id.fb_lay);
        fbImage = (ImageView) findViewById(R.id.fb_image);
        fbTickImage = (ImageView) findViewById(R.id.tickfbImage);
        charCountView = (TextView) findViewById(R.id.post_desc_char_count);
        tagsInput = (ChipsMultiAutoCompleteTextView) findViewById(R.id.post_tags);

        selectedTags = new ArrayList<>();
        tagsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        // A non-empty imageUrl means an existing post is being edited from a remote image;
        // otherwise the picture is decoded from imagePath.
        if (imageUrl != null && imageUrl.length() > 0) {
            loadRemoteImage();
        } else {
            showLocalImage();
        }

        uploadButton = (FloatingActionButton) findViewById(R.id.upload_post);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding and disabling the button keeps another tap from starting a second
                // submission; setUploading(false) puts it back.
                uploadButton.setVisibility(View.GONE);
                uploadButton.setClickable(false);
                uploadButton.setEnabled(false);
                // Passing true makes addTagsFromText include the last word of the description,
                // which is skipped while the user is still typing.
                addTagsFromText(descriptionEdit.getText().toString(), true);
                setUploading(true);
                submitPost();
            }
        });
        descriptionEdit.addTextChangedListener(descriptionWatcher);
        tagsInput.addTextChangedListener(tagsWatcher);
        tagsInput.setTokenizer(new SpaceTokenizer());
        tagsInput.setAdapter(tagsAdapter);
        tagsInput.setThreshold(2);
        tagsInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The watcher is detached while chips are rebuilt, so setChips does not run the
                // deletion and suggestion logic on its own edit.
                tagsInput.removeTextChangedListener(tagsWatcher);
                selectedTags.add(tagsAdapter.getItem(position));
                tagsInput.setChips(tagsInput.getText());
                tagsInput.addTextChangedListener(tagsWatcher);
            }
        });
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook = !shareToFacebook;
                if (shareToFacebook) {
                    fbImage.setBackgroundResource(R.drawable.facebook_logo);
                    fbTickImage.setVisibility(View.VISIBLE);
                } else {
                    fbImage.setBackgroundResource(R.drawable.facebook_logo_grey);
                    fbTickImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Updates the remaining-character counter and pulls hashtags out of the description as it
     * changes.
     */
    private final TextWatcher descriptionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows how many of 140 characters remain; at 150 characters it shows -10.
            charCountView.setText(String.valueOf(140 - s.length()));
            // Passing false skips the word being typed unless the text ends in a space, period or
            // question mark.
            addTagsFromText(s.toString(), false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Turns single-character deletions into chip-aware edits and refreshes suggestions on every
     * change.
     */
    private final TextWatcher tagsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int startIndex, int count, int after) {
            // One character about to be removed with nothing inserted is a backspace; s still
            // holds the text before the deletion.
            if (count == 1 && after == 0) {
                if (s != null) {
                    // When the text ends in a space, the whole last tag is removed. Because split
                    // drops trailing empty strings, "cat dog " gives [cat, dog]: "dog" leaves
                    // selectedTags and the chips become "cat ".
                    if (s.charAt(s.length() - 1) == ' ') {

                        String[] tokens = s.toString().split(" ");
                        StringBuilder sb = new StringBuilder();
                        if (tokens.length >= 1) {
                            selectedTags.remove(tokens[tokens.length - 1]);
                            String[] earlierTokens = Arrays.copyOf(tokens, tokens.length -1);
                            for (String aToken : earlierTokens) {
                                // A leading '#' is stripped and any inner '#' becomes a space, so
                                // "#a#b" is rebuilt as "a b".
                                if (aToken.startsWith("#")) {
                                    aToken = aToken.replaceFirst("#", "");
                                }
                                if (aToken.contains("#")) {
                                    aToken = aToken.replaceAll("#", " ");
                                }
                                sb.append(aToken).append(" ");
                            }
                            tagsInput.setChips(sb.toString());
                        } else {
                            // Text made only of spaces splits into no tokens, so the field is
                            // cleared.
                            tagsInput.setText("");

                        }
                    } else {
                        // The text does not end in a space, so the last tag is still being edited
                        // and loses only its final character.
                        String[] tokens = s.toString().split(" ");
                        StringBuilder sb = new StringBuilder();
                        String shortenedLastToken;
                        if (tokens.length >= 1) {
                            selectedTags.remove(tokens[tokens.length - 1]);
                            String lastToken = tokens[tokens.length - 1];
                            // For "cat do" this rebuilds the chips as "cat " and then appends "d".
                            shortenedLastToken = lastToken.substring(0, lastToken.length() - 1); //last token without its final character
                            String[] earlierTokens = Arrays.copyOf(tokens, tokens.length - 1);
                            for (String aToken : earlierTokens) {
                                if (aToken.startsWith("#")) {
                                    aToken = aToken.replaceFirst("#", "");
                                }
                                if (aToken.contains("#")) {
                                    aToken = aToken.replaceAll("#", " ");
                                }
                                sb.append(aToken).append(" ");
                            }
                            // With a single token there is nothing to re-chip, and the deletion is
                            // left to proceed as usual.
                            if (earlierTokens.length != 0) {
                                tagsInput.setChips(sb.toString());
                                tagsInput.append(shortenedLastToken);
                            }
                        } else {
                            tagsInput.setText("");
                        }
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Runs after every change, with the text already updated.
            updateTagSuggestions(s, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Fills the suggestion adapter with stored tags that match the last word, and turns the text
     * into chips when a space is typed.
     */
    private void updateTagSuggestions(CharSequence s, int before, int count) {
        // Skips edits that insert nothing, such as deletions, and edits that replace exactly one
        // character.
        if (count != 0 && before != 1) {
            if (s != null) {
                String[] tokens = s.toString().split(" ");
                if (tokens.length > 0) {
                    String lastToken = tokens[tokens.length - 1];
                    if (lastToken.startsWith("#")) {
                        // Every '#' is removed from the last word before it is used as the search
                        // query.
                        lastToken = lastToken.replace("#", "");
                    }
                    List<String> matching = tagRepository.findTags(lastToken.trim());
                    tagsAdapter.clear();
                    tagsAdapter.addAll(matching);
                    // A single typed character that leaves a trailing space finishes a word. "cat
                    // dog" plus " " gives tokens [cat, dog], which are set as the chips "cat dog
                    // ".
                    if (count == 1 && s.charAt(s.length() - 1) == ' ') {
                        StringBuilder sb = new StringBuilder();
                        for (String aToken : tokens) {
                            if (aToken.startsWith("#")) {
                                aToken = aToken.replaceFirst("#", "");
                            }
                            if (aToken.contains("#")) {
                                aToken = aToken.replaceAll("#", " ");
                            }
                            sb.append(aToken).append(" ");
                        }
                        tagsInput.setChips(sb.toString());
                    }

                    // Tags that were already picked are removed from the fresh matches, so they
                    // are not offered twice.
                    for (String ignoreTag : selectedTags) {
                        tagsAdapter.remove(ignoreTag);
                    }
                    tagsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Switches the screen between uploading and editable states. True hides the keyboard, blocks
     * up navigation and shows the looping loader. False shows the failure toast and restores the
     * button, the title and navigation.
     */
    private void setUploading(boolean loading) {
        if (loading) {
            final View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("Uploading...");
            AnimatedGifImageView animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
            animatedGifImageView.setVisibility(View.VISIBLE);
            animatedGifImageView.bringToFront();
            animatedGifImageView.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);
        } else {
            Toast.makeText(this, "Upload failed. Please check internet and try again", Toast.LENGTH_LONG).show();
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setClickable(true);
            uploadButton.setEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Upload");
            AnimatedGifImageView animatedGifImageView = (AnimatedGifImageView)findViewById(R.id.animatedGifImageView);
            animatedGifImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the whole file at imagePath into the preview at full size.
     */
    private void showLocalImage() {
        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        imageView.setImageBitmap(myBitmap);
    }
    /**
     * The anonymous AsyncTask runs fetchBitmap on a worker thread through doInBackground, and
     * showBitmap on the main thread through onPostExecute. The description and tag fields below
     * are filled at once, without waiting for the download.
     */
    private void loadRemoteImage() {
        new AsyncTask() {
            protected Bitmap fetchBitmap(String... params) {
                URL imgUrl = null;
                HttpURLConnection httpConn;
                Bitmap bitmap = null;
                try {
                    // A malformed URL or an I/O failure is printed and leaves the bitmap null,
                    // which showBitmap reports with a toast.
                    imgUrl = new URL(params[0]);
                    httpConn = (HttpURLConnection) imgUrl.openConnection();
                    httpConn.setDoInput(true);
                    httpConn.connect();
                    InputStream is = httpConn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    httpConn.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected void showBitmap(Bitmap image) {
                super.onPostExecute(image);
                // A failed download leaves the image empty and imagePath unset.
                if (image == null) {
                    Toast.makeText(context, R.string.image_error, Toast.LENGTH_LONG).show();
                    return;
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(image);
                // Saving the downloaded bitmap gives submitPost a file to compress.
                File file = ImageFileUtils.saveBitmap(context, image);
                imagePath = file.getPath();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return fetchBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showBitmap((Bitmap) result);
            }
        }.execute(new String[]{imageUrl});

        descriptionEdit.setText(descriptionText);
        // Stored tags are comma-separated and shown space-separated, so "a,b" becomes the chips "a
        // b ". The intent must carry the tags extra whenever imageUrl is set.
        String[] tagTokens = tagsText.split(",");
        StringBuilder sb = new StringBuilder();
        if (tagTokens.length >= 1) {
            for (String tagToken : tagTokens) {
                if (tagToken != null && tagToken.length() > 0) {
                    sb.append(tagToken).append(" ");
                } else {
                    tagsInput.setText("");
                }
            }
            tagsInput.setChips(sb.toString());
        } else {
            tagsInput.setText("");
        }
    }

    public void onUploadSuccess(String successMode, JsonObject data, ImageFileInfo uploadedFileInfo, final User currentUser) {
        // The compressed file made in submitPost is deleted once the server accepts the post. An
        // edit sent before its image arrived has none.
        if (uploadedFileInfo.getPath() != null)
            ImageFileUtils.deleteFile(new File(uploadedFileInfo.getPath()));
        AnalyticsTracker.trackUploadImageSuccess();
        // The toast text follows the mode reported by the callback that succeeded.
        if (successMode.equals(AppUtils.newPostUploadTypeKey)) {
            Toast.makeText(getApplicationContext(), R.string.post_uploaded, Toast.LENGTH_LONG).show();
        } else if (successMode.equals(AppUtils.editUploadTypeKey)) {
            Toast.makeText(getApplicationContext(), R.string.post_updated, Toast.LENGTH_LONG).show();
        }
        // Sharing parses the server's response into a Post and makes a fresh CallbackManager for
        // the share flow. In this branch, navigation home happens only in the share's result
        // callback, so the edit-mode jump to the post is skipped.
        if (shareToFacebook) {
            Post sharedPost = ZwibeApplication.getInstance().getGson().fromJson(data.toString(), Post.class);
            callbackManager = CallbackManager.Factory.create();
            PostApi.shareToFacebook(currentUser, sharedPost, this, callbackManager,new ResultCallback<Post>() {
                @Override
                public void onResult(Post result) {
                    Toast.makeText(UploadPostActivity.this, "Shared", Toast.LENGTH_SHORT).show();
                    IntentNavigator.openHomeForUser(UploadPostActivity.this, currentUser);
                }
            });
        } else if (successMode.equals(AppUtils.newPostUploadTypeKey)) {
            IntentNavigator.openHomeForUser(this, currentUser);
        } else if (successMode.equals(AppUtils.editUploadTypeKey)) {
            // Edit mode opens the updated post and closes this screen; new posts go home without
            // calling finish here.
            AnalyticsTracker.trackViewPostDetails("EDIT_POST_UPLOAD_SCREEN", postId);
            IntentNavigator.openPostById(this, postId);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen, the same as going back.
                handled = true;
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Copies hashtags from the given text into the chip field. Each word starting with '#' is
     * split on '#', and each non-empty piece has '.', '?' and ',' removed before it is added.
     */
    public void addTagsFromText(String s, boolean done) {
        String tags[] = s.split(" ");
        if (tags != null) {
            // The limit normally leaves out the last word. In "hi #cat #do" only "hi" and "#cat"
            // are scanned, so "cat" is added. With done true, or a trailing space, period or
            // question mark, "#do" adds "do" too.
            int tagLimit = tags.length - 2;
            if (s.endsWith(" ") || s.endsWith(".") || s.endsWith("?") || done) {
                tagLimit = tags.length - 1;
            }
            if (tags.length >= 1) {
                for (int i = 0; i <= tagLimit; i++) {
                    String word = tags[i];
                    if (word.startsWith("#")) {
                        // "#a#b" splits into ["", "a", "b"]; the empty first piece is skipped
                        // below.
                        String[] pieces = word.split("#");
                        for (String tag : pieces) {
                            if (tag.length() > 0) {
                                tag = tag.replace(".", "");
                                tag = tag.replace("?", "");
                                tag = tag.replace(",", "");
                                String tagInput = tagsInput.getText().toString();
                                // The duplicate test is a substring match against the whole field
                                // text, so "cat" is not added while "category" is present.
                                if (!tagInput.contains(tag)) {
                                    tagsInput.setChips(tagInput.concat(tag + " "));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the tags, saves any new ones locally, makes sure there is an image file, compresses
     * it, and sends either an update or a new upload. The callbacks lead to onUploadSuccess or
     * setUploading(false).
     */
    public void submitPost() {
        final User user = UserService.getCurrentUser();

        // Blank pieces are skipped, and tags are joined with a trailing comma: "cat  dog " becomes
        // "cat,dog,".
        String[] tagValues = tagsInput.getText().toString().split(" ");
        StringBuilder sb = new StringBuilder();
        List<Tags> newTags = new ArrayList<>();
        for (String aTagValue : tagValues) {
            if (!aTagValue.trim().equals("")) {
                sb.append(aTagValue).append(",");
                // Tags the user typed rather than picked from suggestions are stored in the local
                // repository with 0 as their second value.
                if (!selectedTags.contains(aTagValue)) {
                    Tags tag = new Tags(aTagValue, 0);
                    newTags.add(tag);
                }
            }
        }

        if (!org.apache.commons.collections4.CollectionUtils.isEmpty(newTags)) {
            tagRepository.saveTags(newTags);
        }
        // imagePath is null when the image came from imageUrl and no file has been saved yet. In
        // that case the displayed bitmap, if any, is written to a file.
        if (imagePath == null && imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            File file = ImageFileUtils.saveBitmap(context, bitmap);
            imagePath = file.getPath();
        }

        // Compression runs in every mode. Only the new-post branch sends its path and size; the
        // compressed file is deleted in onUploadSuccess.
        final ImageFileInfo uploaderFileInfo = BitmapDecoder.compressImage(imagePath, false);
        if (uploadMode.equals(AppUtils.editUploadTypeKey)) {
            UserService.updatePost(this, user, postId, descriptionEdit.getText().toString(), sb.toString(), new ResultCallback<JsonObject>() {
                @Override
                public void onResult(JsonObject result) {
                    onUploadSuccess(AppUtils.editUploadTypeKey, result, uploaderFileInfo, user);
                }

                @Override
                public void onDone(boolean isNetworkError) {
                    // The request's end, network error or not, restores the editable state and
                    // shows the failure toast.
                    setUploading(false);
                }
            });
        } else if (uploadMode.equals(AppUtils.shareUploadTypeKey)) {

        } else {
            // A new upload sends the compressed file with its width and height, the privacy value,
            // the description and the comma-joined tags.
            UserService.uploadPost(this, user, uploaderFileInfo.getPath(), privacy, uploaderFileInfo.getWidth(), uploaderFileInfo.getHeight(), descriptionEdit.getText().toString(), sb.toString(), new ResultCallback<JsonObject>() {
                @Override
                public void onResult(JsonObject result) {
                    onUploadSuccess(AppUtils.newPostUploadTypeKey, result, uploaderFileInfo, user);
                }

                @Override
                public void onDone(boolean isNetworkError) {
                    setUploading(false);
                }
            });
        }
    }

    /**
     * Forwards activity results to the CallbackManager created for the Facebook share, so the
     * share flow can deliver its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
