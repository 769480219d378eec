package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.CommentAdapter;
import com.zalrolio.zwibe.adapter.UserAutocompleteAdapter;
import com.zalrolio.zwibe.model.Comment;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the post in the intent ("post"), and a composer: text with @mentions of the
 * people the user follows or is followed by, and an optional photo. Long-pressing one's own
 * comment deletes it (CommentAdapter).
 */
public class CommentsActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 21;

    private Post post;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private TextView emptyText;
    private MultiAutoCompleteTextView commentInput;
    private ImageView imagePreview;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        AnalyticsTracker.trackViewCommentsPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.comments_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        post = ParcelHelper.getPostFromIntent(getIntent());
        // The adapter keeps this very list, so new comments are added to it in place.
        if (post.comments == null) {
            post.comments = new ArrayList<Comment>();
        }

        emptyText = (TextView) findViewById(R.id.comments_empty);
        recyclerView = (RecyclerView) findViewById(R.id.comments_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        adapter = new CommentAdapter(this, post);
        recyclerView.setAdapter(adapter);
        emptyText.setVisibility(post.comments.isEmpty() ? View.VISIBLE : View.GONE);

        commentInput = (MultiAutoCompleteTextView) findViewById(R.id.comment_input);
        commentInput.setAdapter(new UserAutocompleteAdapter(this, R.layout.autocomplete_followers_layout,
                mentionCandidates(UserService.getCurrentUser()), new ArrayList<User>()));
        commentInput.setTokenizer(new MentionTokenizer());
        commentInput.setThreshold(1);

        imagePreview = (ImageView) findViewById(R.id.comment_image_preview);
        imagePreview.setVisibility(View.GONE);
        // Tapping the preview drops the photo.
        imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePath = null;
                imagePreview.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.comment_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, getString(R.string.comments_pick_image)), REQUEST_PICK_IMAGE);
            }
        });

        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Followed users first, then followers not already listed.
     */
    private ArrayList<User> mentionCandidates(User currentUser) {
        ArrayList<User> users = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<User> all = new ArrayList<>();
        if (currentUser.following != null) {
            all.addAll(currentUser.following);
        }
        if (currentUser.followers != null) {
            all.addAll(currentUser.followers);
        }
        for (User user : all) {
            if (user.id != null && user.name != null && !ids.contains(user.id)) {
                ids.add(user.id);
                users.add(user);
            }
        }
        return users;
    }

    private void sendComment() {
        String text = commentInput.getText().toString().trim();
        if (text.length() == 0 && imagePath == null) {
            return;
        }
        ResultCallback<List<Comment>> callback = new ResultCallback<List<Comment>>() {
            @Override
            public void onResult(List<Comment> comments) {
                commentInput.setText("");
                imagePath = null;
                imagePreview.setVisibility(View.GONE);
                showComments(comments);
            }
        };
        // The text-only call is postComment; addComment sends the photo too.
        if (imagePath != null) {
            PostApi.addComment(this, UserService.getCurrentUser(), imagePath, post.id, text, callback);
        } else {
            PostApi.postComment(this, UserService.getCurrentUser(), post.id, text, callback);
        }
    }

    /**
     * The server answers with the post's whole comment list; the post's count follows it on every
     * screen that shows the post.
     */
    private void showComments(List<Comment> comments) {
        post.comments.clear();
        if (comments != null) {
            post.comments.addAll(comments);
        }
        adapter.notifyDataSetChanged();
        post.comments_count = post.comments.size();
        PostStateCache.updatePostEverywhere(post);
        SharedData.currentPost = post;
        emptyText.setVisibility(post.comments.isEmpty() ? View.VISIBLE : View.GONE);
        if (!post.comments.isEmpty()) {
            recyclerView.scrollToPosition(post.comments.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "comment_image.jpg");
            if (copyImage(data.getData(), file)) {
                imagePath = file.getAbsolutePath();
                BitmapDecoder.compressImage(imagePath, true);
                imagePreview.setImageURI(null);
                imagePreview.setImageURI(Uri.fromFile(file));
                imagePreview.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, getString(R.string.image_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean copyImage(Uri source, File target) {
        try {
            InputStream in = getContentResolver().openInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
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
     * A mention is the text after an '@' up to the cursor; picking a user writes their name there.
     */
    private static class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@') {
                i--;
            }
            // No '@' before the cursor: an empty token, so nothing is suggested.
            return i > 0 ? i : cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            return cursor;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text + " ";
        }
    }
}
