/*
 * Moves a Comment, together with the User, Post and nested Comment objects it reaches, into and
 * out of an Android Parcel as a flat sequence of ints and strings. writeToParcel puts down a
 * presence marker and hands off to the write methods, which call each other as references lead
 * from Comment to User to Post and back. The Parcel constructor, reached through CREATOR, replays
 * the same sequence with the matching read methods. No field names or types are stored, so each
 * reader must consume values in exactly the order its writer produced them. Null objects are
 * written as -1 and null lists as a length of -1.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the Android Parcelable contract so the wrapper can be written into a Parcel, and
 * Parceler's ParcelWrapper, whose getParcel hands the unwrapped Comment back to the caller.
 */
public class Comment$$Parcelable
    implements Parcelable, ParcelWrapper<Comment>
{

    /**
     * The wrapped comment. It may be null; then only the -1 marker is written, and a reader
     * rebuilds a wrapper holding null.
     */
    private Comment comment$$0;

    /**
     * Reads the one-int presence marker that writeToParcel put first. A -1 yields a null comment,
     * and any other value means a full Comment follows. The parcel must be positioned exactly
     * where writeToParcel started writing.
     */
    public Comment$$Parcelable(Parcel parcel)
    {
        comment$$0 = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_Comment(parcel);
    }

    /**
     * Only stores the reference. Nothing is serialized until writeToParcel runs, so the comment's
     * field values at that moment are what gets written.
     */
    public Comment$$Parcelable(Comment comment)
    {
        comment$$0 = comment;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the wrapper from a
     * parcel, so its name and modifiers must stay as they are.
     */
    public static final CommentCreator CREATOR = new CommentCreator();

    /**
     * Reads fields in exactly the order writecom_zalrolio_zwibe_model_Comment writes them. A change
     * on one side must be made on the other, or every later value is read from the wrong position.
     */
    private Comment readcom_zalrolio_zwibe_model_Comment(Parcel parcel)
    {
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        // Presence marker for the nested user. The writer puts -1 for null and 1 otherwise, and
        // the reader treats any value but -1 as present.
        int userFlag = parcel.readInt();
        comment.user = userFlag == -1? null : readcom_zalrolio_zwibe_model_User(parcel);
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Mirror of writecom_zalrolio_zwibe_model_Post, field for field. Each object reference carries a
     * marker and each list a length.
     */
    private Post readcom_zalrolio_zwibe_model_Post(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        int activityUserFlag = parcel.readInt();
        post.activity_user = activityUserFlag == -1? null : readcom_zalrolio_zwibe_model_User(parcel);
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // A list is prefixed by its length, with -1 standing for a null list. A length of 0 still
        // builds an empty ArrayList, so null and empty lists come back as different values. For
        // example, tags ["a","b"] arrive as 2, "a", "b".
        int tagCount = parcel.readInt();
        ArrayList tagList;
        if (tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList();
            for (int index = 0; index < tagCount; index++)
                tagList.add(parcel.readString());

        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int wishlistUsersSize = parcel.readInt();
        ArrayList wishlistUsers;
        if (wishlistUsersSize < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList();
            for (int index = 0; index < wishlistUsersSize; index++)
            {
                // Each element carries its own marker. A list such as [userA, null] is read as
                // size 2, then marker 1 plus userA's fields, then marker -1, so the null entry
                // keeps its place.
                int flag = parcel.readInt();
                wishlistUsers.add(flag != -1 ? readcom_zalrolio_zwibe_model_User(parcel) : null);
            }

        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        // Comments nested in a post go through the Comment reader, whose user may in turn hold
        // more posts.
        int commentsSize = parcel.readInt();
        ArrayList comments;
        if (commentsSize < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList();
            for (int index = 0; index < commentsSize; index++)
            {
                int flag = parcel.readInt();
                comments.add(flag != -1 ? readcom_zalrolio_zwibe_model_Comment(parcel) : null);
            }

        }
        post.comments = comments;
        post.image_url = parcel.readString();
        post.image_thumb_url = parcel.readString();
        post.is_available = parcel.readInt();
        post.likes_count = parcel.readInt();
        post.check_it_out_count = parcel.readInt();
        post.comments_count = parcel.readInt();
        post.width = parcel.readInt();
        post.is_approved = parcel.readInt();
        post.image_medium_url = parcel.readString();
        post.user = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_User(parcel);
        int likesUsersSize = parcel.readInt();
        ArrayList likesUsers;
        if (likesUsersSize < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList();
            for (int index = 0; index < likesUsersSize; index++)
            {
                int flag = parcel.readInt();
                likesUsers.add(flag != -1 ? readcom_zalrolio_zwibe_model_User(parcel) : null);
            }

        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Mirror of writecom_zalrolio_zwibe_model_User. The posts, followers and following lists recurse
     * into the Post and User readers, so the read goes as deep as what was written.
     */
    private User readcom_zalrolio_zwibe_model_User(Parcel parcel)
    {
        User user = new User();
        user.updated_time = parcel.readString();
        user.accountkit_id = parcel.readString();
        user.gender = parcel.readString();
        user.login_type = parcel.readString();
        user.timezone = parcel.readString();
        user.authToken = parcel.readString();
        user.link = parcel.readString();
        user.created_at = parcel.readString();
        user.user_given_phone_number = parcel.readString();
        user.locale = parcel.readString();
        // Posts are read through the Post reader, which reads its own users and comments, and
        // those read users again. A single call can therefore consume a deeply nested stretch of
        // the parcel.
        int postsSize = parcel.readInt();
        ArrayList posts;
        if (postsSize < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList();
            for (int index = 0; index < postsSize; index++)
            {
                int flag = parcel.readInt();
                posts.add(flag != -1 ? readcom_zalrolio_zwibe_model_Post(parcel) : null);
            }

        }
        user.posts = posts;
        user.points = parcel.readInt();
        user.user_given_address_line_one = parcel.readString();
        user.age_range = parcel.readString();
        user.user_given_city = parcel.readString();
        user.user_given_address_line_two = parcel.readString();
        user.user_given_pincode = parcel.readString();
        user.user_type = parcel.readString();
        user.updated_at = parcel.readString();
        user.postsCount = parcel.readInt();
        // categoryList and interestList are string lists: a length, then that many strings, or -1
        // for null.
        int categoryCount = parcel.readInt();
        ArrayList categories;
        if (categoryCount < 0)
        {
            categories = null;
        } else
        {
            categories = new ArrayList();
            for (int index = 0; index < categoryCount; index++)
                categories.add(parcel.readString());

        }
        user.categoryList = categories;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList interests;
        if (interestCount < 0)
        {
            interests = null;
        } else
        {
            interests = new ArrayList();
            for (int index = 0; index < interestCount; index++)
                interests.add(parcel.readString());

        }
        user.interestList = interests;
        user.coupon_code = parcel.readString();
        // Booleans travel as ints. The writer stores 1 or 0, and only 1 reads back as true.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        int followersSize = parcel.readInt();
        ArrayList followers;
        if (followersSize < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList();
            for (int index = 0; index < followersSize; index++)
            {
                int flag = parcel.readInt();
                followers.add(flag != -1 ? readcom_zalrolio_zwibe_model_User(parcel) : null);
            }

        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        int followingSize = parcel.readInt();
        ArrayList following;
        if (followingSize < 0)
        {
            following = null;
        } else
        {
            following = new ArrayList();
            for (int index = 0; index < followingSize; index++)
            {
                int flag = parcel.readInt();
                following.add(flag != -1 ? readcom_zalrolio_zwibe_model_User(parcel) : null);
            }

        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Writes the Comment fields in the fixed order the Comment reader expects. The caller has
     * already written the 1 marker, so this method writes no marker for the comment itself. The
     * flags value i is passed down to the nested writers.
     */
    private void writecom_zalrolio_zwibe_model_Comment(Comment comment, Parcel parcel, int i)
    {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        // A null user becomes a single -1. Otherwise 1 is followed by the user's full field
        // sequence, inline at this position.
        if (comment.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_User(comment.user, parcel, i);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Writes the Post fields in the order the Post reader consumes them. It recurses into the User
     * and Comment writers for activity_user, wishlist_users, comments, user and likes_users.
     */
    private void writecom_zalrolio_zwibe_model_Post(Post post, Parcel parcel, int i)
    {
        parcel.writeInt(post.wishlist_count);
        if (post.activity_user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_User(post.activity_user, parcel, i);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        // The length is followed by one writeString per entry, with no per-element marker, unlike
        // the object lists below.
        if (post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.tag_list.size());
            for (Iterator tagIterator = post.tag_list.iterator(); tagIterator.hasNext();)
            {
                String tag = (String)tagIterator.next();
                parcel.writeString(tag);
            }

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        // Object lists write the size, then a marker for each element (-1 for null, 1 otherwise)
        // and, only when the element is non-null, its fields. For wishlist_users of [u, null] this
        // yields 2, 1, u's fields, -1.
        if (post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.wishlist_users.size());
            Iterator wishlistIterator = post.wishlist_users.iterator();
            // The do/while with an early break runs once per element, the same as a while-hasNext
            // loop. An empty list writes only its size of 0.
            do
            {
                if (!wishlistIterator.hasNext())
                    break;
                User wishlistUser = (User)wishlistIterator.next();
                int flag;
                if (wishlistUser == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (wishlistUser != null)
                    writecom_zalrolio_zwibe_model_User(wishlistUser, parcel, i);
            } while(true);
        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        if (post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            Iterator commentIterator = post.comments.iterator();
            do
            {
                if (!commentIterator.hasNext())
                    break;
                Comment postComment = (Comment)commentIterator.next();
                int flag;
                if (postComment == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (postComment != null)
                    writecom_zalrolio_zwibe_model_Comment(postComment, parcel, i);
            } while(true);
        }
        parcel.writeString(post.image_url);
        parcel.writeString(post.image_thumb_url);
        parcel.writeInt(post.is_available);
        parcel.writeInt(post.likes_count);
        parcel.writeInt(post.check_it_out_count);
        parcel.writeInt(post.comments_count);
        parcel.writeInt(post.width);
        parcel.writeInt(post.is_approved);
        parcel.writeString(post.image_medium_url);
        if (post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_User(post.user, parcel, i);
        }
        if (post.likes_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes_users.size());
            Iterator likesIterator = post.likes_users.iterator();
            do
            {
                if (!likesIterator.hasNext())
                    break;
                User likedUser = (User)likesIterator.next();
                int flag;
                if (likedUser == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (likedUser != null)
                    writecom_zalrolio_zwibe_model_User(likedUser, parcel, i);
            } while(true);
        }
    }

    /**
     * Writes the User fields in the order the User reader expects. The posts, followers and
     * following lists call back into the Post and User writers, so every post, comment and user
     * reachable through those fields is written inline beneath this user.
     */
    private void writecom_zalrolio_zwibe_model_User(User user, Parcel parcel, int i)
    {
        parcel.writeString(user.updated_time);
        parcel.writeString(user.accountkit_id);
        parcel.writeString(user.gender);
        parcel.writeString(user.login_type);
        parcel.writeString(user.timezone);
        parcel.writeString(user.authToken);
        parcel.writeString(user.link);
        parcel.writeString(user.created_at);
        parcel.writeString(user.user_given_phone_number);
        parcel.writeString(user.locale);
        if (user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            Iterator postIterator = user.posts.iterator();
            do
            {
                if (!postIterator.hasNext())
                    break;
                Post post = (Post)postIterator.next();
                int flag;
                if (post == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (post != null)
                    writecom_zalrolio_zwibe_model_Post(post, parcel, i);
            } while(true);
        }
        parcel.writeInt(user.points);
        parcel.writeString(user.user_given_address_line_one);
        parcel.writeString(user.age_range);
        parcel.writeString(user.user_given_city);
        parcel.writeString(user.user_given_address_line_two);
        parcel.writeString(user.user_given_pincode);
        parcel.writeString(user.user_type);
        parcel.writeString(user.updated_at);
        parcel.writeInt(user.postsCount);
        if (user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            for (Iterator categoryIterator = user.categoryList.iterator(); categoryIterator.hasNext();)
            {
                String category = (String)categoryIterator.next();
                parcel.writeString(category);
            }

        }
        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        if (user.interestList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.interestList.size());
            for (Iterator interestIterator = user.interestList.iterator(); interestIterator.hasNext();)
            {
                String interest = (String)interestIterator.next();
                parcel.writeString(interest);
            }

        }
        parcel.writeString(user.coupon_code);
        // verified is written as 1 or 0, and the reader compares with 1 to restore it.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        if (user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            Iterator followerIterator = user.followers.iterator();
            do
            {
                if (!followerIterator.hasNext())
                    break;
                User follower = (User)followerIterator.next();
                int flag;
                if (follower == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (follower != null)
                    writecom_zalrolio_zwibe_model_User(follower, parcel, i);
            } while(true);
        }
        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        if (user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            Iterator followingIterator = user.following.iterator();
            do
            {
                if (!followingIterator.hasNext())
                    break;
                User followedUser = (User)followingIterator.next();
                int flag;
                if (followedUser == null)
                    flag = -1;
                else
                    flag = 1;
                parcel.writeInt(flag);
                if (followedUser != null)
                    writecom_zalrolio_zwibe_model_User(followedUser, parcel, i);
            } while(true);
        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * No file descriptors or other special objects are written, so the content bitmask is 0.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped comment. It is null when a null was wrapped or when the parcel held the
     * -1 marker.
     */
    public Comment getParcel()
    {
        return comment$$0;
    }

    /**
     * The marker comes first so the Parcel constructor can tell a null comment from a written one
     * before reading any field. A null comment writes just -1. A present comment writes 1, then
     * post_id, updated_at and the rest in the writer's order.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        if (comment$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_Comment(comment$$0, parcel, i);
        }
    }

    /**
     * Factory that Android uses through CREATOR. createFromParcel defers to the Parcel
     * constructor, and newArray supplies typed arrays.
     */
    public static final class CommentCreator
        implements Parcelable.Creator<Comment$$Parcelable>
    {

        public Comment$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Comment$$Parcelable(parcel);
        }

        /**
         * Returns an array of length i whose slots are all null.
         */
        public Comment$$Parcelable[] newArray(int i)
        {
            return new Comment$$Parcelable[i];
        }

    }

}
