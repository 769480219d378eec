/*
 * Wraps a User so it can cross an Android Parcel, copying the whole object graph field by field
 * through paired read and write methods. writeToParcel calls writeUser, which calls writePost and,
 * through it, writeComment. The parcel constructor calls readUser, readPost and readComment, and
 * these recurse into one another for nested users. Every nullable object is preceded by an int
 * marker, -1 for null and 1 for present, and every list by its size or -1 for null. The readers
 * must consume values in exactly the order the writers emit them, so any field added, removed or
 * moved has to change both sides identically.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User>
{

    /**
     * Rebuilds the wrapped user from data written by writeToParcel, so the parcel must be
     * positioned at the start of that data. A leading -1 leaves the user null, and any other
     * marker value starts a full readUser.
     */
    public User$$Parcelable(Parcel parcel)
    {
        User user = null;
        if(parcel.readInt() != -1)
        {
            user = readUser(parcel);
        }
        this.user = user;
    }

    /**
     * Wraps an existing user without copying it. getParcel returns this same reference, and
     * writeToParcel serializes it, including when it is null.
     */
    public User$$Parcelable(User user)
    {
        this.user = user;
    }

    /**
     * Reads a comment in the order writeComment emitted it: ints and strings interleaved, then the
     * author behind its own marker, and the thumbnail URL last. A new Comment is built on every
     * call.
     */
    private Comment readComment(Parcel parcel)
    {
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        comment.user = null;
        // Only the exact value -1 means no author. Otherwise readUser recurses, so the author's
        // posts, followers and following are all read before image_thumb_url.
        if(parcel.readInt() != -1)
        {
            comment.user = readUser(parcel);
        }
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Mirrors writePost field for field. It calls readUser for activity_user, user and each
     * wishlist and like entry, and readComment for each comment.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = null;
        if(parcel.readInt() != -1)
        {
            post.activity_user = readUser(parcel);
        }
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // A list is stored as its size followed by its items, and a negative size means null. For
        // example, two tags arrive as 2 and then two strings, giving a two-item ArrayList. A -1
        // gives null and a 0 gives an empty list, so null and empty stay distinct after the round
        // trip.
        int tagCount = parcel.readInt();
        ArrayList<String> tagList;
        if(tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList<>();
            for(int index = 0; index < tagCount; index++)
            {
                // String items carry no marker of their own, because Parcel strings already encode
                // null.
                tagList.add(parcel.readString());
            }

        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int wishlistUserCount = parcel.readInt();
        ArrayList<User> wishlistUsers;
        if(wishlistUserCount < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList<>();
            for(int index = 0; index < wishlistUserCount; index++)
            {
                User wishlistUser = null;
                // Each user entry in a list has its own presence marker. Null entries are
                // therefore kept in place, and the list keeps its original size.
                if(parcel.readInt() != -1)
                {
                    wishlistUser = readUser(parcel);
                }
                wishlistUsers.add(wishlistUser);
            }

        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        int commentCount = parcel.readInt();
        ArrayList<Comment> comments;
        if(commentCount < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList<>();
            for(int index = 0; index < commentCount; index++)
            {
                Comment comment = null;
                // Comments follow the same per-item marker rule as users.
                if(parcel.readInt() != -1)
                {
                    comment = readComment(parcel);
                }
                comments.add(comment);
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
        post.user = null;
        if(parcel.readInt() != -1)
        {
            post.user = readUser(parcel);
        }
        int likesUserCount = parcel.readInt();
        ArrayList<User> likesUsers;
        if(likesUserCount < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList<>();
            for(int index = 0; index < likesUserCount; index++)
            {
                User likedUser = null;
                if(parcel.readInt() != -1)
                {
                    likedUser = readUser(parcel);
                }
                likesUsers.add(likedUser);
            }

        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Reads a user in exactly the order writeUser writes one. Posts, followers and following are
     * read through readPost and readUser, so the recursion goes as deep as the nesting that was
     * written. Each nested user becomes a new object, even when the sender's lists pointed at the
     * same one.
     */
    private User readUser(Parcel parcel)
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
        int postCount = parcel.readInt();
        ArrayList<Post> posts;
        if(postCount < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList<>();
            for(int index = 0; index < postCount; index++)
            {
                Post post = null;
                if(parcel.readInt() != -1)
                {
                    post = readPost(parcel);
                }
                posts.add(post);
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
        int categoryCount = parcel.readInt();
        ArrayList<String> categoryList;
        if(categoryCount < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList<>();
            for(int index = 0; index < categoryCount; index++)
            {
                categoryList.add(parcel.readString());
            }

        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList<String> interestList;
        if(interestCount < 0)
        {
            interestList = null;
        } else
        {
            interestList = new ArrayList<>();
            for(int index = 0; index < interestCount; index++)
            {
                interestList.add(parcel.readString());
            }

        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // verified is written as 1 or 0. Only 1 reads back as true, so any other int becomes
        // false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        int followerCount = parcel.readInt();
        ArrayList<User> followers;
        if(followerCount < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList<>();
            for(int index = 0; index < followerCount; index++)
            {
                User follower = null;
                if(parcel.readInt() != -1)
                {
                    follower = readUser(parcel);
                }
                followers.add(follower);
            }

        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        int followingCount = parcel.readInt();
        ArrayList<User> following = null;
        // This is the same size rule as the other lists, written as the positive test: any
        // negative count leaves following null.
        if(followingCount >= 0)
        {
            following = new ArrayList<>();
            for(int index = 0; index < followingCount; index++)
            {
                User followed = null;
                if(parcel.readInt() != -1)
                {
                    followed = readUser(parcel);
                }
                following.add(followed);
            }

        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Writes a comment's fields in the order readComment expects. The flags argument is passed
     * down unchanged to writeUser for the author.
     */
    private void writeComment(Comment comment, Parcel parcel, int i)
    {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        // A null author is written as -1 alone, with nothing after it, so the reader goes straight
        // on to image_thumb_url.
        if(comment.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(comment.user, parcel, i);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Writes a post in the order readPost reads it. Each nullable user or comment gets a marker
     * before its body, and each list gets a size or -1 before its items.
     */
    private void writePost(Post post, Parcel parcel, int i)
    {
        parcel.writeInt(post.wishlist_count);
        if(post.activity_user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.activity_user, parcel, i);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The size is written before the items so the reader knows how many strings to
            // consume. A null list writes only -1, and an empty one writes 0 and nothing more.
            parcel.writeInt(post.tag_list.size());
            String tags[];
            // The loop runs over an array taken from the list, whose length equals the size just
            // written, so the count and the items agree.
            int tagCount = (tags = post.tag_list.toArray(new String[post.tag_list.size()])).length;
            for(int index = 0; index < tagCount; index++)
            {
                String tag = tags[index];
                parcel.writeString(tag);
            }

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if(post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Each entry gets its own marker: a null element writes -1, and a present one writes 1
            // followed by the full user.
            parcel.writeInt(post.wishlist_users.size());
            User wishlistUser;
            for(Iterator wishlistIterator = post.wishlist_users.iterator(); wishlistIterator.hasNext();)
            {
                wishlistUser = (User)wishlistIterator.next();
                if(wishlistUser == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(wishlistUser, parcel, i);
                }
            }

        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        if(post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            Comment comment;
            for(Iterator commentIterator = post.comments.iterator(); commentIterator.hasNext();)
            {
                comment = (Comment)commentIterator.next();
                if(comment == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeComment(comment, parcel, i);
                }
            }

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
        if(post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, i);
        }
        // likes_users is the last field, so a null list can return right after its -1 marker
        // without skipping anything the reader expects.
        if(post.likes_users == null)
        {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(post.likes_users.size());
        User likedUser;
        for(Iterator likesIterator = post.likes_users.iterator(); likesIterator.hasNext();)
        {
            likedUser = (User)likesIterator.next();
            if(likedUser == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                writeUser(likedUser, parcel, i);
            }
        }

    }

    /**
     * Writes every user field in the order readUser reads them, recursing through writePost for
     * posts and through writeUser for followers and following. A user reachable through several
     * lists is written once per occurrence, so the parcel grows with the number of references
     * rather than the number of distinct users.
     */
    private void writeUser(User user, Parcel parcel, int i)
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
        if(user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            Post post;
            for(Iterator postIterator = user.posts.iterator(); postIterator.hasNext();)
            {
                post = (Post)postIterator.next();
                if(post == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writePost(post, parcel, i);
                }
            }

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
        if(user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            String categories[];
            int categoryCount = (categories = user.categoryList.toArray(new String[user.categoryList.size()])).length;
            for(int index = 0; index < categoryCount; index++)
            {
                String category = categories[index];
                parcel.writeString(category);
            }

        }
        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        if(user.interestList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.interestList.size());
            String interests[];
            int interestCount = (interests = user.interestList.toArray(new String[user.interestList.size()])).length;
            for(int index = 0; index < interestCount; index++)
            {
                String interest = interests[index];
                parcel.writeString(interest);
            }

        }
        parcel.writeString(user.coupon_code);
        User follower;
        // The boolean is stored as an int, 1 for true and 0 for false, matching the == 1 test in
        // readUser.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        if(user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            for(Iterator followerIterator = user.followers.iterator(); followerIterator.hasNext();)
            {
                follower = (User)followerIterator.next();
                if(follower == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(follower, parcel, i);
                }
            }

        }
        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        if(user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            User followed;
            for(Iterator followingIterator = user.following.iterator(); followingIterator.hasNext();)
            {
                followed = (User)followingIterator.next();
                if(followed == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(followed, parcel, i);
                }
            }

        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped user, which is either the object given to the constructor or the one
     * rebuilt from a parcel, and may be null.
     */
    @Override
    public User getParcel()
    {
        return user;
    }

    /**
     * Writes the top-level presence marker and then the user, as the counterpart of the parcel
     * constructor. A null user writes -1 alone.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(user == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writeUser(user, parcel, i);
            return;
        }
    }

    /**
     * Android locates the creator through this public static CREATOR field when it unmarshals a
     * User$$Parcelable.
     */
    public static final UserParcelCreator CREATOR = new UserParcelCreator();
    /**
     * Holds the wrapped user. It is set once by a constructor, and nothing in this class changes
     * it afterward.
     */
    private User user;

    /**
     * Turns parcel data into wrappers by calling the parcel constructor, and allocates typed
     * wrapper arrays. It implements the raw Creator type, so its overrides return Object and
     * Object[].
     */
    public static final class UserParcelCreator
        implements Parcelable.Creator
    {

        public User$$Parcelable[] createArray(int i)
        {
            return new User$$Parcelable[i];
        }

        public User$$Parcelable newFromParcel(Parcel parcel)
        {
            return new User$$Parcelable(parcel);
        }

        /**
         * Delegates to newFromParcel, so the parcel is read from the top-level marker onward.
         */
        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return newFromParcel(parcel);
        }

        /**
         * Returns a User$$Parcelable array of the requested length with every slot null.
         */
        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    }

}
